/*
 * Read-only snapshot of a user's shift totals, this-month figures, average hours and recent
 * shifts.
 */
package com.brilavik.app.domain.model

data class UserStats(
    val totalShifts: Int,
    val totalHours: Double,
    val currentMonthShifts: Int,
    val currentMonthHours: Double,
    val averageHoursPerShift: Double,
    val recentShifts: List<Shift>
)
