/*
 * Holds one date's totals: shift count, hours and employee status counts.
 */
package com.brilavik.app.domain.model

data class DailyStats(
    val date:        String,
    val totalShifts: Int,
    val totalHours:  Double,
    val onShiftCount:  Int,
    val notWorkingCount: Int,
)
