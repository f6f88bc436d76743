/*
 * Loads correction history for a shift or user and submits new shift or profile corrections
 * through the repository, publishing every outcome in one state flow. Each public call launches
 * its own coroutine in viewModelScope and changes state only through update with copy, so fields
 * set by other calls are kept. A submit raises isLoading, then stores either a success text or the
 * repository's error message.
 */
package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.CorrectProfileRequest
import com.brilavik.app.domain.model.CorrectShiftRequest
import com.brilavik.app.domain.model.CorrectionType
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.CorrectionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CorrectionViewModel @Inject constructor(
    private val correctionRepo: CorrectionRepository
) : ViewModel() {

    /**
     * Only this class writes the state; observers get the read-only uiState view.
     */
    private val _state = MutableStateFlow(CorrectionUiState())
    val uiState: StateFlow<CorrectionUiState> = _state.asStateFlow()

    /**
     * Replaces only shiftCorrections on success; any other result leaves the list, isLoading and
     * error untouched.
     */
    fun loadShiftCorrections(shiftId: Int) {
        viewModelScope.launch {
            when (val r = correctionRepo.getShiftCorrections(shiftId)) {
                is Result.Success -> _state.update { it.copy(shiftCorrections = r.data) }
                else -> Unit
            }
        }
    }

    fun loadProfileCorrections(userId: Int) {
        viewModelScope.launch {
            when (val r = correctionRepo.getProfileCorrections(userId)) {
                is Result.Success -> _state.update { it.copy(profileCorrections = r.data) }
                else -> Unit
            }
        }
    }

    fun correctShift(shiftId: Int, type: CorrectionType, newValue: String, comment: String?) {
        viewModelScope.launch {
            // Clears an old error before the request but keeps any earlier success text until
            // clearMessages.
            _state.update { it.copy(isLoading = true, error = null) }
            when (val r = correctionRepo.correctShift(CorrectShiftRequest(shiftId, type, newValue, comment))) {
                is Result.Success -> {
                    _state.update { it.copy(isLoading = false, success = "Корректировка применена. Сотрудник уведомлён ✅") }
                    // Starts a separate coroutine, so the refreshed history arrives after the
                    // success text is already published.
                    loadShiftCorrections(shiftId)
                }
                is Result.Error   -> _state.update { it.copy(isLoading = false, error = r.message) }
                else -> Unit
            }
        }
    }

    /**
     * Same flow as correctShift, but no history reload follows a success.
     */
    fun correctProfile(userId: Int, type: CorrectionType, newValue: String, comment: String?) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val r = correctionRepo.correctProfile(CorrectProfileRequest(userId, type, newValue, comment))) {
                is Result.Success -> _state.update {
                    it.copy(isLoading = false, success = "Профиль обновлён. Сотрудник уведомлён ✅")
                }
                is Result.Error   -> _state.update { it.copy(isLoading = false, error = r.message) }
                else -> Unit
            }
        }
    }

    /**
     * Resets both message fields together, leaving the lists and isLoading as they are.
     */
    fun clearMessages() = _state.update { it.copy(error = null, success = null) }
}
