/*
 * Immutable snapshot of the shift screen: loading and in-progress flags for start, end and photo
 * upload, the active and recent shifts, car and route history, optional error or success messages,
 * and offline sync status.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.Shift

/**
 * Every default describes an idle, empty, online screen with nothing queued.
 */
data class ShiftUiState(
    val isLoading:         Boolean = false,
    val activeShift:       Shift?  = null,
    val recentShifts:      List<Shift> = emptyList(),
    val carHistory:        List<String> = emptyList(),
    val routeHistory:      List<String> = emptyList(),
    val error:             String? = null,
    val success:           String? = null,
    val isStarting:        Boolean = false,
    val isEnding:          Boolean = false,
    val isUploadingPhoto:  Boolean = false,

    // Offline-first fields
    val isOffline: Boolean = false,                    // true when there is no connection
    val pendingActionsCount: Int = 0                   // actions waiting to be synced
)
