/*
 * Renders one user row in a lazy list: it reads the item at the index, remembers action objects
 * built from the user and the view model, and passes them to UserRow with an unblock lambda.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brilavik.app.domain.model.User
import com.brilavik.app.presentation.viewmodel.AdminViewModel

class UsersTabItemContent(
    private val items: List<Any?>,
    private val onDetail: (Int) -> Unit,
    private val vm: AdminViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item at this index is not a User.
        val user = items[index] as User
        // Keying remember on the user rebuilds each action when the row shows a different user.
        val onDetailAction = remember(onDetail, user) { UsersTabDetailAction(onDetail, user) }
        val blockAction = remember(vm, user) { UsersTabBlockAction(vm, user) }
        val fireAction = remember(vm, user) { UsersTabFireAction(vm, user) }
        val roleAction = remember(vm, user) { UsersTabRoleAction(vm, user) }
        UserRow(user, onDetailAction, blockAction, fireAction, roleAction, { vm.unblockUser(user.id) })
    }
}
