/*
 * Request body for creating an announcement; requiresAck is sent under the JSON key requires_ack.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateAnnDto(
    @Json(name = "title") val title: String,
    @Json(name = "text") val text: String,
    @Json(name = "requires_ack") val requiresAck: Boolean
)
