/*
 * Retro-shift repository backed by the BrilaVik API. Each method hands a network call and a mapper
 * to safe, which produces the domain Result. Create sends the work type as its enum constant name.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.domain.repository.RetroShiftRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RetroRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi,
) : RetroShiftRepository {

    override suspend fun getRetroShifts(): Result<List<RetroShiftRequest>> =
        safe({ api.getRetroShifts() }) { it.map(RetroDto::toDomain) }

    override suspend fun createRetroShift(
        shiftDate: String, startTime: String, endTime: String,
        workType: WorkType, carNumber: String?, route: String?, comment: String?
    ): Result<RetroShiftRequest> = safe({
        api.createRetro(CreateRetroDto(shiftDate, startTime, endTime, workType.name, carNumber, route, comment))
    }) { it.toDomain() }

    override suspend fun approveRetroShift(id: Int, comment: String?): Result<Unit> =
        safe({ api.approveRetro(id, buildMap { comment?.let { put("comment", it) } }) }) { }

    override suspend fun rejectRetroShift(id: Int, comment: String?): Result<Unit> =
        safe({ api.rejectRetro(id, buildMap { comment?.let { put("comment", it) } }) }) { }
}
