/*
 * Immutable announcement state: the list, an unread count starting at zero, and loading, error and
 * success fields.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.Announcement

data class AnnUiState(
    val isLoading: Boolean = false,
    val announcements: List<Announcement> = emptyList(),
    val unreadCount: Int = 0,
    val error: String? = null,
    val success: String? = null
)
