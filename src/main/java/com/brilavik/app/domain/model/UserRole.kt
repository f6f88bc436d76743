/*
 * Declares the six user roles, in order from EMPLOYEE to SUPERADMIN.
 */
package com.brilavik.app.domain.model

enum class UserRole {
    EMPLOYEE, CHIEF, PARK_MANAGER, MANAGER, DIRECTOR, SUPERADMIN
}
