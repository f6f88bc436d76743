package com.brilavik.app.domain.model

/** Чиф (начальник смены бригады). */
data class Chief(
    val id: Int,
    val name: String,
    val park: String,
    val phone: String?,
    val isActive: Boolean,
)
