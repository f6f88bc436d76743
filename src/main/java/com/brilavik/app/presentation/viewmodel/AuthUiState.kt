/*
 * Immutable snapshot of login screen state; until replaced, parks holds two fixed names and chiefs
 * is empty.
 */
package com.brilavik.app.presentation.viewmodel

import com.brilavik.app.domain.model.Chief
import com.brilavik.app.domain.model.User

data class AuthUiState(
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val user: User? = null,
    val error: String? = null,
    val chiefs: List<Chief> = emptyList(),
    val parks: List<String> = listOf(
        "Автопарк 1", "Автопарк 2"
    ),
    val isPinSetup: Boolean = false
)
