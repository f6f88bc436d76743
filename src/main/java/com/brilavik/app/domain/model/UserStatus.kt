/*
 * Five account states a user record can carry, from PENDING to FIRED.
 */
package com.brilavik.app.domain.model

enum class UserStatus {
    PENDING,
    ACTIVE,
    REJECTED,
    BLOCKED,
    FIRED
}
