/*
 * Callable that stores one request's id as the shared reject id; RetroRejectCancel and
 * RetroRejectConfirm later reset it to null.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.runtime.MutableState

import com.brilavik.app.domain.model.RetroShiftRequest

internal class RetroRejectStart(
    private val req: RetroShiftRequest,
    private val rejectId: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        rejectId.value = req.id
    }
}
