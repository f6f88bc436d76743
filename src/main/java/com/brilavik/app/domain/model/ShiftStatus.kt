/*
 * The two values a Shift's status field can take.
 */
package com.brilavik.app.domain.model

enum class ShiftStatus {
    ACTIVE,
    CLOSED
}
