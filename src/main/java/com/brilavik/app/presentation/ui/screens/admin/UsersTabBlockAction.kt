/*
 * Adapts blocking one user into a no-argument callback that forwards user.id to vm.blockUser when
 * invoked.
 */
package com.brilavik.app.presentation.ui.screens.admin

import com.brilavik.app.domain.model.User
import com.brilavik.app.presentation.viewmodel.AdminViewModel

class UsersTabBlockAction(
    private val vm: AdminViewModel,
    private val user: User
) : () -> Unit {
    override fun invoke() {
        vm.blockUser(user.id)
    }
}
