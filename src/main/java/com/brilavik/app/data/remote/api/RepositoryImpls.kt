package com.brilavik.app.data.remote.api

import com.brilavik.app.domain.model.Announcement
import com.brilavik.app.domain.model.AppNotification
import com.brilavik.app.domain.model.Chief
import com.brilavik.app.domain.model.CorrectionType
import com.brilavik.app.domain.model.EmployeeShiftInfo
import com.brilavik.app.domain.model.Language
import com.brilavik.app.domain.model.NotificationType
import com.brilavik.app.domain.model.ParkReport
import com.brilavik.app.domain.model.ProfileCorrection
import com.brilavik.app.domain.model.RecruitRequest
import com.brilavik.app.domain.model.RecruitStatus
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.RetroShiftRequest
import com.brilavik.app.domain.model.RetroStatus
import com.brilavik.app.domain.model.Shift
import com.brilavik.app.domain.model.ShiftCorrection
import com.brilavik.app.domain.model.ShiftPhoto
import com.brilavik.app.domain.model.ShiftSegment
import com.brilavik.app.domain.model.ShiftStatus
import com.brilavik.app.domain.model.SupportTicket
import com.brilavik.app.domain.model.TicketStatus
import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.domain.model.UserStats
import com.brilavik.app.domain.model.UserStatus
import com.brilavik.app.domain.model.WorkType
import kotlinx.coroutines.CancellationException
import retrofit2.Response
import timber.log.Timber
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

// ─── Shared helpers ───────────────────────────────────────────────────────────

private val ISO: DateTimeFormatter = DateTimeFormatter.ISO_DATE_TIME

/**
 * Has four outcomes. A success with a body gives `Success(map(body))`. A success without a body,
 * such as a 204, gives `Error("Empty response", 204)`. A non-success gives the error body text, or
 * `"Error <code>"`, together with the HTTP code. A thrown exception is logged and becomes an error
 * with no code.
 */
internal suspend fun <T, R> safe(call: suspend () -> Response<T>, map: (T) -> R): Result<R> =
    try {
        // The call runs inside the try, so connection and parsing exceptions become `Result.Error`
        // instead of reaching the caller.
        val r = call()
        // `map` also runs inside the try, so an exception thrown while mapping the body is
        // reported as a network-style error as well.
        if (r.isSuccessful) r.body()?.let { Result.Success(map(it)) } ?: Result.Error("Empty response", r.code())
        else Result.Error(r.errorBody()?.string() ?: "Error ${r.code()}", r.code())
    } catch (e: CancellationException) {
        // `CancellationException` is an `Exception`, so this catch must come before the general
        // one. Rethrowing it lets coroutine cancellation propagate instead of being turned into an
        // error result.
        throw e
    } catch (e: Exception) { Timber.e(e); Result.Error(e.message ?: "Network error") }

// Unparseable or missing timestamps become null
internal fun String?.dt(): LocalDateTime? = this?.let { runCatching { LocalDateTime.parse(it, ISO) }.getOrNull() }

// ─── API → Domain ─────────────────────────────────────────────────────────────

internal fun UserDto.toDomain() = User(
    id = id, 0L, fullName = fullName, username = username, phone = phone,
    language = when(language.lowercase()) { "ky"->Language.KY; "tg"->Language.TG; "uz"->Language.UZ; else->Language.RU },
    park = park, chiefId = chiefId, chiefName = chiefName,
    role = when(role.uppercase()) {
        "SUPERADMIN"->UserRole.SUPERADMIN; "PARK_MANAGER"->UserRole.PARK_MANAGER
        "CHIEF"->UserRole.CHIEF; "DIRECTOR"->UserRole.DIRECTOR
        "MANAGER"->UserRole.MANAGER; else->UserRole.EMPLOYEE
    },
    status = when(status.uppercase()) {
        "PENDING"->UserStatus.PENDING; "FIRED"->UserStatus.FIRED
        "REJECTED"->UserStatus.REJECTED; "BLOCKED"->UserStatus.BLOCKED
        else->UserStatus.ACTIVE
    },
    isDayOff = isDayOff, firedAt = firedAt.dt(), createdAt = createdAt.dt()
)

/**
 * Only "CAR", in any case, maps to `CAR`; every other value, unknown ones included, becomes
 * `PARK`. A missing `startedAt` is replaced by the time of mapping, while `endedAt` stays null.
 */
internal fun SegmentDto.toDomain() = ShiftSegment(
    id = id, shiftId = shiftId,
    workType = if (workType.uppercase() == "CAR") WorkType.CAR else WorkType.PARK,
    carNumber = carNumber, route = route, changeReason = changeReason,
    startedAt = startedAt.dt() ?: LocalDateTime.now(), endedAt = endedAt.dt()
)

/**
 * An unparseable `takenAt` falls back to the moment of mapping, so the photo time can drift from
 * the server's.
 */
internal fun PhotoDto.toDomain() = ShiftPhoto(
    id = id, shiftId = shiftId, fileId = fileId, filePath = filePath,
    takenAt = takenAt.dt() ?: LocalDateTime.now()
)

/**
 * The enum name is looked up after uppercasing, so "hours" gives `HOURS`. Any name the enum lacks
 * also falls back to `HOURS`.
 */
internal fun ShiftCorrectionDto.toDomain() = ShiftCorrection(
    id = id, shiftId = shiftId, correctedBy = correctedBy,
    correctedByName = correctedByName,
    correctionType = runCatching { CorrectionType.valueOf(correctionType.uppercase()) }.getOrDefault(CorrectionType.HOURS),
    oldValue = oldValue, newValue = newValue, comment = comment,
    createdAt = createdAt.dt() ?: LocalDateTime.now(), notificationSent = notificationSent
)

/**
 * Uses the same lookup as shift corrections, but an unknown type falls back to `FULL_NAME` instead
 * of `HOURS`.
 */
internal fun ProfileCorrectionDto.toDomain() = ProfileCorrection(
    id = id, userId = userId, correctedBy = correctedBy, correctedByName = correctedByName,
    correctionType = runCatching { CorrectionType.valueOf(correctionType.uppercase()) }.getOrDefault(CorrectionType.FULL_NAME),
    oldValue = oldValue, newValue = newValue, comment = comment,
    createdAt = createdAt.dt() ?: LocalDateTime.now()
)

/**
 * Only "ACTIVE" yields an active shift; any other status, unknown ones included, is treated as
 * `CLOSED`. Nested segments, photos and corrections are converted with the mappers above.
 */
internal fun ShiftDto.toDomain() = Shift(
    id = id, userId = userId, userFullName = userFullName, userPark = userPark,
    startTime = startTime.dt() ?: LocalDateTime.now(), endTime = endTime.dt(),
    hours = hours, originalHours = originalHours,
    status = if (status.uppercase() == "ACTIVE") ShiftStatus.ACTIVE else ShiftStatus.CLOSED,
    segments = segments.map { it.toDomain() },
    photos = photos.map { it.toDomain() },
    corrections = corrections.map { it.toDomain() }
)

/**
 * Fields pass through unchanged apart from `createdAt`, which falls back to the current time.
 */
internal fun AnnouncementDto.toDomain() = Announcement(
    id = id, title = title, text = text, authorId = authorId,
    authorName = authorName, isActive = isActive, requiresAck = requiresAck,
    createdAt = createdAt.dt() ?: LocalDateTime.now(), isRead = isRead, readCount = readCount
)

/**
 * "ANSWERED" and "CLOSED" are recognised, and every other status becomes `OPEN`.
 */
internal fun TicketDto.toDomain() = SupportTicket(
    id = id, userId = userId, userFullName = userFullName, text = text,
    status = when(status.uppercase()) { "ANSWERED"->TicketStatus.ANSWERED; "CLOSED"->TicketStatus.CLOSED; else->TicketStatus.OPEN },
    adminReply = adminReply,
    createdAt = createdAt.dt() ?: LocalDateTime.now(), answeredAt = answeredAt.dt()
)

/**
 * The date and time strings are kept as sent, without parsing. An unrecognised status becomes
 * `PENDING`, and a non-"CAR" work type becomes `PARK`.
 */
internal fun RetroDto.toDomain() = RetroShiftRequest(
    id = id, userId = userId, userFullName = userFullName,
    shiftDate = shiftDate, startTimeStr = startTimeStr, endTimeStr = endTimeStr,
    workType = if (workType.uppercase() == "CAR") WorkType.CAR else WorkType.PARK,
    carNumber = carNumber, route = route, comment = comment,
    status = when(status.uppercase()) { "APPROVED"->RetroStatus.APPROVED; "REJECTED"->RetroStatus.REJECTED; else->RetroStatus.PENDING },
    adminComment = adminComment,
    createdAt = createdAt.dt() ?: LocalDateTime.now()
)

/**
 * A plain field-for-field copy with no normalisation.
 */
internal fun ChiefDto.toDomain() = Chief(id = id, name = name, park = park, phone = phone, isActive = isActive)

/**
 * Unlike segments, a null `workType` stays null, and `status` is kept as the raw string.
 */
internal fun EmpInfoDto.toDomain() = EmployeeShiftInfo(
    userId = userId, fullName = fullName, status = status,
    startTime = startTime.dt(), hours = hours,
    workType = workType?.let { if (it.uppercase() == "CAR") WorkType.CAR else WorkType.PARK },
    carNumber = carNumber, route = route
)

/**
 * The counts are copied as the server sends them and are not recomputed from `employees`.
 */
internal fun ParkReportDto.toDomain() = ParkReport(
    park = park, totalStaff = totalStaff, onShift = onShift,
    notWorking = notWorking, dayOff = dayOff,
    employees = employees.map { it.toDomain() }
)

/**
 * Each recent shift goes through the full shift mapper, so its segments, photos and corrections
 * are converted too.
 */
internal fun UserStatsDto.toDomain() = UserStats(
    totalShifts = totalShifts, totalHours = totalHours,
    currentMonthShifts = currentMonthShifts, currentMonthHours = currentMonthHours,
    averageHoursPerShift = averageHoursPerShift,
    recentShifts = recentShifts.map { it.toDomain() }
)

/**
 * Unknown notification types fall back to `SYSTEM`, so a new server-side type does not fail the
 * mapping.
 */
internal fun NotifDto.toDomain() = AppNotification(
    id = id, userId = userId,
    type = runCatching { NotificationType.valueOf(type.uppercase()) }.getOrDefault(NotificationType.SYSTEM),
    title = title, body = body, payload = payload, isRead = isRead,
    createdAt = createdAt.dt() ?: LocalDateTime.now()
)

/**
 * Any status other than IN_PROGRESS or CLOSED becomes PENDING.
 */
internal fun RecruitRequestDto.toRecruitDomain() = RecruitRequest(
    id = id, chiefId = chiefId, chiefName = chiefName, park = park,
    count = count, schedule = schedule, shiftStart = shiftStart,
    deadline = deadline, comment = comment,
    status = when(status.uppercase()) { "IN_PROGRESS"->RecruitStatus.IN_PROGRESS; "CLOSED"->RecruitStatus.CLOSED; else->RecruitStatus.PENDING },
    adminComment = adminComment,
    createdAt = createdAt.dt() ?: LocalDateTime.now()
)
