package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.domain.repository.RetroShiftRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RetroViewModel @Inject constructor(private val repo: RetroShiftRepository) : ViewModel() {

    private val _s = MutableStateFlow(RetroUiState())
    val uiState: StateFlow<RetroUiState> = _s.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            // No loading flag is set here, and a non-Success result leaves requests as they were.
            when (val r = repo.getRetroShifts()) {
                is Result.Success -> _s.update { it.copy(requests = r.data) }
                else -> {}
            }
        }
    }

    fun createRetro(date: String, start: String, end: String, wt: WorkType, car: String?, route: String?, comment: String?) {
        viewModelScope.launch {
            _s.update { it.copy(isLoading = true) }
            // On Success, load() refetches so the new request shows in the list. On Error, the
            // list is kept and the message goes to error.
            when (val r = repo.createRetroShift(date, start, end, wt, car, route, comment)) {
                is Result.Success -> { _s.update { it.copy(isLoading = false, success = "Запрос отправлен. Ожидайте одобрения ✅") }; load() }
                is Result.Error   -> _s.update { it.copy(isLoading = false, error = r.message) }
                else -> {}
            }
        }
    }

    /**
     * Clears both messages at once.
     */
    fun clearMessages() = _s.update { it.copy(error = null, success = null) }
}
