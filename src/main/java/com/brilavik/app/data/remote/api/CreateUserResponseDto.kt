package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json

/**
 * Like CreateUserDto, read through KotlinJsonAdapterFactory, as no generated adapter ships.
 */
data class CreateUserResponseDto(
    @Json(name = "user") val user: UserDto,
)
