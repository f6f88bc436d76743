/*
 * Moshi-generated JSON model for one employee row in the shift reports; snake_case keys map to
 * camelCase fields, and only userId, fullName and status are required non-null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmpInfoDto(
    @Json(name = "user_id")    val userId: Int,
    @Json(name = "full_name")  val fullName: String,
    @Json(name = "status")     val status: String,
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "hours")      val hours: Double?,
    @Json(name = "work_type")  val workType: String?,
    @Json(name = "car_number") val carNumber: String?,
    @Json(name = "route")      val route: String?,
)
