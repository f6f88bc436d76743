package com.brilavik.app.data.remote.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ─── Park DTOs ───────────────────────────────────────────

@JsonClass(generateAdapter = true) data class ParkReportDto(
    @Json(name = "park")        val park: String,
    @Json(name = "total_staff") val totalStaff: Int,
    @Json(name = "on_shift")    val onShift: Int,
    @Json(name = "not_working") val notWorking: Int,
    @Json(name = "day_off")     val dayOff: Int,
    @Json(name = "employees")   val employees: List<EmpInfoDto>,
)
