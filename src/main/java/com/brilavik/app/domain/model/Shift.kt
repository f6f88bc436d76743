/*
 * Holds one user's work shift as an immutable value, grouping its segments, photos and
 * corrections.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

/**
 * Nullable end time and hours; user details default to null and child lists to empty.
 */
data class Shift(
    val id: Int,
    val userId: Int,
    val userFullName: String? = null,
    val userPark: String? = null,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime?,
    val hours: Double?,
    val originalHours: Double? = null,
    val status: ShiftStatus,
    val segments: List<ShiftSegment> = emptyList(),
    val photos: List<ShiftPhoto> = emptyList(),
    val corrections: List<ShiftCorrection> = emptyList()
)
