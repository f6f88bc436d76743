/*
 * Holds a user's shift statistics read with Moshi: snake_case keys map to overall and
 * current-month shift counts and hours, an average per shift, and a list of recent ShiftDto
 * entries.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserStatsDto(
    @Json(name = "total_shifts") val totalShifts: Int,
    @Json(name = "total_hours") val totalHours: Double,
    @Json(name = "current_month_shifts") val currentMonthShifts: Int,
    @Json(name = "current_month_hours") val currentMonthHours: Double,
    @Json(name = "average_hours_per_shift") val averageHoursPerShift: Double,
    @Json(name = "recent_shifts") val recentShifts: List<ShiftDto>
)
