package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Trust score information as the backend returns it.
 */
@JsonClass(generateAdapter = true)
data class TrustInfoDto(
    @Json(name = "score")
    val score: Int,
    @Json(name = "level")
    val level: String,
    @Json(name = "level_icon")
    val levelIcon: String,
    @Json(name = "level_color")
    val levelColor: String,
    @Json(name = "photo_every")
    val photoEvery: Int,
    @Json(name = "photo_required_now")
    val photoRequiredNow: Boolean,
    @Json(name = "closed_shifts")
    val closedShifts: Int,
    @Json(name = "total_hours")
    val totalHours: Double,
    @Json(name = "photo_count")
    val photoCount: Int,
    @Json(name = "points_to_next_level")
    val pointsToNextLevel: Int,
    @Json(name = "next_level")
    val nextLevel: String?,
    @Json(name = "progress_percent")
    val progressPercent: Int,
    @Json(name = "breakdown")
    val breakdown: TrustBreakdownDto,
)
