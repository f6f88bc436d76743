/*
 * Holds the chief's screen state in a single StateFlow: employees, employees on shift and not
 * working, a park report, shifts and recruit requests. Each public method launches a coroutine in
 * viewModelScope, calls the repositories, and folds the returned Result into a copy of the state.
 * loadMyData runs on construction and fetches the current user first, because the park name comes
 * from that user. Success and error messages stay in the state until clearMessages resets them.
 */
package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.RecruitStatus
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.AuthRepository
import com.brilavik.app.domain.repository.ChiefRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChiefViewModel @Inject constructor(
    private val chiefRepo: ChiefRepository,
    private val authRepo: AuthRepository
) : ViewModel() {

    /**
     * Only this class writes the mutable flow, and consumers read the read-only uiState view of
     * it.
     */
    private val _state = MutableStateFlow(ChiefUiState())
    val uiState: StateFlow<ChiefUiState> = _state.asStateFlow()

    init { loadMyData() }

    fun loadMyData() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            // If getMe returns anything but Success, loading is switched off and nothing else is
            // fetched, so the lists keep their previous values.
            val me = when (val m = authRepo.getMe()) {
                is Result.Success -> m.data
                else -> { _state.update { it.copy(isLoading = false) }; return@launch }
            }
            // A null park becomes an empty string, and that empty string is still passed to
            // getMyParkReport.
            val park = me.park ?: ""

            // The five repository calls run one after another in this coroutine. A failing call
            // leaves its own list empty, or the report null, without setting error.
            val emp = chiefRepo.getMyEmployees()
            val onShift = chiefRepo.getMyEmployeesOnShift()
            val notWorking = chiefRepo.getMyEmployeesNotWorking()
            val parkReport = chiefRepo.getMyParkReport(park)
            val recruit = chiefRepo.getRecruitRequests()

            _state.update {
                it.copy(
                    isLoading = false,
                    myEmployees = (emp as? Result.Success)?.data ?: emptyList(),
                    myEmployeesOnShift = (onShift as? Result.Success)?.data ?: emptyList(),
                    myEmployeesNotWorking = (notWorking as? Result.Success)?.data ?: emptyList(),
                    myParkReport = (parkReport as? Result.Success)?.data,
                    recruitRequests = (recruit as? Result.Success)?.data ?: emptyList()
                )
            }
        }
    }

    fun loadEmployeeShifts(userId: Int) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            when (val r = chiefRepo.getEmployeeShifts(userId)) {
                is Result.Success -> _state.update {
                    // allShifts is replaced wholesale by the shifts of the requested userId.
                    it.copy(isLoading = false, allShifts = r.data)
                }
                is Result.Error -> _state.update {
                    it.copy(isLoading = false, error = r.message)
                }
                else -> {}
            }
        }
    }

    fun createRecruitRequest(
        count: Int,
        schedule: String,
        shiftStart: String,
        deadline: String,
        comment: String?
    ) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            when (val r = chiefRepo.createRecruitRequest(
                count, schedule, shiftStart, deadline, comment
            )) {
                is Result.Success -> _state.update {
                    it.copy(
                        isLoading = false,
                        recruitRequests = listOf(r.data) + it.recruitRequests,
                        success = "Заявка на подбор отправлена ✅"
                    )
                }
                is Result.Error -> _state.update { it.copy(isLoading = false, error = r.message) }
                else -> _state.update { it.copy(isLoading = false) }
            }
        }
    }

    fun closeRecruitRequest(id: Int) {
        viewModelScope.launch {
            // No loading flag is set here. On Success the matching id gets status CLOSED locally,
            // and all other requests are kept unchanged.
            when (chiefRepo.closeRecruitRequest(id)) {
                is Result.Success -> _state.update {
                    it.copy(
                        recruitRequests = it.recruitRequests.map { r ->
                            if (r.id == id) r.copy(status = RecruitStatus.CLOSED) else r
                        },
                        success = "Заявка закрыта"
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Clears both messages at once, so the UI can call it after showing either one.
     */
    fun clearMessages() = _state.update { it.copy(success = null, error = null) }
}
