/*
 * Callable that sends the typed reject comment for one request to the view model, then resets both
 * shared reject states.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.runtime.MutableState

import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.presentation.viewmodel.AdminViewModel

internal class RetroRejectConfirm(
    private val vm: AdminViewModel,
    private val req: RetroShiftRequest,
    private val rejectComment: MutableState<String>,
    private val rejectId: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        vm.rejectRetro(req.id, rejectComment.value)
        // The reset comes after the call, so the comment is read before it becomes an empty
        // string.
        rejectId.value = null
        rejectComment.value = ""
    }
}
