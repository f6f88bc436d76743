/*
 * Describes one shift as the remote API returns it, with nested segment, photo and correction
 * lists under snake_case JSON keys.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The three lists default to empty when their keys are absent, so a shift without segments, photos
 * or corrections still decodes.
 */
@JsonClass(generateAdapter = true)
data class ShiftDto(
    @Json(name = "id") val id: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "user_full_name") val userFullName: String?,
    @Json(name = "user_park") val userPark: String?,
    @Json(name = "start_time") val startTime: String,
    @Json(name = "end_time") val endTime: String?,
    @Json(name = "hours") val hours: Double?,
    @Json(name = "original_hours") val originalHours: Double?,
    @Json(name = "status") val status: String,
    @Json(name = "segments") val segments: List<SegmentDto> = emptyList(),
    @Json(name = "photos") val photos: List<PhotoDto> = emptyList(),
    @Json(name = "corrections") val corrections: List<ShiftCorrectionDto> = emptyList(),
)
