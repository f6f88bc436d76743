/*
 * Holds three integer counts that Moshi maps from the snake_case keys named in the Json
 * annotations.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrustBreakdownDto(
    @Json(name = "from_shifts")
    val fromShifts: Int,
    @Json(name = "from_photos")
    val fromPhotos: Int,
    @Json(name = "from_hours")
    val fromHours: Int,
)
