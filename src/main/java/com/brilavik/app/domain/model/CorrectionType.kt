/*
 * Correctable fields shared by the profile and shift correction requests, with each request
 * carrying one of them.
 */
package com.brilavik.app.domain.model

enum class CorrectionType {
    HOURS, FULL_NAME, PHONE,
    START_TIME, END_TIME,
    WORK_TYPE, CAR_NUMBER, ROUTE, STATUS
}
