package com.brilavik.app.domain.model

// ── Auth ────────────────────────────────────────────────────────────
data class RegisterRequest(
    val telegramId: Long,
    val fullName: String,
    val phone: String,
    val park: String,
    val chiefId: Int,
    val language: Language
)
