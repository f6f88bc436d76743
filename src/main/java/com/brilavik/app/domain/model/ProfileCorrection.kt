/*
 * Records one profile change: who made it, the correction type, the old and new values, an
 * optional comment and when it happened.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class ProfileCorrection(
    val id:              Int,
    val userId:          Int,
    val correctedBy:     Int,
    val correctedByName: String,
    val correctionType:  CorrectionType,
    val oldValue:        String,
    val newValue:        String,
    val comment:         String?,
    val createdAt:       LocalDateTime,
)
