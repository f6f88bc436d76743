/*
 * Enumerates notification kinds, from corrections and announcements to system messages.
 */
package com.brilavik.app.domain.model

enum class NotificationType { SHIFT_CORRECTION, PROFILE_CORRECTION, ANNOUNCEMENT, RETRO_APPROVED, RETRO_REJECTED, TICKET_REPLY, REGISTRATION_APPROVED, REGISTRATION_REJECTED, RECRUIT_REQUEST, SYSTEM }
