/*
 * Lists the three states a support ticket's status can take.
 */
package com.brilavik.app.domain.model

enum class TicketStatus {
    OPEN, ANSWERED, CLOSED
}
