package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All five keys are required; the shipped DailyStatsDtoJsonAdapter reads them.
 */
@JsonClass(generateAdapter = true)
data class DailyStatsDto(
    @Json(name = "date") val date: String,
    @Json(name = "total_shifts") val totalShifts: Int,
    @Json(name = "total_hours") val totalHours: Double,
    @Json(name = "on_shift_count") val onShiftCount: Int,
    @Json(name = "not_working_count") val notWorkingCount: Int,
)
