/*
 * Implements the admin repository by forwarding each operation to the BrilaVik API and converting
 * the response DTOs into domain models. Every method hands two lambdas to safe: one performs the
 * network call and the other maps the response body into the value carried by the returned Result.
 * The class keeps no state beyond the injected API, so its methods can be called in any order, and
 * it is provided as a singleton.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.DailyStats
import com.brilavik.app.domain.model.EmployeeShiftInfo
import com.brilavik.app.domain.model.ParkReport
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.domain.repository.AdminRepository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Admin repository implementation backed by the Retrofit API.
 */
@Singleton
class AdminRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi
) : AdminRepository {

    override suspend fun getAllUsers(status: String?, park: String?, search: String?): Result<List<User>> {
        return safe({ api.getAllUsers(status, park, search) }) { list -> list.map { it.toDomain() } }
    }

    override suspend fun getPendingUsers(): Result<List<User>> {
        // Reuses the general user listing endpoint, with status fixed to pending and no park or
        // search filter.
        return safe({ api.getAllUsers(status = "pending") }) { list -> list.map { it.toDomain() } }
    }

    override suspend fun createUser(
        username: String, password: String, fullName: String,
        phone: String?, park: String, chiefId: Int, role: UserRole
    ): Result<User> {
        return safe({
            // The role is sent as the enum constant's name in lower case. The response wraps the
            // new account in a user field, and only that field is mapped to the domain model.
            api.createUser(CreateUserDto(username, password, fullName, phone, park, chiefId, role.name.lowercase()))
        }) { it.user.toDomain() }
    }

    override suspend fun updateUser(id: Int, fullName: String?, phone: String?, park: String?, chiefId: Int?): Result<User> {
        return safe({
            // The id goes to the endpoint separately, while every optional field, null or not, is
            // packed into UpdateUserDto.
            api.updateUser(id, UpdateUserDto(fullName, phone, park, chiefId))
        }) { it.toDomain() }
    }

    override suspend fun resetPassword(id: Int, newPassword: String): Result<Unit> {
        // The new password travels as a single-entry map under the key new_password. The mapper
        // ignores the body, so success yields Unit.
        return safe({ api.resetPassword(id, mapOf("new_password" to newPassword)) }) { }
    }

    override suspend fun approveUser(id: Int): Result<Unit> {
        return safe({ api.approveUser(id) }) { }
    }

    override suspend fun rejectUser(id: Int): Result<Unit> {
        return safe({ api.rejectUser(id) }) { }
    }

    override suspend fun blockUser(id: Int): Result<Unit> {
        return safe({ api.blockUser(id) }) { }
    }

    override suspend fun unblockUser(id: Int): Result<Unit> {
        return safe({ api.unblockUser(id) }) { }
    }

    override suspend fun fireUser(id: Int): Result<Unit> {
        return safe({ api.fireUser(id) }) { }
    }

    override suspend fun deleteUser(id: Int): Result<Unit> {
        return safe({ api.deleteUser(id) }) { }
    }

    override suspend fun changeUserRole(id: Int, role: UserRole): Result<Unit> {
        // Uses the same lower-case role encoding as createUser, sent as a map under the key role.
        return safe({ api.changeRole(id, mapOf("role" to role.name.lowercase())) }) { }
    }

    override suspend fun getWhoOnShift(): Result<List<EmployeeShiftInfo>> {
        return safe({ api.whoOnShift() }) { list -> list.map { it.toDomain() } }
    }

    override suspend fun getNotWorking(): Result<List<User>> {
        return safe({ api.notWorking() }) { list -> list.map { it.toDomain() } }
    }

    override suspend fun getParkReport(park: String): Result<ParkReport> {
        return safe({ api.parkReport(park) }) { it.toDomain() }
    }

    override suspend fun getDailySummary(): Result<List<DailyStats>> {
        return safe({ api.dailySummary() }) { list ->
            list.map { DailyStats(it.date, it.totalShifts, it.totalHours, it.onShiftCount, it.notWorkingCount) }
        }
    }

    override suspend fun getAllShifts(userId: Int?, park: String?): Result<List<Shift>> {
        return safe({ api.getAllShifts(userId, park) }) { list -> list.map { it.toDomain() } }
    }

    override suspend fun getExcelReport(period: String): Result<ByteArray> {
        // The raw response body is read fully into memory with bytes(), so the whole spreadsheet
        // is held as one byte array.
        return safe({ api.excelReport(period) }) { it.bytes() }
    }
}
