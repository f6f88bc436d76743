/*
 * Queued day mark; Room assigns id on insert because it starts at 0, isSynced starts false so new
 * rows appear in getPending, and createdAt in epoch milliseconds sets their order.
 */
package com.brilavik.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "offline_day_marks")
data class OfflineDayMarkEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "user_id") val userId: Int,
    val date: String,
    @ColumnInfo(name = "date_to") val dateTo: String?,
    val type: String,
    val comment: String?,
    @ColumnInfo(name = "is_synced") val isSynced: Boolean = false,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis()
)
