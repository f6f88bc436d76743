/*
 * Route change request body: camelCase properties map to snake_case JSON, and only car number and
 * route may be null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeRouteDto(
    @Json(name = "work_type")  val workType: String,
    @Json(name = "car_number") val carNumber: String?,
    @Json(name = "route")      val route: String?,
    @Json(name = "change_reason") val changeReason: String
)
