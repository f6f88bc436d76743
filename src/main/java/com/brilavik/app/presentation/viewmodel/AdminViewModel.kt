/*
 * Holds the admin screen's state in one StateFlow and fills it from three repositories: admin,
 * support and retro shifts. Each public action launches a coroutine in viewModelScope, calls one
 * repository method and folds its Result into a copy of AdminUiState; Loading results change
 * nothing. Successful user actions refetch the user list with no filters, while retro and ticket
 * actions reload the whole dashboard. Building the view model starts a dashboard load at once.
 */
package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.domain.repository.AdminRepository
import com.brilavik.app.domain.repository.RetroShiftRepository
import com.brilavik.app.domain.repository.SupportRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AdminViewModel @Inject constructor(
    private val adminRepo:   AdminRepository,
    private val supportRepo: SupportRepository,
    private val retroRepo:   RetroShiftRepository
) : ViewModel() {

    /**
     * This is the only mutable state. Every write goes through update, which reapplies its lambda
     * if another coroutine changed the value meanwhile, so parallel launches do not overwrite each
     * other's fields.
     */
    private val _state = MutableStateFlow(AdminUiState())
    /**
     * Read-only view for the UI; only this class can change the state.
     */
    val uiState: StateFlow<AdminUiState> = _state.asStateFlow()

    init { loadDashboard() }

    /**
     * The six repository calls run one after another, not in parallel, so isLoading stays true
     * until all of them return. A failed call yields an empty list, and the first failure's text
     * goes to error.
     */
    fun loadDashboard() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            val pending  = adminRepo.getPendingUsers()
            val onShift  = adminRepo.getWhoOnShift()
            val notWork  = adminRepo.getNotWorking()
            val summary  = adminRepo.getDailySummary()
            val tickets  = supportRepo.getAllTickets()
            val retros   = retroRepo.getRetroShifts()
            // The list order decides which message wins. If summary and tickets both fail,
            // summary's message is shown. If none fail, the previous error is kept rather than
            // cleared.
            _state.update {
                it.copy(
                    isLoading     = false,
                    pendingUsers  = (pending as? Result.Success)?.data ?: emptyList(),
                    whoOnShift    = (onShift as? Result.Success)?.data ?: emptyList(),
                    notWorking    = (notWork as? Result.Success)?.data ?: emptyList(),
                    dailySummary  = (summary as? Result.Success)?.data ?: emptyList(),
                    supportTickets = (tickets as? Result.Success)?.data ?: emptyList(),
                    retroRequests = (retros  as? Result.Success)?.data ?: emptyList(),
                    error         = listOf(pending, onShift, notWork, summary, tickets, retros)
                        .filterIsInstance<Result.Error>().firstOrNull()?.message ?: it.error
                )
            }
        }
    }

    /**
     * Each filter is passed through as given; the state's searchQuery and selectedPark are not read
     * here, so calling this with no arguments, as the actions below do, fetches with every filter
     * null.
     */
    fun loadAllUsers(status: String? = null, park: String? = null, search: String? = null) {
        viewModelScope.launch {
            // isLoading is one flag shared by every loader, so whichever call finishes first sets
            // it back to false.
            _state.update { it.copy(isLoading = true) }
            when (val r = adminRepo.getAllUsers(status, park, search)) {
                is Result.Success -> _state.update { it.copy(isLoading = false, allUsers = r.data) }
                is Result.Error   -> _state.update { it.copy(isLoading = false, error = r.message) }
                is Result.Loading -> Unit
            }
        }
    }

    /**
     * The result replaces allShifts wholesale. On error the old list stays and only error changes.
     */
    fun loadAllShifts(userId: Int? = null, park: String? = null) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            when (val r = adminRepo.getAllShifts(userId, park)) {
                is Result.Success -> _state.update { it.copy(isLoading = false, allShifts = r.data) }
                is Result.Error   -> _state.update { it.copy(isLoading = false, error = r.message) }
                is Result.Loading -> Unit
            }
        }
    }

    fun approveUser(id: Int) {
        viewModelScope.launch {
            // also(::showError) writes any error text before the is check, so a failure shows its
            // message and skips the block. Pending users are filtered locally instead of
            // refetched: with ids [3, 5, 7], approving 5 leaves [3, 7].
            if (adminRepo.approveUser(id).also(::showError) is Result.Success) {
                _state.update {
                    it.copy(
                        pendingUsers = it.pendingUsers.filter { u -> u.id != id },
                        success      = "Сотрудник одобрен ✅"
                    )
                }
                // Refreshes allUsers with every filter null, so a filtered list is replaced by the
                // unfiltered one.
                loadAllUsers()
            }
        }
    }

    fun rejectUser(id: Int) {
        viewModelScope.launch {
            // Unlike approveUser, a rejection only drops the entry from pendingUsers and does not
            // refetch allUsers.
            if (adminRepo.rejectUser(id).also(::showError) is Result.Success) {
                _state.update {
                    it.copy(
                        pendingUsers = it.pendingUsers.filter { u -> u.id != id },
                        success      = "Заявка отклонена"
                    )
                }
            }
        }
    }

    fun blockUser(id: Int) {
        viewModelScope.launch {
            // Block, unblock, fire and role changes leave pendingUsers untouched and refresh only
            // allUsers.
            if (adminRepo.blockUser(id).also(::showError) is Result.Success) {
                _state.update { it.copy(success = "Пользователь заблокирован") }
                loadAllUsers()
            }
        }
    }

    fun unblockUser(id: Int) {
        viewModelScope.launch {
            if (adminRepo.unblockUser(id).also(::showError) is Result.Success) {
                _state.update { it.copy(success = "Пользователь разблокирован") }
                loadAllUsers()
            }
        }
    }

    fun fireUser(id: Int) {
        viewModelScope.launch {
            if (adminRepo.fireUser(id).also(::showError) is Result.Success) {
                _state.update { it.copy(success = "Сотрудник уволен") }
                loadAllUsers()
            }
        }
    }

    fun changeUserRole(id: Int, role: UserRole) {
        viewModelScope.launch {
            if (adminRepo.changeUserRole(id, role).also(::showError) is Result.Success) {
                _state.update { it.copy(success = "Роль изменена") }
                loadAllUsers()
            }
        }
    }

    fun createUser(
        username: String, password: String, fullName: String,
        phone: String?, park: String, chiefId: Int, role: UserRole
    ) {
        viewModelScope.launch {
            // Only createUser among the user actions sets isLoading itself. On success,
            // loadAllUsers then sets it again in its own coroutine.
            _state.update { it.copy(isLoading = true) }
            when (val r = adminRepo.createUser(username, password, fullName, phone, park, chiefId, role)) {
                is Result.Success -> {
                    _state.update { it.copy(isLoading = false, success = "Пользователь $username создан ✅") }
                    loadAllUsers()
                }
                is Result.Error -> _state.update { it.copy(isLoading = false, error = r.message) }
                is Result.Loading -> Unit
            }
        }
    }

    fun resetPassword(id: Int, newPassword: String) {
        viewModelScope.launch {
            // The repository's error text is dropped here; any failure shows the same fixed
            // message.
            when (adminRepo.resetPassword(id, newPassword)) {
                is Result.Success -> _state.update { it.copy(success = "Пароль сброшен ✅") }
                is Result.Error   -> _state.update { it.copy(error = "Ошибка сброса пароля") }
                is Result.Loading -> Unit
            }
        }
    }

    fun loadParkReport(park: String) {
        viewModelScope.launch {
            when (val r = adminRepo.getParkReport(park)) {
                is Result.Success -> _state.update { s -> s.copy(parkReports = s.parkReports + (park to r.data)) }
                is Result.Error   -> showError(r)
                is Result.Loading -> Unit
            }
        }
    }

    fun approveRetro(id: Int, comment: String?) {
        viewModelScope.launch {
            // An error here, as in rejectRetro and replyTicket, shows its text; success reloads the
            // whole dashboard, all six requests, to refresh one list.
            when (val r = retroRepo.approveRetroShift(id, comment)) {
                is Result.Success -> { _state.update { it.copy(success = "Ретро-смена одобрена ✅") }; loadDashboard() }
                is Result.Error   -> showError(r)
                is Result.Loading -> Unit
            }
        }
    }

    fun rejectRetro(id: Int, comment: String?) {
        viewModelScope.launch {
            // Same flow as approveRetro, with a different success text.
            when (val r = retroRepo.rejectRetroShift(id, comment)) {
                is Result.Success -> { _state.update { it.copy(success = "Ретро-смена отклонена") }; loadDashboard() }
                is Result.Error   -> showError(r)
                is Result.Loading -> Unit
            }
        }
    }

    fun replyTicket(id: Int, reply: String) {
        viewModelScope.launch {
            // A successful reply reloads the dashboard, which refetches all support tickets along
            // with the other five lists.
            when (val r = supportRepo.replyToTicket(id, reply)) {
                is Result.Success -> { _state.update { it.copy(success = "Ответ отправлен ✅") }; loadDashboard() }
                is Result.Error   -> showError(r)
                is Result.Loading -> Unit
            }
        }
    }

    // A failed action shows the repository's error text.
    private fun showError(r: Result<*>) { if (r is Result.Error) _state.update { it.copy(error = r.message) } }

    /**
     * Only stores the text. No fetch is started, and loadAllUsers does not read this value.
     */
    fun setSearch(q: String) = _state.update { it.copy(searchQuery = q) }

    /**
     * null is accepted, so the park selection can be cleared. Like setSearch, this triggers no
     * reload.
     */
    fun setPark(p: String?) = _state.update { it.copy(selectedPark = p) }
    /**
     * Both success and error stay in state until this is called.
     */
    fun clearMessages()    = _state.update { it.copy(error = null, success = null) }
}
