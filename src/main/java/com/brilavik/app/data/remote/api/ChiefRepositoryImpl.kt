/*
 * Implements the chief-facing repository by forwarding each operation to the injected BrilaVikApi
 * and turning responses into domain models. Every method hands safe two lambdas: one that makes
 * the network call and one that maps the returned DTO, or list of DTOs, to domain types. The
 * Result produced by safe is returned unchanged. The class keeps no state of its own besides the
 * api reference, so its methods can be called in any order.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.Chief
import com.brilavik.app.domain.model.EmployeeShiftInfo
import com.brilavik.app.domain.model.ParkReport
import com.brilavik.app.domain.model.RecruitRequest
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.repository.ChiefRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChiefRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi
) : ChiefRepository {

    /**
     * A null park is passed through to the api as is; the mapping here does not filter anything.
     */
    override suspend fun getChiefs(park: String?): Result<List<Chief>> =
        safe({ api.getChiefs(park) }) { it.map { dto -> dto.toDomain() } }

    override suspend fun createChief(name: String, park: String, phone: String?): Result<Chief> =
        safe({
            // name and park are always sent, but the phone key is left out entirely when phone is
            // null.
            api.createChief(buildMap {
                put("name", name)
                put("park", park)
                if (phone != null) put("phone", phone)
            })
        }) { it.toDomain() }

    override suspend fun updateChief(id: Int, name: String, park: String, phone: String?): Result<Chief> =
        safe({
            // Same body shape as createChief, with id choosing which chief to update.
            api.updateChief(id, buildMap {
                put("name", name)
                put("park", park)
                if (phone != null) put("phone", phone)
            })
        }) { it.toDomain() }

    override suspend fun deactivateChief(id: Int): Result<Unit> =
        safe({ api.deactivateChief(id) }) {}

    override suspend fun getMyEmployees(): Result<List<User>> =
        safe({ api.getMyEmployees() }) { it.map { dto -> dto.toDomain() } }

    override suspend fun getMyEmployeesOnShift(): Result<List<EmployeeShiftInfo>> =
        safe({ api.getMyOnShift() }) { it.map { dto -> dto.toDomain() } }

    override suspend fun getMyEmployeesNotWorking(): Result<List<User>> =
        safe({ api.getMyNotWorking() }) { it.map { dto -> dto.toDomain() } }

    override suspend fun getMyParkReport(park: String): Result<ParkReport> =
        safe({ api.getMyParkReport(park) }) { it.toDomain() }

    override suspend fun getEmployeeShifts(userId: Int): Result<List<Shift>> =
        safe({ api.getEmployeeShifts(userId) }) { it.map { dto -> dto.toDomain() } }

    override suspend fun getRecruitRequests(): Result<List<RecruitRequest>> =
        safe({ api.getRecruitRequests() }) { list -> list.map { it.toRecruitDomain() } }

    override suspend fun createRecruitRequest(count: Int, schedule: String, shiftStart: String, deadline: String, comment: String?): Result<RecruitRequest> =
        safe({
            // The arguments are positional, so their order must match CreateRecruitDto's
            // constructor parameters.
            api.createRecruitRequest(CreateRecruitDto(count, schedule, shiftStart, deadline, comment))
        }) { it.toRecruitDomain() }

    override suspend fun closeRecruitRequest(id: Int): Result<Unit> =
        safe({ api.closeRecruitRequest(id) }) {}
}
