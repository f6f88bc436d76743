/*
 * Fetches UserHistory entries, optionally filtered by a nullable kind String.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.UserHistory

interface HistoryRepository {
    suspend fun getUserHistory(kind: String? = null): Result<List<UserHistory>>
}
