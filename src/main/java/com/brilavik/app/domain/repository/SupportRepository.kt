/*
 * getMyTickets and createTicket cover the caller's own tickets, getAllTickets lists every ticket,
 * and reply and close each target a single ticket by id.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.SupportTicket

interface SupportRepository {
    suspend fun getMyTickets(): Result<List<SupportTicket>>
    suspend fun createTicket(text: String): Result<SupportTicket>
    suspend fun getAllTickets(): Result<List<SupportTicket>>
    suspend fun replyToTicket(id: Int, reply: String): Result<SupportTicket>
    suspend fun closeTicket(id: Int): Result<Unit>
}
