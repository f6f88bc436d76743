/*
 * Shows one pending user from a fixed list inside a GlassCard. The user is picked by the given
 * index, and the view model is handed on to the card content.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brilavik.app.domain.model.User
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.viewmodel.AdminViewModel

class PendingUserItem(
    private val items: List<User>,
    private val vm: AdminViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie inside items, since Kotlin list indexing throws otherwise.
        val user = items[index]
        GlassCard {
            PendingUserCardContent(user = user, vm = vm)
        }
    }
}
