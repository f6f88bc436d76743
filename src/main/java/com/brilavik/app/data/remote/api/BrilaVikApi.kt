/*
 * Declares the backend HTTP endpoints as a Retrofit interface whose implementation is generated
 * from the annotations. Every function suspends and returns a Retrofit Response, so callers must
 * check the status and body themselves. The functions are grouped by area: auth, shifts, photos,
 * trust, history, retro shifts, announcements, support tickets, day marks, admin users, reports,
 * recruiting, chiefs, corrections and super-admin. Several functions share a verb and path but
 * differ in body type or in the DTO the response is decoded into, so the same server route can be
 * read through more than one Kotlin view.
 */
package com.brilavik.app.data.remote.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths carry no leading slash, so Retrofit resolves them relative to the configured base URL,
 * including any path the base URL has.
 */
interface BrilaVikApi {

    // ── Auth ────────────────────────────────────────────────────────────────

    @POST("auth/register")
    suspend fun register(@Body body: RegisterDto): Response<AuthResponseDto>

    @POST("auth/login")
    suspend fun login(@Body body: LoginDto): Response<AuthResponseDto>

    /**
     * This hits the same route as login, but sends a LoginCredentialsDto body instead of a
     * LoginDto.
     */
    @POST("auth/login")
    suspend fun loginWithCredentials(@Body body: LoginCredentialsDto): Response<AuthResponseDto>

    @POST("auth/logout")
    suspend fun logout(): Response<MsgDto>

    @GET("auth/me")
    suspend fun getMe(): Response<UserDto>

    // ── Shifts ───────────────────────────────────────────────────────────────

    @GET("shifts/active")
    suspend fun getActiveShift(): Response<ActiveShiftResponseDto>

    @POST("shifts/start")
    suspend fun startShift(@Body body: StartShiftDto): Response<ShiftDto>

    /**
     * By default the body is an empty map, which is sent as an empty JSON object; any values are
     * sent as numbers under string keys.
     */
    @POST("shifts/{id}/end")
    suspend fun endShift(@Path("id") id: Int, @Body body: Map<String, Double> = emptyMap()): Response<ShiftDto>

    /**
     * The page size defaults to 20, so the third page is limit 20 with offset 40.
     */
    @GET("shifts/my")
    suspend fun getMyShifts(
        @Query("limit") limit: Int = 20,
        @Query("offset") offset: Int = 0,
    ): Response<List<ShiftDto>>

    // ── Photos ────────────────────────────────────────────────────────────────

    @Multipart
    @POST("photos/upload")
    suspend fun uploadPhoto(
        @Part photo: MultipartBody.Part,
    ): Response<PhotoDto>

    // ── Trust score ───────────────────────────────────────────────────────────

    @GET("trust/score")
    suspend fun getMyTrust(): Response<TrustInfoDto>

    /**
     * This is the same request as getMyTrust; only the function name differs, and the caller reads
     * the answer from TrustInfoDto.
     */
    @GET("trust/score")
    suspend fun photoRequired(): Response<TrustInfoDto>

    // ── History ───────────────────────────────────────────────────────────────

    @GET("shifts/my")
    suspend fun getHistory(@Query("kind") kind: String? = null): Response<List<HistoryDto>>

    // ── Retro shifts ─────────────────────────────────────────────────────────────

    @GET("retro-shifts/my")
    suspend fun getRetroShifts(): Response<List<RetroDto>>

    @POST("retro-shifts")
    suspend fun createRetro(@Body body: CreateRetroDto): Response<RetroDto>

    // ── Уведомления ───────────────────────────────────────────────────────────

    @GET("announcements")
    suspend fun getAnnouncements(): Response<List<AnnouncementDto>>

    @POST("announcements/{id}/read")
    suspend fun markRead(@Path("id") id: Int): Response<MsgDto>

    /**
     * This returns the whole announcement list, not a number, so any unread count has to be worked
     * out from the list by the caller.
     */
    @GET("announcements")
    suspend fun getUnreadCount(): Response<List<AnnouncementDto>>

    // ── Сообщение водителю ────────────────────────────────────────────────────

    @GET("support/tickets/my")
    suspend fun getMyTickets(): Response<List<TicketDto>>

    @POST("support/tickets")
    suspend fun createTicket(@Body body: Map<String, String>): Response<TicketDto>

    /**
     * This is the same route as getAnnouncements, but each item is decoded as NotifDto rather than
     * AnnouncementDto.
     */
    @GET("announcements")
    suspend fun getNotifications(): Response<List<NotifDto>>

    /**
     * This is the same request as markRead.
     */
    @POST("announcements/{id}/read")
    suspend fun markNotifRead(@Path("id") id: Int): Response<MsgDto>

    @POST("announcements/read-all")
    suspend fun markAllRead(): Response<MsgDto>

    // ── Календарь ─────────────────────────────────────────────────────────────

    @GET("day-marks/my")
    suspend fun getMyDayMarks(@Query("from") from: String, @Query("to") to: String): Response<List<DayMarkDto>>

    @POST("day-marks")
    suspend fun upsertDayMark(@Body body: CreateDayMarkDto): Response<DayMarkDto>

    /**
     * This posts to the same route as upsertDayMark, but with a free-form string map body, and it
     * decodes the reply as MsgDto instead of DayMarkDto.
     */
    @POST("day-marks")
    suspend fun markDayOff(@Body body: Map<String, String>): Response<MsgDto>

    /**
     * Retrofit URL-encodes both path values before putting them into the route.
     */
    @DELETE("day-marks/{userId}/{date}")
    suspend fun deleteDayMark(@Path("userId") userId: Int, @Path("date") date: String): Response<MsgDto>

    // ── Управлять автопарком ─────────────────────────────────────────────────────

    @GET("admin/shifts")
    suspend fun getEmployeeShifts(@Query("user_id") userId: Int): Response<List<ShiftDto>>

    /**
     * Map values may be null here, unlike rejectRetro, whose values are non-null strings.
     */
    @POST("retro-shifts/{id}/approve")
    suspend fun approveRetro(@Path("id") id: Int, @Body body: Map<String, String?>): Response<MsgDto>

    @POST("retro-shifts/{id}/reject")
    suspend fun rejectRetro(@Path("id") id: Int, @Body body: Map<String, String>): Response<MsgDto>

    /**
     * This is the same unfiltered admin/users request as getPendingUsers.
     */
    @GET("admin/users")
    suspend fun getMyEmployees(): Response<List<UserDto>>

    @POST("support/tickets/{id}/reply")
    suspend fun replyTicket(@Path("id") id: Int, @Body body: Map<String, String>): Response<TicketDto>

    @POST("support/tickets/{id}/close")
    suspend fun closeTicket(@Path("id") id: Int): Response<MsgDto>

    // ── Управлять приложением ────────────────────────────────────────────────────

    @GET("admin/users")
    suspend fun getPendingUsers(): Response<List<UserDto>>

    @POST("admin/users/{id}/approve")
    suspend fun approveUser(@Path("id") id: Int): Response<MsgDto>

    @POST("admin/users/{id}/reject")
    suspend fun rejectUser(@Path("id") id: Int): Response<MsgDto>

    /**
     * Retrofit leaves out any query parameter whose value is null, so calling with no arguments
     * sends the bare admin/users request.
     */
    @GET("admin/users")
    suspend fun getAllUsers(
        @Query("status") status: String? = null,
        @Query("park") park: String? = null,
        @Query("search") search: String? = null,
    ): Response<List<UserDto>>

    @POST("admin/users/{id}/block")
    suspend fun blockUser(@Path("id") id: Int): Response<MsgDto>

    @POST("admin/users/{id}/unblock")
    suspend fun unblockUser(@Path("id") id: Int): Response<MsgDto>

    @DELETE("admin/users/{id}")
    suspend fun deleteUser(@Path("id") id: Int): Response<MsgDto>

    @POST("admin/users/{id}/reset-password")
    suspend fun resetPassword(@Path("id") id: Int, @Body body: Map<String, String>): Response<MsgDto>

    @POST("admin/users/{id}/role")
    suspend fun changeRole(@Path("id") id: Int, @Body body: Map<String, String>): Response<MsgDto>

    // ── Управлять стат-ей ────────────────────────────────────────────────────────

    @GET("admin/reports/park/{park}")
    suspend fun parkReport(@Path("park") park: String): Response<ParkReportDto>

    @GET("admin/reports/excel")
    suspend fun excelReport(@Query("period") period: String): Response<ResponseBody>

    @GET("admin/reports/who-on-shift")
    suspend fun whoOnShift(): Response<List<EmpInfoDto>>

    @GET("admin/reports/not-working")
    suspend fun notWorking(): Response<List<UserDto>>

    @POST("admin/users/{id}/fire")
    suspend fun fireUser(@Path("id") id: Int): Response<MsgDto>

    /**
     * This is the same request as whoOnShift.
     */
    @GET("admin/reports/who-on-shift")
    suspend fun getMyOnShift(): Response<List<EmpInfoDto>>

    /**
     * This is the same request as notWorking.
     */
    @GET("admin/reports/not-working")
    suspend fun getMyNotWorking(): Response<List<UserDto>>

    /**
     * The dashboard-metrics route is decoded into UserStatsDto.
     */
    @GET("admin/reports/dashboard-metrics")
    suspend fun getMyStats(): Response<UserStatsDto>

    @GET("admin/reports/park/{park}")
    suspend fun getMyParkReport(@Path("park") park: String = ""): Response<ParkReportDto>

    @GET("recruit")
    suspend fun getRecruitRequests(): Response<List<RecruitRequestDto>>

    @GET("recruit/all")
    suspend fun getAllRecruitRequests(): Response<List<RecruitRequestDto>>

    @POST("recruit")
    suspend fun createRecruitRequest(@Body body: CreateRecruitDto): Response<RecruitRequestDto>

    /**
     * The request has no body; the id in the path alone selects the recruit request to close.
     */
    @POST("recruit/{id}/close")
    suspend fun closeRecruitRequest(@Path("id") id: Int): Response<MsgDto>

    // ── Пользователи и начальники ────────────────────────────────────────────────

    @POST("admin/users/create")
    suspend fun createUser(@Body body: CreateUserDto): Response<CreateUserResponseDto>

    /**
     * This uses PUT with a typed UpdateUserDto and returns the updated UserDto.
     */
    @PUT("admin/users/{id}/update")
    suspend fun updateUser(@Path("id") id: Int, @Body body: UpdateUserDto): Response<UserDto>

    @GET("chiefs")
    suspend fun getChiefs(@Query("park") park: String? = null): Response<List<ChiefDto>>

    @POST("chiefs")
    suspend fun createChief(@Body body: Map<String, String>): Response<ChiefDto>

    @PUT("chiefs/{id}")
    suspend fun updateChief(@Path("id") id: Int, @Body body: Map<String, String>): Response<ChiefDto>

    /**
     * DELETE on a chief's path is exposed as deactivation; the reply is only a MsgDto.
     */
    @DELETE("chiefs/{id}")
    suspend fun deactivateChief(@Path("id") id: Int): Response<MsgDto>

    // ── Смена маршрута ───────────────────────────────────────────────────────────

    @POST("shifts/change-route")
    suspend fun changeRoute(@Body body: ChangeRouteDto): Response<ShiftDto>

    // ── Исправления ──────────────────────────────────────────────────────────────

    @POST("corrections/profile/{id}")
    suspend fun correctProfile(@Path("id") id: Int, @Body body: CorrectProfileDto): Response<ProfileCorrectionDto>

    /**
     * This uses the same path as correctProfile, but with GET it returns the list of corrections
     * instead of creating one.
     */
    @GET("corrections/profile/{id}")
    suspend fun getProfileCorrections(@Path("id") id: Int): Response<List<ProfileCorrectionDto>>

    @POST("corrections/shift/{id}")
    suspend fun correctShift(@Path("id") id: Int, @Body body: CorrectShiftDto): Response<ShiftCorrectionDto>

    /**
     * This uses the same path as correctShift, but with GET it lists the corrections.
     */
    @GET("corrections/shift/{id}")
    suspend fun getShiftCorrections(@Path("id") id: Int): Response<List<ShiftCorrectionDto>>

    // ── Создать объявление ───────────────────────────────────────────────────────

    @POST("announcements")
    suspend fun createAnn(@Body body: CreateAnnDto): Response<AnnouncementDto>

    @DELETE("announcements/{id}")
    suspend fun deleteAnn(@Path("id") id: Int): Response<MsgDto>

    // ── Super Admin ──────────────────────────────────────────────────────────────

    @POST("auth/login")
    suspend fun loginSuperAdmin(@Body body: LoginCredentialsDto): Response<AuthResponseDto>

    /**
     * Both filters are optional, and null ones are left out of the query, so with no arguments it
     * asks for every shift.
     */
    @GET("admin/shifts")
    suspend fun getAllShifts(
        @Query("user_id") userId: Int? = null,
        @Query("park") park: String? = null,
    ): Response<List<ShiftDto>>

    /**
     * Unlike getMyTickets, this reads support/tickets/all.
     */
    @GET("support/tickets/all")
    suspend fun getAllTickets(): Response<List<TicketDto>>

    /**
     * This sends days=30 unless a value is given, so 7 asks for a one-week summary.
     */
    @GET("admin/reports/daily-summary")
    suspend fun getDailyStats(@Query("days") days: Int = 30): Response<List<DailyStatsDto>>

    /**
     * This is the same route as getDailyStats, but it sends no days parameter, so the server
     * decides the range.
     */
    @GET("admin/reports/daily-summary")
    suspend fun dailySummary(): Response<List<DailyStatsDto>>
}
