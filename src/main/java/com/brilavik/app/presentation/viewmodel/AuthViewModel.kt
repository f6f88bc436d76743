/*
 * Keeps the UI's sign-in state in one StateFlow and updates it from AuthRepository and
 * ChiefRepository calls run in viewModelScope. When the ViewModel is created, it checks the
 * session and sets the user only if the repository reports a login and getMe succeeds. Credential
 * logins set isLoading around the call and then store either the user or the error message. All
 * the alias methods go through that same path.
 */
package com.brilavik.app.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.Language
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.AuthRepository
import com.brilavik.app.domain.repository.ChiefRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val chiefRepository: ChiefRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Only this ViewModel writes the mutable flow, and callers see the read-only uiState. Each
     * update uses copy, so any field it does not name keeps its value.
     */
    private val _state = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _state.asStateFlow()

    init { checkSession() }

    private fun checkSession() {
        viewModelScope.launch {
            // With no stored login, the state stays at its defaults and isLoggedIn remains false
            // without calling getMe.
            if (!authRepository.isLoggedIn()) return@launch
            when (val result = authRepository.getMe()) {
                is Result.Success -> _state.update { it.copy(isLoggedIn = true, user = result.data) }
                else -> _state.update { it.copy(isLoggedIn = false) }
            }
        }
    }

    fun loginWithCredentials(username: String, password: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            // Only the username is trimmed. The password is passed exactly as typed, so spaces
            // around it count.
            when (val result = authRepository.loginWithCredentials(username.trim(), password)) {
                is Result.Success -> _state.update {
                    it.copy(isLoading = false, isLoggedIn = true, user = result.data)
                }
                is Result.Error -> _state.update { it.copy(isLoading = false, error = result.message) }
                is Result.Loading -> {}
            }
        }
    }

    // Aliases for loginWithCredentials
    fun login(phone: String, pin: String) = loginWithCredentials(phone, pin)
    /**
     * The username is fixed to admin, so the secret code acts as that account's password.
     */
    fun loginSuperAdmin(secretCode: String) = loginWithCredentials("admin", secretCode)
    fun loginChief(phone: String, pin: String) = loginWithCredentials(phone, pin)

    // Registration is disabled; it only reports an error
    fun register(telegramId: Long, fullName: String, phone: String, park: String, chiefId: Int, language: Language) {
        _state.update { it.copy(error = "Регистрация недоступна. Обратитесь к администратору.") }
    }

    fun loadChiefs(park: String) {
        viewModelScope.launch {
            // A failed fetch leaves the previous chiefs list in place instead of clearing it.
            when (val result = chiefRepository.getChiefs(park)) {
                is Result.Success -> _state.update { it.copy(chiefs = result.data) }
                else -> {}
            }
        }
    }

    fun logout() {
        // State resets before the repository write, so the login screen the caller opens next
        // sees no signed-in user; it also drops the chiefs list and any error.
        _state.update { AuthUiState() }
        viewModelScope.launch { authRepository.logout() }
    }

    fun refreshUser() {
        viewModelScope.launch {
            // Unlike checkSession, a failure here leaves isLoggedIn and the cached user unchanged.
            when (val result = authRepository.getMe()) {
                is Result.Success -> _state.update { it.copy(user = result.data) }
                else -> {}
            }
        }
    }

    fun clearError() = _state.update { it.copy(error = null) }
}
