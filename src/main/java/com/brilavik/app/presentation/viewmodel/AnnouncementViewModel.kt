/*
 * Holds the announcement screen's state in a single StateFlow, which the UI reads through uiState.
 * Construction starts loading the list and a long-lived collection of the unread count. Each
 * action calls the repository first, then patches the stored state with an atomic update.
 */
package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.AnnouncementRepository

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AnnouncementViewModel @Inject constructor(
    private val repo: AnnouncementRepository
) : ViewModel() {

    private val _s = MutableStateFlow(AnnUiState())
    val uiState: StateFlow<AnnUiState> = _s.asStateFlow()

    init {
        load()
        observeUnread()
    }

    private fun observeUnread() {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime, so every emitted count replaces unreadCount
            // without touching the list.
            repo.observeUnreadCount().collect { count ->
                _s.update { it.copy(unreadCount = count) }
            }
        }
    }

    fun load() {
        viewModelScope.launch {
            _s.update { it.copy(isLoading = true) }
            when (val r = repo.getAnnouncements()) {
                is Result.Success -> _s.update { it.copy(isLoading = false, announcements = r.data) }
                is Result.Error   -> _s.update { it.copy(isLoading = false, error = r.message) }
                is Result.Loading -> {}
            }
        }
    }

    /**
     * The read flag is set locally rather than by refetching; e.g. with announcements 1, 2 and 3,
     * markAsRead(2) changes only item 2.
     */
    fun markAsRead(id: Int) {
        viewModelScope.launch {
            repo.markAsRead(id)
            _s.update { st ->
                st.copy(announcements = st.announcements.map {
                    if (it.id == id) it.copy(isRead = true) else it
                })
            }
        }
    }

    fun createAnnouncement(title: String, text: String, ack: Boolean) {
        viewModelScope.launch {
            _s.update { it.copy(isLoading = true) }
            when (val r = repo.createAnnouncement(title, text, ack)) {
                is Result.Success -> { _s.update { it.copy(isLoading = false, success = "Объявление опубликовано") }; load() }
                is Result.Error   -> _s.update { it.copy(isLoading = false, error = r.message) }
                is Result.Loading -> {}
            }
        }
    }

    fun deleteAnnouncement(id: Int) {
        viewModelScope.launch {
            // The local list is filtered only after this call returns, and that happens without
            // reloading.
            repo.deleteAnnouncement(id)
            _s.update { st ->
                st.copy(announcements = st.announcements.filter { it.id != id })
            }
        }
    }

    /**
     * Resets only the two message fields, leaving the list and the loading flag as they are.
     */
    fun clearMessages() = _s.update { it.copy(error = null, success = null) }
}
