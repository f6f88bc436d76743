/*
 * Wraps vm.fireUser for one user as a no-argument callback that forwards user.id when invoked.
 */
package com.brilavik.app.presentation.ui.screens.admin

import com.brilavik.app.domain.model.User
import com.brilavik.app.presentation.viewmodel.AdminViewModel

class UsersTabFireAction(
    private val vm: AdminViewModel,
    private val user: User
) : () -> Unit {
    override fun invoke() {
        vm.fireUser(user.id)
    }
}
