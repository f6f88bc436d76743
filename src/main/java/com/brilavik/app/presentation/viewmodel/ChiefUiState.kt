/*
 * Immutable state for the chief screen, holding a loading flag, employee lists, a park report,
 * shifts, recruit requests and optional error and success messages.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.EmployeeShiftInfo
import com.brilavik.app.domain.model.ParkReport
import com.brilavik.app.domain.model.RecruitRequest
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.User

/**
 * Defaults describe the empty starting state; as a data class, changes are made by copy() with
 * only the altered fields.
 */
data class ChiefUiState(
    val isLoading: Boolean = false,
    val myEmployees: List<User> = emptyList(),
    val myEmployeesOnShift: List<EmployeeShiftInfo> = emptyList(),
    val myEmployeesNotWorking: List<User> = emptyList(),
    val myParkReport: ParkReport? = null,
    val allShifts: List<Shift> = emptyList(),
    val recruitRequests: List<RecruitRequest> = emptyList(),
    val error: String? = null,
    val success: String? = null
)
