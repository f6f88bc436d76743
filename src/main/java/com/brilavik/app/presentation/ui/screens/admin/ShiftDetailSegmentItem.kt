/*
 * Draws the lazy list item at an index as a ShiftSegment inside a GlassCard with 14 dp vertical
 * padding.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.brilavik.app.domain.model.ShiftSegment
import com.brilavik.app.presentation.ui.components.GlassCard

class ShiftDetailSegmentItem(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The entry must be a ShiftSegment, or the cast throws.
        val seg = items[index] as ShiftSegment
        GlassCard(verticalPadding = 14.dp) {
            ShiftSegmentContent(seg)
        }
    }
}
