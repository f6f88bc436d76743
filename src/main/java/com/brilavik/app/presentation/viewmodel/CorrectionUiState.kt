/*
 * Immutable screen state for corrections: a loading flag, the shift and profile correction lists,
 * and pending error or success texts.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.ProfileCorrection
import com.brilavik.app.domain.model.ShiftCorrection

data class CorrectionUiState(
    val isLoading: Boolean = false,
    val shiftCorrections: List<ShiftCorrection> = emptyList(),
    val profileCorrections: List<ProfileCorrection> = emptyList(),
    val error: String? = null,
    val success: String? = null
)
