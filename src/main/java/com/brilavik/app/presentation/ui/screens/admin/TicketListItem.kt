/*
 * Renders one support ticket as a card by taking the ticket at index i and passing it, with the
 * reply state and view model, to TabsContentItem, whose result becomes the GlassCard content.
 * Every item drawn by one instance shares the same replyTo and replyText state objects.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brilavik.app.domain.model.SupportTicket
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.viewmodel.AdminViewModel

class TicketListItem(
    private val items: List<SupportTicket>,
    private val replyTo: MutableState<Int?>,
    private val replyText: MutableState<String>,
    private val vm: AdminViewModel
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        // i must be a valid index into items, or the list lookup throws IndexOutOfBoundsException.
        val ticket: SupportTicket = items[i]
        GlassCard(
            content = TabsContentItem(
                ticket = ticket,
                replyTo = replyTo,
                replyText = replyText,
                vm = vm
            )
        )
    }
}
