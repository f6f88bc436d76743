/*
 * Trust screen state: a loading flag, loaded info, and an optional error.
 */
package com.brilavik.app.presentation.viewmodel

data class TrustUiState(
    val isLoading: Boolean = false,
    val trustInfo: TrustInfo? = null,
    val error: String? = null
)
