/*
 * Support screen state: loading flag, the ticket list, and optional error and success messages.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.SupportTicket

data class SupportUiState(
    val isLoading:      Boolean = false,
    val tickets:        List<SupportTicket> = emptyList(),
    val error:          String? = null,
    val success:        String? = null
)
