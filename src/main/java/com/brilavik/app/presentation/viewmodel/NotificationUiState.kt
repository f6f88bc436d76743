/*
 * Screen state for notifications: the list, an unread counter and a loading flag.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.AppNotification

data class NotificationUiState(
    val notifications: List<AppNotification> = emptyList(),
    val unreadCount: Int = 0,
    val isLoading: Boolean = false
)
