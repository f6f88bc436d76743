/*
 * Login response body: Moshi maps the JSON fields access_token and user to token and user.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponseDto(
    @Json(name = "access_token") val token: String,
    @Json(name = "user")         val user: UserDto
)
