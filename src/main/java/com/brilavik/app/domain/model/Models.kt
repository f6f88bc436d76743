/*
 * Ranks user roles numerically and derives permissions and start screens from those ranks;
 * canManage compares ROLE_LEVEL values, so the role hierarchy lives in that one map.
 */
package com.brilavik.app.domain.model

val ROLE_LEVEL = mapOf(
    UserRole.EMPLOYEE     to 1,
    UserRole.CHIEF        to 2,
    UserRole.PARK_MANAGER to 3,
    UserRole.MANAGER      to 4,
    UserRole.DIRECTOR     to 5,
    UserRole.SUPERADMIN   to 6,
)

val ROLE_LABELS: Map<UserRole, String> = mapOf(
    UserRole.EMPLOYEE     to "Сотрудник",
    UserRole.CHIEF        to "Нач. автоколонны",
    UserRole.PARK_MANAGER to "Рук. автопарка",
    UserRole.MANAGER      to "Менеджер",
    UserRole.DIRECTOR     to "Директор",
    UserRole.SUPERADMIN   to "Суперадмин",
)

fun UserRole.isManagerRole() = this in setOf(
    UserRole.CHIEF, UserRole.PARK_MANAGER,
    UserRole.MANAGER, UserRole.DIRECTOR, UserRole.SUPERADMIN
)

fun UserRole.canManage(target: UserRole): Boolean {
    // The comparison is strict, so equal roles can't manage each other, and an unmapped role
    // counts as 0; for example, DIRECTOR (5) over MANAGER (4) gives true.
    return (ROLE_LEVEL[this] ?: 0) > (ROLE_LEVEL[target] ?: 0)
}

/**
 * The when has no else branch, so every role must map to a screen.
 */
fun UserRole.startScreen(): String = when (this) {
    UserRole.SUPERADMIN, UserRole.DIRECTOR, UserRole.MANAGER -> "admin"
    UserRole.CHIEF, UserRole.PARK_MANAGER -> "chief"
    UserRole.EMPLOYEE -> "home"
}
