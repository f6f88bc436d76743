/*
 * Asks to correct one user field chosen by CorrectionType; the new value is always text and
 * comment defaults to null.
 */
package com.brilavik.app.domain.model

data class CorrectProfileRequest(
    val userId: Int,
    val correctionType: CorrectionType,
    val newValue: String,
    val comment: String? = null,
)
