/*
 * Holds a support ticket's text, status, optional admin reply and timestamps.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class SupportTicket(
    val id: Int,
    val userId: Int,
    val userFullName: String?,
    val text: String,
    val status: TicketStatus,
    val adminReply: String?,
    val createdAt: LocalDateTime,
    val answeredAt: LocalDateTime?
)
