/*
 * Draws the lazy list item at the given index as a CorrectionRow.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brilavik.app.domain.model.ShiftCorrection

class ShiftDetailCorrectionItem(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The entry at this index must be a ShiftCorrection, or the cast throws.
        val item = items[index] as ShiftCorrection
        CorrectionRow(item)
    }
}
