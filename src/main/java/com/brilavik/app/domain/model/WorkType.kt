package com.brilavik.app.domain.model

/**
 * A new value affects every exhaustive when over this enum.
 */
enum class WorkType {
    CAR,
    PARK
}
