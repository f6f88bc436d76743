package com.brilavik.app.domain.model

/**
 * Used by RetroShiftRepository.createRetroShift; a new value affects every exhaustive when over
 * this enum.
 */
enum class WorkType {
    CAR,
    PARK
}
