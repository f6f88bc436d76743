/*
 * Draws the recruit request at a given index of the held list as a glass card, handing it and the
 * Int close callback to RecruitTabItemBody.
 */
package com.brilavik.app.presentation.ui.screens.chief

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brilavik.app.domain.model.RecruitRequest
import com.brilavik.app.presentation.ui.components.GlassCard

internal class RecruitTabItem(
    private val items: List<RecruitRequest>,
    private val onClose: (Int) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val req = items[index]
        GlassCard(
            content = { RecruitTabItemBody(req, onClose) }
        )
    }
}
