/*
 * Binds one user to vm.changeUserRole as a (UserRole) -> Unit callback, so the caller supplies
 * only the new role and user.id is added on each invocation.
 */
package com.brilavik.app.presentation.ui.screens.admin

import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.presentation.viewmodel.AdminViewModel

class UsersTabRoleAction(
    private val vm: AdminViewModel,
    private val user: User
) : (UserRole) -> Unit {
    override fun invoke(newRole: UserRole) {
        vm.changeUserRole(user.id, newRole)
    }
}
