/*
 * Immutable announcement value holding title, text, author id and optional name, active and
 * acknowledgement flags, creation time, read flag and read count.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class Announcement(
    val id: Int,
    val title: String,
    val text: String,
    val authorId: Int,
    val authorName: String?,
    val isActive: Boolean,
    val requiresAck: Boolean,
    val createdAt: LocalDateTime,
    val isRead: Boolean,
    val readCount: Int,
)
