package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User DTO
 */
@JsonClass(generateAdapter = true)
data class UserDto(
    @Json(name = "id") val id: Int,
    @Json(name = "full_name") val fullName: String,
    @Json(name = "username") val username: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "language") val language: String = "ru",
    @Json(name = "park") val park: String?,
    @Json(name = "chief_id") val chiefId: Int?,
    @Json(name = "chief_name") val chiefName: String?,
    @Json(name = "role") val role: String,
    @Json(name = "status") val status: String,
    @Json(name = "is_day_off") val isDayOff: Boolean = false,
    @Json(name = "fired_at") val firedAt: String?,
    @Json(name = "created_at") val createdAt: String?
)
