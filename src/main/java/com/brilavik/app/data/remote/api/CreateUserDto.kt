package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json

/**
 * No generated adapter ships for this class, so it carries no @JsonClass and Moshi reads it
 * through KotlinJsonAdapterFactory. role is the lowercase UserRole name.
 */
data class CreateUserDto(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "full_name") val fullName: String,
    @Json(name = "phone") val phone: String?,
    @Json(name = "park") val park: String,
    @Json(name = "chief_id") val chiefId: Int,
    @Json(name = "role") val role: String,
)
