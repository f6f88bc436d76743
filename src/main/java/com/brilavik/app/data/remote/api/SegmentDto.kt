/*
 * Wire model of a shift segment that maps snake_case JSON keys to properties. Of its eight fields,
 * id, shiftId, workType and startedAt are non-null; the other four may be null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SegmentDto(
    @Json(name = "id") val id: Int,
    @Json(name = "shift_id") val shiftId: Int,
    @Json(name = "work_type") val workType: String,
    @Json(name = "car_number") val carNumber: String?,
    @Json(name = "route") val route: String?,
    @Json(name = "change_reason") val changeReason: String?,
    @Json(name = "started_at") val startedAt: String,
    @Json(name = "ended_at") val endedAt: String?,
)
