/*
 * Holds one chief record read from JSON, with snake_case keys mapped by @Json and phone as the
 * only nullable field.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChiefDto(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "park") val park: String,
    @Json(name = "phone") val phone: String?,
    @Json(name = "is_active") val isActive: Boolean
)
