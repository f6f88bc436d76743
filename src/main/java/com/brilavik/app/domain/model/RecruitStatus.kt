/*
 * Lists the three states a RecruitRequest status can hold.
 */
package com.brilavik.app.domain.model

enum class RecruitStatus { PENDING, IN_PROGRESS, CLOSED }
