/*
 * Holds a shift correction: correction_type and new_value are required strings, and comment may be
 * null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CorrectShiftDto(
    @Json(name = "correction_type") val correctionType: String,
    @Json(name = "new_value") val newValue: String,
    @Json(name = "comment") val comment: String?
)
