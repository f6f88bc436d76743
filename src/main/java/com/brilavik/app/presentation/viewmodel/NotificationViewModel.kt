package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.NotificationRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NotificationViewModel @Inject constructor(
    private val notifRepo: NotificationRepository
) : ViewModel() {

    private val _state = MutableStateFlow(NotificationUiState())
    val uiState: StateFlow<NotificationUiState> = _state.asStateFlow()

    /**
     * Loads once when the ViewModel is created; call load() again to refresh.
     */
    init { load() }

    fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            // Any result other than Success only clears isLoading, so the previously shown list
            // stays.
            when (val r = notifRepo.getNotifications()) {
                is Result.Success -> {
                    val list = r.data
                    // The unread count is recomputed from the fetched list, e.g. 5 items with 2
                    // unread gives 2.
                    _state.update { it.copy(notifications = list, unreadCount = list.count { n -> !n.isRead }, isLoading = false) }
                }
                else -> _state.update { it.copy(isLoading = false) }
            }
        }
    }

    fun markRead(id: Int) {
        viewModelScope.launch {
            notifRepo.markRead(id)
            // Runs after the repository call returns; its result is not checked. The count drops
            // by one only when this notification was still unread, and is floored at zero.
            _state.update { s ->
                s.copy(
                    notifications = s.notifications.map { if (it.id == id) it.copy(isRead = true) else it },
                    unreadCount = if (s.notifications.any { it.id == id && !it.isRead }) s.unreadCount.coerceAtLeast(1) - 1 else s.unreadCount
                )
            }
        }
    }

    fun markAllRead() {
        viewModelScope.launch {
            notifRepo.markAllRead()
            _state.update { s -> s.copy(notifications = s.notifications.map { it.copy(isRead = true) }, unreadCount = 0) }
        }
    }
}
