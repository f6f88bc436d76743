/*
 * Shows the recruit request form inside a glass card as one lazy-list item. It forwards five text
 * fields, the view model, the loading flag from the UI state and the form-visibility holder to
 * RecruitFormContent.
 */
package com.brilavik.app.presentation.ui.screens.chief

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.viewmodel.ChiefUiState
import com.brilavik.app.presentation.viewmodel.ChiefViewModel

/**
 * Field values live in caller-owned MutableState holders, so typed input outlives this card's
 * composition; RecruitFormContent gets their values and writes back through its callbacks.
 */
internal class RecruitTabFormCard(
    private val count: MutableState<String>,
    private val schedule: MutableState<String>,
    private val shiftStart: MutableState<String>,
    private val deadline: MutableState<String>,
    private val comment: MutableState<String>,
    private val vm: ChiefViewModel,
    private val state: State<ChiefUiState>,
    private val showForm: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Each field goes out as its current value plus a setter writing its holder, so an edit
        // recomposes the card content with the new text; reading state.value here makes it follow
        // isLoading too.
        GlassCard(
                content = { RecruitFormContent(count.value, { count.value = it },
                        schedule.value, { schedule.value = it }, shiftStart.value, { shiftStart.value = it },
                        deadline.value, { deadline.value = it }, comment.value, { comment.value = it },
                        state.value.isLoading, vm, showForm) })
    }
}
