/*
 * Request body with a required count, schedule, shift_start and deadline plus an optional comment,
 * and @JsonClass lets Moshi find CreateRecruitDtoJsonAdapter by name.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateRecruitDto(
    @Json(name = "count") val count: Int,
    @Json(name = "schedule") val schedule: String,
    @Json(name = "shift_start") val shiftStart: String,
    @Json(name = "deadline") val deadline: String,
    @Json(name = "comment") val comment: String?,
)
