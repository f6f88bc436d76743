/*
 * Callable that approves one retro shift request by its id through the view model, passing null as
 * the second argument.
 */
package com.brilavik.app.presentation.ui.screens.admin

import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.presentation.viewmodel.AdminViewModel

internal class RetroApproveConfirm(
    private val vm: AdminViewModel,
    private val req: RetroShiftRequest
) : () -> Unit {
    override fun invoke() {
        vm.approveRetro(req.id, null)
    }
}
