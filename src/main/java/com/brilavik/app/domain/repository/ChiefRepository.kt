/*
 * Groups suspend operations for chief records, their recruit requests and their employees, each
 * wrapped in the domain Result. The getMy calls take no user or chief id, so the implementation
 * must work out the current caller itself, whereas getEmployeeShifts names its user explicitly.
 * getChiefs takes an optional park that defaults to null.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.Chief
import com.brilavik.app.domain.model.EmployeeShiftInfo
import com.brilavik.app.domain.model.ParkReport
import com.brilavik.app.domain.model.RecruitRequest
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.User

interface ChiefRepository {
    suspend fun createChief(name: String, park: String, phone: String?): Result<Chief>
    suspend fun getChiefs(park: String? = null): Result<List<Chief>>
    suspend fun updateChief(id: Int, name: String, park: String, phone: String?): Result<Chief>
    suspend fun deactivateChief(id: Int): Result<Unit>
    /**
     * Schedule, shift start and deadline are passed as plain Strings; only comment is nullable.
     */
    suspend fun createRecruitRequest(count: Int, schedule: String, shiftStart: String, deadline: String, comment: String?): Result<RecruitRequest>
    suspend fun getRecruitRequests(): Result<List<RecruitRequest>>
    suspend fun closeRecruitRequest(id: Int): Result<Unit>
    suspend fun getMyEmployees(): Result<List<User>>
    suspend fun getMyEmployeesOnShift(): Result<List<EmployeeShiftInfo>>
    suspend fun getMyEmployeesNotWorking(): Result<List<User>>
    suspend fun getMyParkReport(park: String): Result<ParkReport>
    suspend fun getEmployeeShifts(userId: Int): Result<List<Shift>>
}
