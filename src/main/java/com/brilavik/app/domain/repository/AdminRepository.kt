/*
 * Declares administrator operations on users, shifts and reports as suspend functions, each
 * returning the domain Result wrapper, so callers run them from a coroutine and branch on success
 * or failure. The account actions take only a user id and yield Result<Unit>.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.DailyStats
import com.brilavik.app.domain.model.EmployeeShiftInfo
import com.brilavik.app.domain.model.ParkReport
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.model.UserRole

interface AdminRepository {
    /**
     * Every filter defaults to null, so a call with no arguments asks for the unfiltered list;
     * status is a plain String here, not UserStatus.
     */
    suspend fun getAllUsers(status: String? = null, park: String? = null, search: String? = null): Result<List<User>>
    suspend fun getPendingUsers(): Result<List<User>>
    suspend fun approveUser(id: Int): Result<Unit>
    suspend fun rejectUser(id: Int): Result<Unit>
    suspend fun blockUser(id: Int): Result<Unit>
    suspend fun unblockUser(id: Int): Result<Unit>
    suspend fun fireUser(id: Int): Result<Unit>
    suspend fun deleteUser(id: Int): Result<Unit>
    suspend fun changeUserRole(id: Int, role: UserRole): Result<Unit>
    suspend fun resetPassword(id: Int, newPassword: String): Result<Unit>
    suspend fun getWhoOnShift(): Result<List<EmployeeShiftInfo>>
    suspend fun getNotWorking(): Result<List<User>>
    suspend fun getDailySummary(): Result<List<DailyStats>>
    suspend fun getParkReport(park: String): Result<ParkReport>
    suspend fun getAllShifts(userId: Int? = null, park: String? = null): Result<List<Shift>>
    /**
     * The report comes back as a raw ByteArray rather than a parsed model, so the caller decides
     * how to save or open it.
     */
    suspend fun getExcelReport(period: String): Result<ByteArray>
    suspend fun createUser(username: String, password: String, fullName: String, phone: String?, park: String, chiefId: Int, role: UserRole): Result<User>
    suspend fun updateUser(id: Int, fullName: String?, phone: String?, park: String?, chiefId: Int?): Result<User>
}
