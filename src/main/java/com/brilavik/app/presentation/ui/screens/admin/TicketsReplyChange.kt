/*
 * Provides the draft reply field inside a row. Each keystroke goes straight into the shared
 * replyText, which the send and cancel buttons also read and clear, so the field always shows that
 * state.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.TicketsReplyChange(replyText: MutableState<String>) {
    // weight(1f) takes the row width its siblings leave, and the field grows to at most three
    // lines.
    OutlinedTextField(
        value = replyText.value,
        onValueChange = { replyText.value = it },
        placeholder = { Text("Ваш ответ...", fontSize = 13.sp) },
        modifier = Modifier
            .weight(1f)
            .heightIn(min = 52.dp),
        maxLines = 3,
        textStyle = MaterialTheme.typography.bodySmall
    )
}
