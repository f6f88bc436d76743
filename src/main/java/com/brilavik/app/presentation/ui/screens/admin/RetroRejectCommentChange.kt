/*
 * Callable that copies each new text value into the shared reject comment, which
 * RetroRejectConfirm later sends.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.runtime.MutableState

internal class RetroRejectCommentChange(
    private val rejectComment: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        rejectComment.value = it
    }
}
