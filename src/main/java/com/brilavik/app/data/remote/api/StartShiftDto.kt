/*
 * Carries a required work type plus optional car number, route and coordinates, each bound to a
 * snake_case JSON key through @Json names.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartShiftDto(
    @Json(name = "work_type") val workType: String,
    @Json(name = "car_number") val carNumber: String?,
    @Json(name = "route") val route: String?,
    @Json(name = "latitude") val latitude: Double?,
    @Json(name = "longitude") val longitude: Double?
)
