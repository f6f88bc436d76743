/*
 * Holds one recruitment request as an immutable value: requester, park, headcount, timing, review
 * status and the admin's reply.
 */
package com.brilavik.app.domain.model

import java.time.LocalDateTime

/**
 * Schedule, shiftStart and deadline are kept as raw strings rather than parsed times; chiefName,
 * park, comment and adminComment may be null.
 */
data class RecruitRequest(
    val id          : Int,
    val chiefId     : Int,
    val chiefName   : String?,
    val park        : String?,
    val count       : Int,
    val schedule    : String,
    val shiftStart  : String,
    val deadline    : String,
    val comment     : String?,
    val status      : RecruitStatus,
    val adminComment: String?,
    val createdAt   : LocalDateTime
)
