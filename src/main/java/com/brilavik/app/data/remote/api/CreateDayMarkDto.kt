/*
 * Request body for a day mark; userId, dateTo and comment may be null, while date and type are
 * required strings.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateDayMarkDto(
    @Json(name = "user_id") val userId: Int?,
    @Json(name = "date") val date: String,
    @Json(name = "date_to") val dateTo: String?,
    @Json(name = "type") val type: String,
    @Json(name = "comment") val comment: String?,
)
