/*
 * Wraps the optional current shift; a JSON null or a missing key gives null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveShiftResponseDto(
    @Json(name = "active_shift") val activeShift: ShiftDto?
)
