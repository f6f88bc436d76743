/*
 * Callable that clears the shared reject id to null without calling the view model.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class RetroRejectCancel(
    private val rejectId: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        rejectId.value = null
    }
}
