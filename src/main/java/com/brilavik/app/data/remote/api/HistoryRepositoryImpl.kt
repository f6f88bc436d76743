/*
 * Fetches the user's history from BrilaVikApi and maps each HistoryDto to a UserHistory; the
 * request and the mapping are both passed to safe, which produces the Result.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.UserHistory
import com.brilavik.app.domain.repository.HistoryRepository
import java.time.LocalDateTime
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HistoryRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi,
) : HistoryRepository {

    override suspend fun getUserHistory(kind: String?): Result<List<UserHistory>> =
        safe({ api.getHistory(kind) }) { list ->
            list.map {
                UserHistory(
                    id = it.id,
                    kind = it.kind,
                    value = it.value,
                    usedCount = it.usedCount,
                    lastUsed = it.lastUsed.dt() ?: LocalDateTime.now(),
                )
            }
        }
}
