/*
 * Holds a user's profile, role, status and optional chief link.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

/**
 * telegramId defaults to 0L, and username, createdAt and token default to null when omitted.
 */
data class User(
    val id: Int,
    val telegramId: Long = 0L,
    val fullName: String,
    val username: String? = null,
    val phone: String?,
    val language: Language,
    val park: String?,
    val chiefId: Int?,
    val chiefName: String?,
    val role: UserRole,
    val status: UserStatus,
    val isDayOff: Boolean,
    val firedAt: LocalDateTime?,
    val createdAt: LocalDateTime? = null,
    val token: String? = null
)
