/*
 * Routes of the stand-in BrilaVik API server (see StubServer.kt): one entry per call the app makes
 * through BrilaVikApi, written from its DTOs and repositories. Test use only; not part of the app.
 */
package com.brilavik.stub

import java.time.YearMonth

private fun route(method: String, path: String, open: Boolean = false, run: StubServer.Call.() -> Any?) =
    Route(method, path.split("/"), open, run)

private fun msg(text: String) = mapOf("message" to text, "success" to true)

internal fun StubServer.stubRoutes(): List<Route> = listOf(
    // ── Auth ─────────────────────────────────────────────────────────────────
    route("POST", "auth/login", open = true) {
        val login = body.str("username").orEmpty().trim()
        val password = body.str("password").orEmpty()
        val u = users.find { login.isNotEmpty() && (it["username"] == login || it["phone"] == login) && it["password"] == password }
            ?: fail(401, "Неверный логин или пароль")
        if (u["status"] in BANNED) fail(403, "Доступ закрыт")
        val t = token()
        tokens[t] = u.id
        mapOf("access_token" to t, "user" to userOut(u))
    },
    route("GET", "auth/me") { userOut(me) },

    // ── Shifts ───────────────────────────────────────────────────────────────
    route("GET", "shifts/active") { mapOf("active_shift" to activeOf(me.id)?.let(::shiftOut)) },
    route("POST", "shifts/start") {
        if (me["status"] != "ACTIVE") fail(403, "Учётная запись не активна")
        if (activeOf(me.id) != null) fail(409, "Смена уже начата")
        val id = nextId()
        val t = now().iso()
        val s: Rec = mutableMapOf(
            "id" to id, "user_id" to me.id, "start_time" to t, "status" to "ACTIVE",
            "segments" to mutableListOf(segment(id, workType(body.req("work_type")), body.str("car_number"), body.str("route"), null, t)),
            "photos" to mutableListOf<Rec>(), "corrections" to mutableListOf<Rec>(),
            "latitude" to body["latitude"], "longitude" to body["longitude"],
        )
        shifts += s
        shiftOut(s)
    },
    route("POST", "shifts/*/end") {
        val s = shifts.find { it.id == arg() && it["user_id"] == me.id } ?: fail(404, "Смена не найдена")
        if (s["status"] != "ACTIVE") fail(409, "Смена уже завершена")
        val t = now()
        s["end_time"] = t.iso()
        s["status"] = "CLOSED"
        s["hours"] = hoursBetween(s.time("start_time"), t)
        s["end_lat"] = body["end_lat"]
        s["end_lon"] = body["end_lon"]
        segs(s).last()["ended_at"] = t.iso()
        shiftOut(s)
    },
    route("GET", "shifts/my") {
        val mine = shifts.filter { it["user_id"] == me.id }.sortedByDescending { it.str("start_time") }
        val kind = q["kind"]
        if (kind == null) {
            mine.drop(qInt("offset") ?: 0).take(qInt("limit") ?: 20).map(::shiftOut)
        } else {
            // Car/route history: the distinct values from the caller's shift segments.
            val key = when (kind) { "car" -> "car_number"; "route" -> "route"; else -> fail(400, "Неизвестный вид истории: $kind") }
            mine.flatMap { segs(it) }.filter { !it.str(key).isNullOrBlank() }.groupBy { it.str(key)!! }
                .map { (value, used) -> Triple(value, used.size, used.maxOf { it.str("started_at")!! }) }
                .sortedByDescending { it.third }
                .mapIndexed { i, (value, count, last) ->
                    mapOf("id" to i + 1, "kind" to kind, "value" to value, "used_count" to count, "last_used" to last)
                }
        }
    },
    route("POST", "photos/upload") {
        val s = activeOf(me.id) ?: fail(409, "Нет активной смены")
        val (name, data) = filePart() ?: fail(400, "Нет файла")
        if (data.isEmpty()) fail(400, "Пустой файл")
        val fileId = token()
        files[fileId] = data
        val p: Rec = mutableMapOf("id" to nextId(), "shift_id" to s.id, "file_id" to fileId,
            "file_path" to "photos/$fileId/$name", "taken_at" to now().iso())
        list(s, "photos") += p
        p
    },
    route("GET", "admin/shifts") {
        staff()
        val ids = scope(me).map { it.id }.toSet()
        val uid = qInt("user_id")
        val park = q["park"]
        shifts.filter { it["user_id"] in ids && (uid == null || it["user_id"] == uid) && (park == null || user(it.id("user_id"))["park"] == park) }
            .sortedByDescending { it.str("start_time") }.map(::shiftOut)
    },

    // ── Day marks (POST day-marks is read back both as DayMarkDto and as MsgDto) ──
    route("POST", "day-marks") {
        val uid = body.int("user_id") ?: me.id
        if (uid != me.id) inScope(me, uid)
        val from = body.str("date")?.let(::day) ?: today()
        val to = body.str("date_to")?.let(::day)
        if (to != null && to.isBefore(from)) fail(400, "Дата окончания раньше начала")
        marks.removeIf { it["user_id"] == uid && it["date"] == from.toString() }
        val m: Rec = mutableMapOf("id" to nextId(), "user_id" to uid, "date" to from.toString(), "date_to" to to?.toString(),
            "type" to body.req("type"), "comment" to body.str("comment"), "created_at" to now().iso())
        marks += m
        m + msg("Отметка сохранена")
    },

    // ── Retro shifts ─────────────────────────────────────────────────────────
    route("GET", "retro-shifts/my") {
        // Admins see every request (the dashboard approves them from this list); others see their own.
        val ids = if (role in ADMINS) scope(me).map { it.id }.toSet() else setOf(me.id)
        retros.filter { it["user_id"] in ids }.sortedByDescending { it.id }.map { it + ("user_full_name" to user(it.id("user_id"))["full_name"]) }
    },
    route("POST", "retro-shifts") {
        day(body.req("shift_date")); clock(body.req("start_time_str")); clock(body.req("end_time_str"))
        val r: Rec = mutableMapOf("id" to nextId(), "user_id" to me.id, "shift_date" to body.req("shift_date"),
            "start_time_str" to body.req("start_time_str"), "end_time_str" to body.req("end_time_str"),
            "work_type" to workType(body.req("work_type")), "car_number" to body.str("car_number"), "route" to body.str("route"),
            "comment" to body.str("comment"), "status" to "PENDING", "created_at" to now().iso())
        retros += r
        r + ("user_full_name" to me["full_name"])
    },
    route("POST", "retro-shifts/*/*") {
        admin()
        val r = retros.find { it.id == arg() } ?: fail(404, "Запрос не найден")
        inScope(me, r.id("user_id"))
        if (r["status"] != "PENDING") fail(409, "Запрос уже рассмотрен")
        if (argText(1) !in setOf("approve", "reject")) fail(404, "Не найдено")
        r["admin_comment"] = body.str("comment")
        if (argText(1) == "approve") {
            // An approved request becomes a closed shift of that day; an end at or before the start runs past midnight.
            val date = day(r.str("shift_date")!!)
            val start = date.atTime(clock(r.str("start_time_str")!!))
            val end = date.atTime(clock(r.str("end_time_str")!!)).let { if (it.isAfter(start)) it else it.plusDays(1) }
            val id = nextId()
            shifts += mutableMapOf("id" to id, "user_id" to r["user_id"], "start_time" to start.iso(), "end_time" to end.iso(),
                "hours" to hoursBetween(start, end), "status" to "CLOSED",
                "segments" to mutableListOf(segment(id, r.str("work_type")!!, r.str("car_number"), r.str("route"), null, start.iso()).apply { put("ended_at", end.iso()) }),
                "photos" to mutableListOf<Rec>(), "corrections" to mutableListOf<Rec>())
            r["status"] = "APPROVED"
            msg("Ретро-смена одобрена")
        } else {
            r["status"] = "REJECTED"
            msg("Ретро-смена отклонена")
        }
    },

    // ── Announcements (the list is also read as notifications) ───────────────
    route("GET", "announcements") { anns.sortedByDescending { it.id }.map { annOut(it, me) } },
    route("POST", "announcements") {
        staff()
        val a: Rec = mutableMapOf("id" to nextId(), "title" to body.req("title"), "text" to body.req("text"), "author_id" to me.id,
            "is_active" to true, "requires_ack" to (body["requires_ack"] as? Boolean ?: fail(400, "Не заполнено поле requires_ack")),
            "created_at" to now().iso(), "readers" to mutableSetOf<Int>())
        anns += a
        annOut(a, me)
    },
    route("DELETE", "announcements/*") {
        staff()
        if (!anns.removeIf { it.id == arg() }) fail(404, "Объявление не найдено")
        msg("Объявление удалено")
    },
    route("POST", "announcements/*/read") {
        readers(anns.find { it.id == arg() } ?: fail(404, "Объявление не найдено")) += me.id
        msg("Прочитано")
    },

    // ── Support tickets ──────────────────────────────────────────────────────
    route("GET", "support/tickets/my") { tickets.filter { it["user_id"] == me.id }.sortedByDescending { it.id }.map(::ticketOut) },
    route("GET", "support/tickets/all") {
        admin()
        val ids = scope(me).map { it.id }.toSet()
        tickets.filter { it["user_id"] in ids }.sortedByDescending { it.id }.map(::ticketOut)
    },
    route("POST", "support/tickets") {
        val t: Rec = mutableMapOf("id" to nextId(), "user_id" to me.id, "text" to body.req("text"), "status" to "OPEN", "created_at" to now().iso())
        tickets += t
        ticketOut(t)
    },
    route("POST", "support/tickets/*/reply") {
        admin()
        val t = tickets.find { it.id == arg() } ?: fail(404, "Обращение не найдено")
        inScope(me, t.id("user_id"))
        t["admin_reply"] = body.req("reply")
        t["status"] = "ANSWERED"
        t["answered_at"] = now().iso()
        ticketOut(t)
    },

    // ── Users (admins; a chief gets his own employees from the list) ────────
    route("GET", "admin/users") {
        staff()
        val status = q["status"]
        val park = q["park"]
        val search = q["search"]
        scope(me).filter { u ->
            (status == null || u.str("status").equals(status, ignoreCase = true)) && (park == null || u["park"] == park) &&
                (search == null || listOf("full_name", "username", "phone").any { u.str(it)?.contains(search, ignoreCase = true) == true })
        }.map(::userOut)
    },
    route("POST", "admin/users/create") {
        admin()
        val username = body.req("username")
        if (users.any { it["username"] == username }) fail(409, "Логин $username уже занят")
        val role = body.req("role").uppercase().takeIf { it in ROLES } ?: fail(400, "Неизвестная роль")
        // chief_id is always sent; 0 means no chief.
        val chiefId = body.int("chief_id")?.takeIf { it > 0 }
        if (chiefId != null && users.none { it.id == chiefId && it["role"] == "CHIEF" }) fail(400, "Шеф не найден")
        val u: Rec = mutableMapOf("id" to nextId(), "full_name" to body.req("full_name"), "username" to username,
            "phone" to body.str("phone"), "password" to body.req("password"), "language" to "ru", "park" to body.req("park"),
            "chief_id" to chiefId, "role" to role, "status" to "ACTIVE", "created_at" to now().iso())
        users += u
        mapOf("user" to userOut(u))
    },
    route("POST", "admin/users/*/*") {
        admin()
        val u = inScope(me, arg())
        fun need(status: String) { if (u["status"] != status) fail(409, "Недоступно для статуса ${u["status"]}") }
        when (argText(1)) {
            "approve" -> { need("PENDING"); u["status"] = "ACTIVE"; msg("Сотрудник одобрен") }
            "reject" -> { need("PENDING"); u["status"] = "REJECTED"; msg("Заявка отклонена") }
            "block" -> { u["status"] = "BLOCKED"; msg("Пользователь заблокирован") }
            "unblock" -> { need("BLOCKED"); u["status"] = "ACTIVE"; msg("Пользователь разблокирован") }
            "fire" -> { u["status"] = "FIRED"; u["fired_at"] = now().iso(); msg("Сотрудник уволен") }
            "role" -> { u["role"] = body.req("role").uppercase().takeIf { it in ROLES } ?: fail(400, "Неизвестная роль"); msg("Роль изменена") }
            "reset-password" -> { u["password"] = body.req("new_password"); msg("Пароль сброшен") }
            else -> fail(404, "Не найдено")
        }
    },

    // ── Reports ──────────────────────────────────────────────────────────────
    route("GET", "admin/reports/who-on-shift") { staff(); scope(me).filter { activeOf(it.id) != null }.map(::empInfo) },
    route("GET", "admin/reports/not-working") {
        staff()
        workers(me).filter { activeOf(it.id) == null && !dayOff(it.id, today()) }.map(::userOut)
    },
    route("GET", "admin/reports/park/*") {
        staff()
        // An empty park (the chief's "my park" call) means the caller's own park.
        val park = argText().ifEmpty { me.str("park") ?: fail(400, "Парк не указан") }
        val emps = workers(me).filter { it["park"] == park }.map(::empInfo)
        mapOf("park" to park, "total_staff" to emps.size, "on_shift" to emps.count { it["status"] == "on_shift" },
            "not_working" to emps.count { it["status"] == "not_working" }, "day_off" to emps.count { it["status"] == "day_off" },
            "employees" to emps)
    },
    route("GET", "admin/reports/daily-summary") {
        // Every role opens the stats screen: an employee gets his own days, staff their scope.
        val ids = scope(me).map { it.id }.toSet()
        val staffIds = workers(me).map { it.id }
        val days = (qInt("days") ?: 7).coerceIn(1, 366)
        (days - 1 downTo 0).map { back ->
            val date = today().minusDays(back.toLong())
            val dayShifts = shifts.filter { it["user_id"] in ids && it.time("start_time").toLocalDate() == date }
            val worked = dayShifts.map { it["user_id"] }.toSet()
            mapOf("date" to date.toString(), "total_shifts" to dayShifts.size,
                "total_hours" to round2(dayShifts.sumOf { it["hours"] as Double? ?: 0.0 }),
                "on_shift_count" to worked.size, "not_working_count" to staffIds.count { it !in worked })
        }
    },
    route("GET", "admin/reports/dashboard-metrics") {
        // The caller's own figures (the stats screen of every role reads them).
        val mine = shifts.filter { it["user_id"] == me.id }
        val closed = mine.filter { it["status"] == "CLOSED" }
        val month = closed.filter { YearMonth.from(it.time("start_time")) == YearMonth.from(today()) }
        val total = round2(closed.sumOf { it["hours"] as Double })
        mapOf("total_shifts" to closed.size, "total_hours" to total, "current_month_shifts" to month.size,
            "current_month_hours" to round2(month.sumOf { it["hours"] as Double }),
            "average_hours_per_shift" to if (closed.isEmpty()) 0.0 else round2(total / closed.size),
            "recent_shifts" to mine.sortedByDescending { it.str("start_time") }.map(::shiftOut))
    },

    // ── Recruit requests (chiefs and park managers ask, admins see all) ──────
    route("GET", "recruit") {
        staff()
        recruits.filter { role != "CHIEF" || it["chief_id"] == me.id }.sortedByDescending { it.id }
    },
    route("POST", "recruit") {
        if (role != "CHIEF" && role != "PARK_MANAGER") fail(403, "Недостаточно прав")
        val count = body.int("count")?.takeIf { it >= 0 } ?: fail(400, "Не заполнено поле count")
        val r: Rec = mutableMapOf("id" to nextId(), "chief_id" to me.id, "chief_name" to me["full_name"], "park" to me["park"],
            "count" to count, "schedule" to body.req("schedule"), "shift_start" to body.req("shift_start"),
            "deadline" to body.req("deadline"), "comment" to body.str("comment"), "status" to "PENDING", "created_at" to now().iso())
        recruits += r
        r
    },
    route("POST", "recruit/*/close") {
        staff()
        val r = recruits.find { it.id == arg() } ?: fail(404, "Заявка не найдена")
        if (role == "CHIEF" && r["chief_id"] != me.id) fail(403, "Недостаточно прав")
        r["status"] = "CLOSED"
        msg("Заявка закрыта")
    },

    // ── Corrections ──────────────────────────────────────────────────────────
    route("GET", "corrections/shift/*") {
        val s = shifts.find { it.id == arg() } ?: fail(404, "Смена не найдена")
        if (!canSee(me, s.id("user_id"))) fail(403, "Недостаточно прав")
        list(s, "corrections")
    },
    route("POST", "corrections/shift/*") {
        staff() // начальник правит смены своих сотрудников, как позволяет canManage в приложении
        val s = shifts.find { it.id == arg() } ?: fail(404, "Смена не найдена")
        inScope(me, s.id("user_id"))
        val type = body.req("correction_type").uppercase()
        val value = body.req("new_value")
        val old = correctShift(s, type, value)
        val c: Rec = mutableMapOf("id" to nextId(), "shift_id" to s.id, "corrected_by" to me.id, "corrected_by_name" to me["full_name"],
            "correction_type" to type, "old_value" to old, "new_value" to value, "comment" to body.str("comment"),
            "created_at" to now().iso(), "notification_sent" to false)
        list(s, "corrections") += c
        c
    },

    // ── Trust score ──────────────────────────────────────────────────────────
    route("GET", "trust/score") {
        val mine = shifts.filter { it["user_id"] == me.id }
        val closed = mine.filter { it["status"] == "CLOSED" }
        val hours = round2(closed.sumOf { it["hours"] as Double })
        val photos = mine.sumOf { list(it, "photos").size }
        val fromShifts = closed.size * 2
        val fromHours = (hours / 10).toInt()
        val score = fromShifts + photos + fromHours
        val at = LEVELS.indexOfLast { score >= it.min }
        val level = LEVELS[at]
        val next = LEVELS.getOrNull(at + 1)
        mapOf("score" to score, "level" to level.name, "level_icon" to level.icon, "level_color" to level.color,
            "photo_every" to level.photoEvery, "photo_required_now" to ((closed.size + 1) % level.photoEvery == 0),
            "closed_shifts" to closed.size, "total_hours" to hours, "photo_count" to photos,
            "points_to_next_level" to (next?.let { it.min - score } ?: 0), "next_level" to next?.name,
            "progress_percent" to (next?.let { (score - level.min) * 100 / (it.min - level.min) } ?: 100),
            "breakdown" to mapOf("from_shifts" to fromShifts, "from_photos" to photos, "from_hours" to fromHours))
    },
)

/** Trust levels: a photo is asked at every photoEvery-th shift. */
private class Level(val name: String, val icon: String, val color: String, val min: Int, val photoEvery: Int)
private val LEVELS = listOf(
    Level("Новичок", "🌱", "#9E9E9E", 0, 1),
    Level("Надёжный", "⭐", "#4CAF50", 30, 3),
    Level("Эксперт", "🏆", "#FFC107", 100, 5),
)

private fun StubServer.segment(shiftId: Int, workType: String, car: String?, route: String?, reason: String?, at: String): Rec =
    mutableMapOf("id" to nextId(), "shift_id" to shiftId, "work_type" to workType, "car_number" to car,
        "route" to route, "change_reason" to reason, "started_at" to at)

@Suppress("UNCHECKED_CAST")
private fun readers(a: Rec) = a["readers"] as MutableSet<Int>

private fun StubServer.ticketOut(t: Rec) = t + ("user_full_name" to user(t.id("user_id"))["full_name"])

/** An announcement as both AnnouncementDto and NotifDto read it, for this caller. */
private fun StubServer.annOut(a: Rec, me: Rec): Map<String, Any?> {
    val readers = readers(a)
    return a.filterKeys { it != "readers" } + mapOf(
        "author_name" to user(a.id("author_id"))["full_name"], "is_read" to (me.id in readers), "read_count" to readers.size,
        "user_id" to me.id, "type" to "ANNOUNCEMENT", "body" to a["text"],
    )
}

/** Applies one shift correction and returns the old value as text. Times come as H:mm on the shift's own days. */
private fun correctShift(s: Rec, type: String, value: String): String {
    fun rehours() {
        if (s.str("end_time") == null) return
        if (s["original_hours"] == null) s["original_hours"] = s["hours"]
        s["hours"] = hoursBetween(s.time("start_time"), s.time("end_time"))
    }
    fun hhmm(k: String) = s.str(k)?.substring(11, 16) ?: ""
    val seg = segs(s).last()
    return when (type) {
        "HOURS" -> {
            val h = value.replace(',', '.').toDoubleOrNull()?.takeIf { it in 0.0..48.0 } ?: fail(400, "Неверное число часов")
            val old = s["hours"]?.toString() ?: ""
            if (s["original_hours"] == null) s["original_hours"] = s["hours"]
            s["hours"] = h
            old
        }
        "START_TIME" -> {
            val old = hhmm("start_time")
            val start = s.time("start_time").toLocalDate().atTime(clock(value))
            if (s.str("end_time") != null && !start.isBefore(s.time("end_time"))) fail(400, "Начало позже конца смены")
            s["start_time"] = start.iso()
            segs(s).first()["started_at"] = start.iso()
            rehours()
            old
        }
        "END_TIME" -> {
            if (s["status"] != "CLOSED") fail(409, "Смена ещё не завершена")
            val old = hhmm("end_time")
            val start = s.time("start_time")
            val end = start.toLocalDate().atTime(clock(value)).let { if (it.isAfter(start)) it else it.plusDays(1) }
            s["end_time"] = end.iso()
            seg["ended_at"] = end.iso()
            rehours()
            old
        }
        "WORK_TYPE" -> seg.str("work_type")!!.also { seg["work_type"] = workType(value) }
        "CAR_NUMBER" -> (seg.str("car_number") ?: "").also { seg["car_number"] = value }
        "ROUTE" -> (seg.str("route") ?: "").also { seg["route"] = value }
        else -> fail(400, "Эту корректировку нельзя применить к смене")
    }
}
