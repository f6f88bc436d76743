package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brilavik.app.domain.model.SupportTicket
import com.brilavik.app.presentation.ui.theme.BrilaVik
import com.brilavik.app.presentation.viewmodel.AdminViewModel

@Composable
internal fun TicketsReplySend(
    vm: AdminViewModel,
    ticket: SupportTicket,
    replyText: MutableState<String>,
    replyTo: MutableState<Int?>
) {
    // replyText is read before it is reset, so replyTicket gets the typed text. Afterwards replyTo
    // and the draft are cleared, exactly as cancel does. Blank text keeps the button disabled.
    IconButton(
        onClick = {
            vm.replyTicket(ticket.id, replyText.value)
            replyTo.value = null; replyText.value = ""
        },
        modifier = Modifier.size(40.dp),
        enabled = replyText.value.isNotBlank()
    ) {
        Icon(Icons.Default.Send, null, tint = BrilaVik.Teal, modifier = Modifier.size(18.dp))
    }
}
