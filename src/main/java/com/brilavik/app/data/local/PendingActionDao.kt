/*
 * Stores queued actions in Room and reads them oldest first, either as a live Flow or as a
 * one-time list. incrementRetry raises a row's retry counter and records the error, and
 * deleteFailedActions later removes rows that have reached three retries.
 */
package com.brilavik.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingActionDao {
    @Insert
    suspend fun insert(entity: PendingActionEntity): Long

    @Query("SELECT * FROM pending_actions ORDER BY createdAt ASC")
    fun getAll(): Flow<List<PendingActionEntity>>

    @Query("SELECT * FROM pending_actions ORDER BY createdAt ASC")
    suspend fun getAllPendingOnce(): List<PendingActionEntity>

    @Delete
    suspend fun delete(entity: PendingActionEntity)

    /**
     * A row starts at zero, so it is removed here after its third incrementRetry call.
     */
    @Query("DELETE FROM pending_actions WHERE retryCount >= 3")
    suspend fun deleteFailedActions()

    @Query("SELECT COUNT(*) FROM pending_actions")
    fun count(): Flow<Int>

    @Query("SELECT COUNT(*) FROM pending_actions")
    suspend fun countOnce(): Int

    @Query("UPDATE pending_actions SET retryCount = retryCount + 1, lastError = :error WHERE id = :id")
    suspend fun incrementRetry(id: Long, error: String? = null)
}
