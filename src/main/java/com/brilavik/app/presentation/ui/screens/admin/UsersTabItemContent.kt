package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.brilavik.app.domain.model.User
import com.brilavik.app.presentation.viewmodel.AdminViewModel

class UsersTabItemContent(
    private val items: List<Any?>,
    private val onDetail: (User) -> Unit,
    private val vm: AdminViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item must be a non-null User, or this cast throws.
        val user = items[index] as User
        // Keyed on user so each action is rebuilt when this slot shows another user, rather than
        // acting on a stale one.
        val onDetailAction = remember(onDetail, user) { UserRowAction1(onDetail, user) }
        val editAction = remember(vm, user) { UserRowAction2(vm, user) }
        val deleteAction = remember(vm, user) { UserRowAction3(vm, user) }
        val toggleAction = remember(vm, user) { UserRowAction4(vm, user) }
        UserRow(user, onDetailAction, editAction, deleteAction, toggleAction)
    }
}
