/*
 * Holds one recruit request as exchanged in JSON, with each property mapped to a snake_case key.
 * chief_name, park, comment and admin_comment may be null. Every other property must be present
 * and non-null, including the dates, which are kept as plain strings.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecruitRequestDto(
    @Json(name = "id")            val id: Int,
    @Json(name = "chief_id")      val chiefId: Int,
    @Json(name = "chief_name")    val chiefName: String?,
    @Json(name = "park")          val park: String?,
    @Json(name = "count")         val count: Int,
    @Json(name = "schedule")      val schedule: String,
    @Json(name = "shift_start")   val shiftStart: String,
    @Json(name = "deadline")      val deadline: String,
    @Json(name = "comment")       val comment: String?,
    @Json(name = "status")        val status: String,
    @Json(name = "admin_comment") val adminComment: String?,
    @Json(name = "created_at")    val createdAt: String
)
