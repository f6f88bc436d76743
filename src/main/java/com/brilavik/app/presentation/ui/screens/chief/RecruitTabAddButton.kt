/*
 * Draws a full-width button with a person-add icon whose click flips a caller-owned boolean state,
 * the same holder the recruit form card receives.
 */
package com.brilavik.app.presentation.ui.screens.chief

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.brilavik.app.presentation.ui.components.NeonBtn

internal class RecruitTabAddButton(private val showForm: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Toggles the recruit request form
        val onClick = remember { { showForm.value = !showForm.value } }
        NeonBtn("➕ Подать заявку на подбор", onClick, Modifier.fillMaxWidth(),
                icon = Icons.Default.PersonAdd)
    }
}
