/*
 * Holds one shift record from the remote API: ids, date, start and end times, work type, status
 * and creation time are required, while full name, car number, route, comment and admin comment
 * may be null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RetroDto(
    @Json(name = "id")              val id: Int,
    @Json(name = "user_id")         val userId: Int,
    @Json(name = "user_full_name")  val userFullName: String?,
    @Json(name = "shift_date")      val shiftDate: String,
    @Json(name = "start_time_str")  val startTimeStr: String,
    @Json(name = "end_time_str")    val endTimeStr: String,
    @Json(name = "work_type")       val workType: String,
    @Json(name = "car_number")      val carNumber: String?,
    @Json(name = "route")           val route: String?,
    @Json(name = "comment")         val comment: String?,
    @Json(name = "status")          val status: String,
    @Json(name = "admin_comment")   val adminComment: String?,
    @Json(name = "created_at")      val createdAt: String,
)
