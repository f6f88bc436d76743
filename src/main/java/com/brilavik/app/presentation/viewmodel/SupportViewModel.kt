/*
 * Keeps the support screen's ticket list, loading flag and one-shot success and error messages in
 * one state flow that the UI collects. Creating the view model loads the list. createTicket sets
 * the loading flag, then either posts a success message and reloads the list or stores the
 * repository's error message. Messages stay in the state until clearMessages resets them.
 */
package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.SupportRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel экрана «Поддержка».
 * Управляет загрузкой и созданием обращений.
 */
class SupportViewModel @Inject constructor(
    private val repo: SupportRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SupportUiState())
    val uiState: StateFlow<SupportUiState> = _uiState.asStateFlow()

    init {
        // Runs once on creation, so the list fills without the UI asking for it.
        load()
    }

    /** Перезагрузить список обращений */
    fun load() {
        viewModelScope.launch {
            // Error and Loading results are ignored, so a failed reload keeps the old tickets and
            // shows no error.
            when (val result = repo.getMyTickets()) {
                is Result.Success -> _uiState.update { it.copy(tickets = result.data) }
                is Result.Error   -> {}
                is Result.Loading -> {}
            }
        }
    }

    /** Создать новое обращение с текстом сообщения */
    fun createTicket(text: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            when (val result = repo.createTicket(text)) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(isLoading = false, success = "Обращение отправлено ✅")
                    }
                    // load starts its own coroutine, so the success message is published before
                    // the refreshed list arrives.
                    load() // обновить список
                }
                is Result.Error -> {
                    _uiState.update { it.copy(isLoading = false, error = result.message) }
                }
                is Result.Loading -> {}
            }
        }
    }

    /**
     * Resets only the one-shot messages; tickets and isLoading keep their values.
     */
    fun clearMessages() {
        _uiState.update { it.copy(success = null, error = null) }
    }
}
