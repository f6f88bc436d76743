/*
 * Request body with four required strings (shift date, start and end time, work type) and an
 * optional car number, route and comment, each tied to a snake_case JSON key through @Json.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRetroDto(
    @Json(name = "shift_date") val shiftDate: String,
    @Json(name = "start_time_str") val startTimeStr: String,
    @Json(name = "end_time_str") val endTimeStr: String,
    @Json(name = "work_type") val workType: String,
    @Json(name = "car_number") val carNumber: String?,
    @Json(name = "route") val route: String?,
    @Json(name = "comment") val comment: String?,
)
