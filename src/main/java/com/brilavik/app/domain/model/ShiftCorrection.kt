/*
 * Logs one edit to a shift, with editor, correction type, old and new values as strings, and a
 * notification flag.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class ShiftCorrection(
    val id: Int,
    val shiftId: Int,
    val correctedBy: Int,
    val correctedByName: String,
    val correctionType: CorrectionType,
    val oldValue: String,
    val newValue: String,
    val comment: String?,
    val createdAt: LocalDateTime,
    val notificationSent: Boolean
)
