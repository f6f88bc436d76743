/*
 * Row of cached_announcements, read and written by AnnouncementDao and keyed by id; cachedAt
 * defaults to the time the object is constructed, not when it is stored.
 */
package com.brilavik.app.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_announcements")
data class CachedAnnouncementEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val text: String,
    @ColumnInfo(name = "requires_ack") val requiresAck: Boolean,
    @ColumnInfo(name = "is_read") val isRead: Boolean,
    @ColumnInfo(name = "created_at") val createdAt: String,
    @ColumnInfo(name = "cached_at") val cachedAt: Long = System.currentTimeMillis()
)
