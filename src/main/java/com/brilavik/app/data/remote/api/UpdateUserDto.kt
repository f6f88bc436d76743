/*
 * Request body for a user update; every field is nullable, so callers can leave any of them null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateUserDto(
    @Json(name = "full_name") val fullName: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "park") val park: String?,
    @Json(name = "chief_id") val chiefId: Int?,
)
