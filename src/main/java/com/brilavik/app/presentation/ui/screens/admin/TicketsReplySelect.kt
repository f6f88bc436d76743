/*
 * Renders a compact teal text button that starts a reply to one support ticket. It sets replyTo to
 * that ticket's id, the same state that cancel and send reset to null.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brilavik.app.domain.model.SupportTicket
import com.brilavik.app.presentation.ui.theme.BrilaVik

@Composable
internal fun TicketsReplySelect(
    ticket: SupportTicket,
    replyTo: MutableState<Int?>
) {
    // Choosing another ticket overwrites replyTo, so only one id is held at a time. The text in
    // replyText is not cleared here, so a half-typed draft carries over to the newly selected
    // ticket.
    TextButton(
        onClick = { replyTo.value = ticket.id },
        colors = ButtonDefaults.textButtonColors(contentColor = BrilaVik.Teal),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Icon(Icons.AutoMirrored.Filled.Reply, null, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Ответить", style = MaterialTheme.typography.bodySmall, fontSize = 11.sp)
    }
}
