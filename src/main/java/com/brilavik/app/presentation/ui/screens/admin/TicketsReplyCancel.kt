/*
 * Renders a 40dp close icon button that abandons a ticket reply by clearing both shared states.
 * replyTo becomes null, so no ticket is being answered, and the draft text is emptied so the next
 * reply starts blank.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brilavik.app.presentation.ui.theme.BrilaVik

@Composable
internal fun TicketsReplyCancel(
    replyTo: MutableState<Int?>,
    replyText: MutableState<String>
) {
    IconButton(
        onClick = { replyTo.value = null; replyText.value = "" },
        modifier = Modifier.size(40.dp)
    ) {
        Icon(Icons.Default.Close, null, tint = BrilaVik.TextSecondary, modifier = Modifier.size(16.dp))
    }
}
