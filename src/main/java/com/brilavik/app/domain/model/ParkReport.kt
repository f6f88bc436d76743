/*
 * Summarizes one park's staff counts alongside a list of per-employee shift entries.
 */
package com.brilavik.app.domain.model

data class ParkReport(
    val park:       String,
    val totalStaff: Int,
    val onShift:    Int,
    val notWorking: Int,
    val dayOff:     Int,
    val employees:  List<EmployeeShiftInfo>,
)
