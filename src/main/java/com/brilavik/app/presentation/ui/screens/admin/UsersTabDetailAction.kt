/*
 * Binds onDetail to one user as a no-argument callback that passes user.id when invoked.
 */
package com.brilavik.app.presentation.ui.screens.admin

import com.brilavik.app.domain.model.User

class UsersTabDetailAction(
    private val onDetail: (Int) -> Unit,
    private val user: User
) : () -> Unit {
    override fun invoke() {
        onDetail.invoke(user.id)
    }
}
