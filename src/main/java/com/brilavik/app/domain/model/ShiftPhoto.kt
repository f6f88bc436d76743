/*
 * Links one photo to a shift by fileId; filePath may be null.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class ShiftPhoto(
    val id: Int,
    val shiftId: Int,
    val fileId: String,
    val filePath: String?,
    val takenAt: LocalDateTime
)
