/*
 * Draws the employee at a given index of the held list as a clickable card that hands that user to
 * the shifts callback.
 */
package com.brilavik.app.presentation.ui.screens.chief

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.brilavik.app.domain.model.User
import com.brilavik.app.presentation.ui.components.GlassCard

internal class MyEmployeesTabItem(
    private val items: List<User>,
    private val onShifts: (User) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val emp = items[index]
        // Keyed on callback and employee, so one click lambda survives recompositions until either
        // changes.
        val onClick = remember(onShifts, emp) { { onShifts(emp) } }
        GlassCard(
            margin = 14.dp,
            onClick = onClick,
            content = { MyEmployeesTabBody(emp) }
        )
    }
}
