/*
 * Immutable notification for one user id, typed by NotificationType, with optional payload, read
 * flag and creation time.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class AppNotification(
    val id: Int,
    val userId: Int,
    val type: NotificationType,
    val title: String,
    val body: String,
    val payload: String?,
    val isRead: Boolean,
    val createdAt: LocalDateTime,
)
