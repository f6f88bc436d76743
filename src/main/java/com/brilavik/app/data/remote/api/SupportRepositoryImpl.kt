/*
 * Backs SupportRepository with BrilaVikApi for support tickets. Each method passes safe two
 * lambdas: one makes the API call, and the other turns that call's DTO response into the domain
 * type. Create and reply send small maps as request bodies, keyed "text" and "reply".
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.SupportTicket
import com.brilavik.app.domain.repository.SupportRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SupportRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi
) : SupportRepository {

    override suspend fun getMyTickets(): Result<List<SupportTicket>> =
        safe({ api.getMyTickets() }, { list -> list.map { it.toDomain() } })

    override suspend fun createTicket(text: String): Result<SupportTicket> =
        safe({ api.createTicket(mapOf("text" to text)) }, { it.toDomain() })

    override suspend fun getAllTickets(): Result<List<SupportTicket>> =
        safe({ api.getAllTickets() }, { list -> list.map { it.toDomain() } })

    override suspend fun replyToTicket(id: Int, reply: String): Result<SupportTicket> =
        safe({ api.replyTicket(id, mapOf("reply" to reply)) }, { it.toDomain() })

    override suspend fun closeTicket(id: Int): Result<Unit> =
        safe({ api.closeTicket(id) }, { })
}
