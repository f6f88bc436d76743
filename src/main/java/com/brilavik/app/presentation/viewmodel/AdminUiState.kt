/*
 * Holds admin data as one immutable value: user lists, shift info, park reports, daily stats,
 * tickets, retro-shift requests and all shifts, plus loading, message and filter fields.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.DailyStats
import com.brilavik.app.domain.model.EmployeeShiftInfo
import com.brilavik.app.domain.model.ParkReport
import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.SupportTicket
import com.brilavik.app.domain.model.User

/**
 * Every property has a default, so AdminUiState() is an empty, non-loading state; error, success,
 * selectedPark and selectedStatus stay null until set, and parkReports is keyed by String.
 */
data class AdminUiState(
    val isLoading: Boolean = false,
    val pendingUsers: List<User> = emptyList(),
    val allUsers: List<User> = emptyList(),
    val whoOnShift: List<EmployeeShiftInfo> = emptyList(),
    val notWorking: List<User> = emptyList(),
    val parkReports: Map<String, ParkReport> = emptyMap(),
    val dailySummary: List<DailyStats> = emptyList(),
    val supportTickets: List<SupportTicket> = emptyList(),
    val retroRequests: List<RetroShiftRequest> = emptyList(),
    val allShifts: List<Shift> = emptyList(),
    val error: String? = null,
    val success: String? = null,
    val searchQuery: String = "",
    val selectedPark: String? = null,
    val selectedStatus: String? = null
)
