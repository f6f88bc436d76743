/*
 * Stand-in for the BrilaVik REST API (the server behind BrilaVikApi), for tests and local runs only;
 * it is not part of the app. It serves only the calls the app makes, under /api/v1/, with the JSON
 * names the app's DTO adapters read, and keeps all state in memory: each instance starts from
 * seed.json (users only) and forgets everything on stop.
 * Start in-process with StubServer(port).start(), or run main with the port as the first argument.
 * Routes are in StubRoutes.kt.
 */
package com.brilavik.stub

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.util.UUID

/** One stored record, keyed by the JSON names the app reads. */
typealias Rec = MutableMap<String, Any?>

/** Ends the call with this status and a JSON body {"message": ...}. */
class HttpError(val code: Int, message: String) : Exception(message)

fun fail(code: Int, message: String): Nothing = throw HttpError(code, message)

internal val ADMINS = setOf("SUPERADMIN", "DIRECTOR", "MANAGER", "PARK_MANAGER")
internal val ROLES = ADMINS + setOf("CHIEF", "EMPLOYEE")
/** Accounts in these states can neither sign in nor use an issued token. */
internal val BANNED = setOf("BLOCKED", "FIRED", "REJECTED")

internal class Route(val method: String, val pattern: List<String>, val open: Boolean, val run: StubServer.Call.() -> Any?)

class StubServer(val port: Int) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private var server: HttpServer? = null

    // ── State ────────────────────────────────────────────────────────────────
    internal val users: MutableList<Rec> = loadSeed()
    internal val tokens = mutableMapOf<String, Int>()
    internal val shifts = mutableListOf<Rec>()
    internal val files = mutableMapOf<String, ByteArray>() // uploaded photos by file_id
    internal val marks = mutableListOf<Rec>()
    internal val retros = mutableListOf<Rec>()
    internal val anns = mutableListOf<Rec>()
    internal val tickets = mutableListOf<Rec>()
    internal val recruits = mutableListOf<Rec>()
    private var seq = users.maxOf { it.id }
    internal fun nextId() = ++seq

    private val routes: List<Route> = stubRoutes()

    fun start() {
        // The default executor runs one exchange at a time, so the state needs no locking.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/api/v1/") { handle(it) }
            start()
        }
    }

    fun stop() { server?.stop(0); server = null }

    @Suppress("UNCHECKED_CAST")
    private fun loadSeed(): MutableList<Rec> {
        val text = StubServer::class.java.getResource("/seed.json")?.readText() ?: File("stubs/seed.json").readText()
        val seed = json.fromJson(text) as Map<String, Any?>
        // Moshi reads every JSON number as Double; ids here are whole numbers.
        return (seed["users"] as List<Map<String, Any?>>).map { u ->
            u.mapValues { (_, v) -> if (v is Double) v.toInt() else v }.toMutableMap()
        }.toMutableList()
    }

    // ── HTTP ─────────────────────────────────────────────────────────────────
    private fun handle(ex: HttpExchange) {
        val (code, out) = try {
            200 to dispatch(ex)
        } catch (e: HttpError) {
            e.code to mapOf("message" to e.message)
        } catch (e: Exception) {
            500 to mapOf("message" to "Ошибка сервера: ${e.message}")
        }
        val bytes = json.toJson(out).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(ex: HttpExchange): Any? {
        val segs = ex.requestURI.path.removePrefix("/api/v1/").split("/")
        val route = routes.firstOrNull { r ->
            r.method == ex.requestMethod && r.pattern.size == segs.size &&
                r.pattern.indices.all { r.pattern[it] == "*" || r.pattern[it] == segs[it] }
        } ?: fail(404, "Не найдено")
        if (ex.requestHeaders.getFirst("X-API-Key").isNullOrBlank()) fail(401, "Нет ключа API")
        val call = Call(ex, segs.filterIndexed { i, _ -> route.pattern[i] == "*" })
        if (!route.open) {
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            call.me = tokens[token]?.let { id -> users.find { it.id == id } } ?: fail(401, "Требуется вход")
            if (call.me["status"] in BANNED) fail(403, "Доступ закрыт")
        }
        return route.run(call)
    }

    /** One request: path wildcards, query, body and the signed-in user. */
    inner class Call(private val ex: HttpExchange, private val args: List<String>) {
        lateinit var me: Rec
        val raw: ByteArray = ex.requestBody.readBytes()
        val q: Map<String, String> = ex.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.associate {
            URLDecoder.decode(it.substringBefore("="), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter("=", ""), Charsets.UTF_8)
        } ?: emptyMap()

        @Suppress("UNCHECKED_CAST")
        val body: Map<String, Any?> by lazy {
            if (raw.isEmpty()) emptyMap() else
                runCatching { json.fromJson(String(raw, Charsets.UTF_8)) as Map<String, Any?> }.getOrNull() ?: fail(400, "Неверный JSON")
        }

        fun arg(i: Int = 0): Int = args[i].toIntOrNull() ?: fail(404, "Не найдено")
        fun argText(i: Int = 0): String = args[i]
        fun qInt(k: String): Int? = q[k]?.let { it.toIntOrNull() ?: fail(400, "Неверный параметр $k") }
        val role: String get() = me["role"] as String

        fun admin() { if (role !in ADMINS) fail(403, "Недостаточно прав") }
        fun staff() { if (role !in ADMINS && role != "CHIEF") fail(403, "Недостаточно прав") }

        /** The multipart part "file": its file name and bytes, or null when absent. */
        fun filePart(): Pair<String, ByteArray>? {
            val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            if (boundary.isNullOrEmpty()) return null
            // ISO-8859-1 maps bytes one to one, so the part comes back byte for byte.
            return String(raw, Charsets.ISO_8859_1).split("--$boundary").map { it.split("\r\n\r\n", limit = 2) }
                .firstOrNull { it.size == 2 && "name=\"file\"" in it[0] }
                ?.let { (head, data) -> (Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: "photo.jpg") to data.removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1) }
        }
    }

    // ── Views and helpers shared by the routes ───────────────────────────────
    internal fun user(id: Int): Rec = users.find { it.id == id } ?: fail(404, "Пользователь не найден")

    /** The users a caller may see: all for the top roles, own park for a park manager, own employees for a chief. */
    internal fun scope(me: Rec): List<Rec> = when (me["role"]) {
        "SUPERADMIN", "DIRECTOR", "MANAGER" -> users
        "PARK_MANAGER" -> users.filter { it["park"] == me["park"] }
        "CHIEF" -> users.filter { it["chief_id"] == me.id }
        else -> listOf(me)
    }

    internal fun inScope(me: Rec, id: Int): Rec = scope(me).find { it.id == id } ?: fail(404, "Пользователь не найден")
    internal fun canSee(me: Rec, id: Int) = id == me.id || ((me["role"] in ADMINS || me["role"] == "CHIEF") && scope(me).any { it.id == id })

    /** Active staff counted by the reports. */
    internal fun workers(me: Rec) = scope(me).filter { it["status"] == "ACTIVE" && it["role"] in setOf("EMPLOYEE", "CHIEF") }

    internal fun activeOf(userId: Int) = shifts.find { it["user_id"] == userId && it["status"] == "ACTIVE" }

    internal fun dayOff(userId: Int, day: LocalDate) = marks.any {
        it["user_id"] == userId && !day.isBefore(LocalDate.parse(it.str("date"))) &&
            !day.isAfter(LocalDate.parse(it.str("date_to") ?: it.str("date")))
    }

    internal fun userOut(u: Rec): Map<String, Any?> = u.filterKeys { it != "password" } + mapOf(
        "chief_name" to u.int("chief_id")?.let { c -> users.find { it.id == c }?.get("full_name") },
        "is_day_off" to dayOff(u.id, today()),
    )

    internal fun shiftOut(s: Rec): Map<String, Any?> {
        val u = user(s.id("user_id"))
        return s + mapOf("user_full_name" to u["full_name"], "user_park" to u["park"])
    }

    internal fun empInfo(u: Rec): Map<String, Any?> {
        val s = activeOf(u.id)
        val seg = s?.let { segs(it).last() }
        return mapOf(
            "user_id" to u.id, "full_name" to u["full_name"],
            "status" to when { s != null -> "on_shift"; dayOff(u.id, today()) -> "day_off"; else -> "not_working" },
            "start_time" to s?.get("start_time"), "hours" to s?.let { hoursBetween(it.time("start_time"), now()) },
            "work_type" to seg?.get("work_type"), "car_number" to seg?.get("car_number"), "route" to seg?.get("route"),
        )
    }
}

// ── Record and time helpers ──────────────────────────────────────────────────
internal val Map<String, Any?>.id: Int get() = id("id")
internal fun Map<String, Any?>.id(k: String): Int = (this[k] as Number).toInt()
internal fun Map<String, Any?>.int(k: String): Int? = (this[k] as? Number)?.toInt()
internal fun Map<String, Any?>.str(k: String): String? = this[k] as? String
/** A required non-blank string field of a request body. */
internal fun Map<String, Any?>.req(k: String): String = str(k)?.takeIf { it.isNotBlank() } ?: fail(400, "Не заполнено поле $k")
internal fun Map<String, Any?>.time(k: String): LocalDateTime = LocalDateTime.parse(str(k))
@Suppress("UNCHECKED_CAST")
internal fun segs(s: Rec) = s["segments"] as MutableList<Rec>
@Suppress("UNCHECKED_CAST")
internal fun list(s: Rec, k: String) = s[k] as MutableList<Rec>

/** Server times are UTC, as the app reads them. */
internal fun now(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC).withNano(0)
internal fun today(): LocalDate = LocalDate.now(ZoneOffset.UTC)
internal fun LocalDateTime.iso(): String = format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
internal fun round2(x: Double) = Math.round(x * 100) / 100.0
internal fun hoursBetween(a: LocalDateTime, b: LocalDateTime) = round2(Duration.between(a, b).toMinutes() / 60.0)
internal fun token(): String = UUID.randomUUID().toString()

internal fun workType(s: String) = s.uppercase().takeIf { it == "CAR" || it == "PARK" } ?: fail(400, "Неизвестный тип работы: $s")

/** A date as yyyy-MM-dd or dd.MM.yyyy; a day the month lacks is refused. */
internal fun day(s: String): LocalDate = listOf(DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT))
    .firstNotNullOfOrNull { runCatching { LocalDate.parse(s.trim(), it) }.getOrNull() } ?: fail(400, "Неверная дата: $s")

/** A time of day as H:mm. */
internal fun clock(s: String): LocalTime =
    runCatching { LocalTime.parse(s.trim(), DateTimeFormatter.ofPattern("H:mm")) }.getOrNull() ?: fail(400, "Неверное время: $s")

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: error("Usage: StubServer <port>")
    StubServer(port).start()
    println("BrilaVik stub API on port $port, base path /api/v1/")
}
