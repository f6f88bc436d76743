/*
 * Holds the trust screen's state and starts filling it from TrustRepository as soon as the view
 * model is created. load sets isLoading, awaits getMyTrustInfo in viewModelScope and then stores
 * either the data or the error message, clearing isLoading in both cases. A Loading result changes
 * nothing, so the flag stays set. A success does not clear an earlier error, and an error keeps
 * the earlier trustInfo.
 */
package com.brilavik.app.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.repository.TrustRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TrustViewModel @Inject constructor(
    private val trustRepo: TrustRepository
) : ViewModel() {

    private val _s = MutableStateFlow(TrustUiState())
    val uiState: StateFlow<TrustUiState> = _s.asStateFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            _s.update { it.copy(isLoading = true) }
            when (val r = trustRepo.getMyTrustInfo()) {
                is Result.Success -> _s.update { it.copy(isLoading = false, trustInfo = r.data) }
                is Result.Error   -> _s.update { it.copy(isLoading = false, error = r.message) }
                is Result.Loading -> {}
            }
        }
    }
}
