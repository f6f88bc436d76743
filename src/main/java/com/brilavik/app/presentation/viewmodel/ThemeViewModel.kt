package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.data.local.PreferencesDataStore
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Тёмная/светлая тема.
 * Читает и сохраняет настройку темы в DataStore.
 */
class ThemeViewModel @Inject constructor(
    private val prefs: PreferencesDataStore
) : ViewModel() {

    /**
     * StateFlow с текущей настройкой темы.
     * true = тёмная, false = светлая.
     */
    val darkTheme: StateFlow<Boolean> = prefs.darkTheme
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /** Сохранить новую настройку темы */
    fun setDarkTheme(dark: Boolean) {
        // A write still pending when the ViewModel is cleared is cancelled. darkTheme changes only
        // when the DataStore flow emits, not here.
        viewModelScope.launch {
            prefs.setDarkTheme(dark)
        }
    }
}
