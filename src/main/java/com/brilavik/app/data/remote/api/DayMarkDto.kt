package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO for a day mark.
 */
@JsonClass(generateAdapter = true)
data class DayMarkDto(
    @Json(name = "id") val id: Int,
    @Json(name = "user_id") val userId: Int,
    @Json(name = "date") val date: String,
    @Json(name = "date_to") val dateTo: String?,
    @Json(name = "type") val type: String,
    @Json(name = "comment") val comment: String?,
    @Json(name = "created_at") val createdAt: String
)
