/*
 * Lists the three review outcomes a RetroShiftRequest status can hold.
 */
package com.brilavik.app.domain.model

enum class RetroStatus { PENDING, APPROVED, REJECTED }
