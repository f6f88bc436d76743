/*
 * Same shape as the profile correction but targets a shift id, so the shift-specific
 * CorrectionType values apply here.
 */
package com.brilavik.app.domain.model

data class CorrectShiftRequest(
    val shiftId: Int,
    val correctionType: CorrectionType,
    val newValue: String,
    val comment: String? = null,
)
