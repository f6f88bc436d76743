package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.RetroShiftRequest

/**
 * error and success persist until clearMessages resets both to null.
 */
data class RetroUiState(
    val isLoading: Boolean               = false,
    val requests:  List<RetroShiftRequest> = emptyList(),
    val error:     String?               = null,
    val success:   String?               = null
)
