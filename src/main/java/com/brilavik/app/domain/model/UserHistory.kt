/*
 * Records a kind-value entry with its use count and last use time.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

data class UserHistory(
    val id: Int,
    val kind: String,
    val value: String,
    val usedCount: Int,
    val lastUsed: LocalDateTime
)
