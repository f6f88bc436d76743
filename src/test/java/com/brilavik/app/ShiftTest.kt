/*
 * Drives MainActivity under Robolectric against a local server rule, signs in as the employee
 * account, and checks what the app sends and shows for shifts. seedShift and the segments, photos
 * and corrections accessors return the server's own maps and lists, so tests can set up or change
 * server state directly. Tests act through Compose nodes, then poll either the server lists or the
 * app's SQLite file. The camera is simulated by answering the ACTION_IMAGE_CAPTURE intent with a
 * JPEG written to its EXTRA_OUTPUT Uri. Connectivity is simulated by calling the callbacks
 * registered on the ConnectivityManager shadow.
 */
package com.brilavik.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brilavik.app.presentation.MainActivity
import com.brilavik.stub.Rec
import com.brilavik.stub.iso
import com.brilavik.stub.now
import com.brilavik.stub.stubFix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Смены сотрудника: начало и конец с фото, офлайн-очередь и сеть, статистика и детали смены. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShiftTest {
    private val server = StubServerRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * RuleChain makes the server the outer rule, so it is running before the compose rule launches
     * MainActivity and is stopped only after the activity is torn down.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(server).around(compose)

    /**
     * Seeded shifts and the inserted day mark use this as user_id. The screens checked after
     * signing in as employee show them only if it is that account's id on the server.
     */
    private val employeeId = 4
    /**
     * A getter, so every read goes to the server's live list and sees maps added by seedShift or
     * by server routes at once.
     */
    private val shifts get() = server.server.shifts
    /**
     * A getter because compose.activity exists only once the rule has launched the activity.
     */
    private val cm get() = compose.activity.getSystemService(ConnectivityManager::class.java)!!

    @Test
    fun startAndEndShiftSendCarFromHistoryRouteCameraPhotosAndLocationFix() {
        val earlier = now().minusDays(1)
        seedShift(earlier, earlier.plusHours(8), 8.0) // прошлая смена даёт номер в истории
        val fix = stubFix() // координаты stand-in местоположения устройства
        // Granted before any shift action, because the latitude and longitude asserted below must
        // equal stubFix().
        shadowOf(compose.activity.application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        compose.signIn("employee", "employee123")
        compose.waitForText("Начать смену")
        compose.onNodeWithText("Начать смену").performClick()
        compose.waitForText("А123ВС") // недавний номер предложен чипом
        compose.onNodeWithText("А123ВС").performClick()
        // Index 1 selects the second editable field on the start form; the route assertion below
        // confirms the text landed there.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("Маршрут 12")

        // With cancelFirst the first capture is cancelled, so takePhoto also checks that no ACTIVE
        // shift exists before the second, successful shot.
        takePhoto(proceed = "Далее — Сделать фото →", cancelFirst = true)

        // Waits for both the ACTIVE status and an attached photo, because the photo reaches the
        // shift through its own upload call after the start.
        waitForServer { list -> list.any { it["status"] == "ACTIVE" && photos(it).isNotEmpty() } }
        val s = shifts.single { it["status"] == "ACTIVE" }
        // На сервере полный кадр камеры, внизу его затемняет полоса watermark
        val jpeg = server.server.files.getValue(photos(s).single()["file_id"] as String)
        val photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // Same size as the frame written in takePhoto, so the upload is not scaled. At x 1079 the
        // top row keeps the white frame (red above 240) while the bottom row lies under the bar
        // (red below 128).
        assertEquals(1080 to 1440, photo.width to photo.height)
        assertTrue(Color.red(photo.getPixel(1079, 0)) > 240 && Color.red(photo.getPixel(1079, 1439)) < 128)
        val seg = segments(s).single()
        assertEquals("CAR", seg["work_type"])
        assertEquals("А123ВС", seg["car_number"])
        assertEquals("Маршрут 12", seg["route"])
        assertTrue(photos(s).single()["file_path"].toString().substringAfterLast("/").startsWith("start_"))
        // Compared as a list so both coordinates are checked in one assertion against the fix
        // returned by the location shadow.
        assertEquals(listOf(fix.latitude, fix.longitude), listOf(s["latitude"], s["longitude"]))
        // После начала экран возвращается на главную с активной сменой
        compose.waitForText("Завершить смену")
        compose.onNodeWithText("Завершить смену").performClick()
        compose.waitForText("Завершение смены")
        compose.waitForIdle()

        takePhoto(proceed = "Завершить смену")

        // The lambda ignores the list and reads s itself: the end route updates that same map in
        // place.
        waitForServer { s["status"] == "CLOSED" }
        assertTrue(photos(s).last()["file_path"].toString().substringAfterLast("/").startsWith("end_"))
        assertEquals(listOf(fix.latitude, fix.longitude), listOf(s["end_lat"], s["end_lon"]))
        // The home screen going back to its idle prompt shows the app noticed the closed shift.
        compose.waitForText("Нажмите, чтобы начать смену")
    }

    @Test
    fun offlineStartEndAndDayMarkAreQueuedAndSentWhenNetworkReturns() {
        val fix = stubFix()
        shadowOf(compose.activity.application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        compose.signIn("employee", "employee123")
        compose.waitForText("Начать смену")
        // The network is cut after sign-in and before the start tap, so the start and its photo
        // must go through the offline path.
        setNetwork(online = false)
        compose.onNodeWithText("Начать смену").performClick()
        compose.waitForText("Парк")
        compose.onNodeWithText("Парк").performClick()

        takePhoto(proceed = "Далее — Сделать фото →")

        // Polls the app's pending_actions table. The waitForIdle in each check lets queued work
        // run on the main thread between polls.
        compose.waitUntil(10_000) { compose.waitForIdle(); pending("START_SHIFT") == 1 }
        assertEquals(1, unsyncedDrafts())
        // Nothing may reach the server while offline.
        assertTrue(shifts.isEmpty())

        networkReturns()

        waitForServer { list -> list.any { it["status"] == "ACTIVE" && photos(it).isNotEmpty() } }
        // single() also proves the queued start was sent once and not duplicated.
        val s = shifts.single()
        assertEquals("PARK", segments(s).single()["work_type"])
        assertTrue(photos(s).single()["file_path"].toString().substringAfterLast("/").startsWith("start_"))
        // Checked only after the server wait: once sent, the START_SHIFT entry must leave the
        // queue.
        compose.waitUntil(10_000) { compose.waitForIdle(); pending("START_SHIFT") == 0 }
        assertEquals(0, unsyncedDrafts()) // черновик больше не выдаёт себя за активную смену

        // Главная берёт смену с сервера, когда на неё возвращаются
        compose.onNodeWithText("Смены").performClick()
        compose.waitForText("Ваши показатели")
        Espresso.pressBack()
        // Конец смены с фото и отметка дня тоже ждут сети
        compose.waitForText("Завершить смену")
        // The network is cut again only once the home screen shows the shift loaded from the
        // server, so the end targets that shift's id.
        setNetwork(online = false)
        compose.onNodeWithText("Завершить смену").performClick()
        compose.waitForText("Завершение смены")
        compose.waitForIdle()
        takePhoto(proceed = "Завершить смену")
        compose.waitUntil(10_000) { compose.waitForIdle(); pending("END_SHIFT") == 1 }
        // LocalDate.toString gives ISO yyyy-MM-dd, the same form the day-marks route stores with
        // from.toString(), so the final comparison is exact.
        val day = now().toLocalDate().toString()
        // The mark is written straight into offline_day_marks with is_synced 0, as an unsent mark.
        // The read-write connection is closed by db before the network returns.
        db(SQLiteDatabase.OPEN_READWRITE) { it.execSQL("INSERT INTO offline_day_marks (user_id, date, type, is_synced, created_at) " +
            "VALUES (?, ?, ?, 0, ?)", arrayOf(employeeId, day, "day_off", System.currentTimeMillis())) }

        networkReturns()

        // Both the END_SHIFT action and the day mark are sent from this one reconnection.
        waitForServer { s["status"] == "CLOSED" }
        assertEquals(listOf(fix.latitude, fix.longitude), listOf(s["end_lat"], s["end_lon"]))
        assertTrue(photos(s).last()["file_path"].toString().substringAfterLast("/").startsWith("end_"))
        // The mark list is polled on its own because the closed status says nothing about when the
        // mark was sent.
        compose.waitUntil(10_000) { server.server.marks.isNotEmpty() }
        // single() shows the mark was sent exactly once.
        assertEquals(listOf(employeeId, day, "day_off"), server.server.marks.single().let { listOf(it["user_id"], it["date"], it["type"]) })
    }

    @Test
    fun offlineBannerShowsOnlyWhenTheLastNetworkGoes() {
        compose.signIn("employee", "employee123")
        compose.waitForText("Начать смену")
        // The network already active in the shadow plays the mobile one.
        val mobile = cm.activeNetwork!!
        val wifi = ShadowNetwork.newInstance(77)
        // Callbacks are called directly, each receiving both networks, so the app has been told of
        // two networks at once.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(mobile); it.onAvailable(wifi) }
        // Losing one of two networks must not show the banner; the check after waitForIdle asserts
        // it stays absent.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(wifi) }
        compose.waitForIdle()
        compose.onNodeWithText("Нет подключения к сети").assertDoesNotExist()
        // The banner may appear only after this second loss leaves no network.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(mobile) }
        compose.waitForText("Нет подключения к сети")
    }

    @Test
    fun statsShowMonthFiguresAndRecentShiftsIncludingActiveOneWithoutHours() {
        // Три в текущем месяце, с его первых минут, и четыре в последних днях прошлого
        val month = now().withDayOfMonth(1).toLocalDate().atStartOfDay()
        (1L..4L).forEach { seedShift(month.minusDays(it), month.minusDays(it).plusHours(6), 6.0) }
        // Ten minutes long but stored with 8.5 hours. The hours are taken as given and are not
        // computed from the times.
        seedShift(month, month.plusMinutes(10), 8.5)
        seedShift(month.plusMinutes(11), month.plusMinutes(20), 4.0)
        // Counts as one of the month's three shifts but adds no hours, and is left out of the
        // average, which covers only closed shifts.
        seedShift(month.plusMinutes(21), null, null) // активная, часов ещё нет
        compose.signIn("employee", "employee123")
        compose.waitForText("Смены")
        compose.onNodeWithText("Смены").performClick()

        // Waiting for 12.5 (8.5 + 4.0) first means the stats have loaded before the other figures
        // are checked.
        compose.waitForText("12.5")
        compose.onNodeWithText("12.5").assertExists() // часы месяца
        // Over all six closed shifts, 4×6.0 + 8.5 + 4.0 = 36.5 hours, and 36.5 / 6 ≈ 6.08, shown
        // to one decimal as 6.1.
        compose.onNodeWithText("6.1").assertExists()  // средние часы за смену (36.5 / 6)
        // История смен: по строке на месяц, со всеми его сменами
        seeText("Смен: 3")
        // Current month row: 8.5 + 4.0. The active shift counts among the three shifts but adds no
        // hours.
        seeText("12.5 ч")
        // Standalone Russian month name with year, taken from the day before the month start, so
        // it names the previous month's row.
        seeText(month.minusDays(1).format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale("ru"))))
        seeText("Смен: 4")
        // Previous month: four shifts of 6.0 hours each.
        seeText("24.0 ч")
        // The active shift's row shows this in place of hours.
        seeText("Идёт")
        seeText("8.5 ч")
        seeText("4.0 ч")
    }

    @Test
    fun recentShiftOpensDetailWithSegmentsPhotosAndCorrections() {
        val start = now().minusHours(9)
        val s = seedShift(start, start.plusHours(8), 8.0)
        // Ends the seeded segment two hours in, so the added CAR segment covers the remaining six.
        segments(s).single()["ended_at"] = start.plusHours(2).iso()
        // Appending to the list returned by segments changes the server's own record, since
        // seedShift returned the stored map.
        segments(s) += mutableMapOf("id" to server.server.nextId(), "shift_id" to s["id"], "work_type" to "CAR",
            "car_number" to "В555ОР", "route" to "Маршрут 7", "change_reason" to "Пробка",
            "started_at" to start.plusHours(2).iso(), "ended_at" to start.plusHours(8).iso())
        photos(s) += mutableMapOf("id" to server.server.nextId(), "shift_id" to s["id"], "file_id" to "f1",
            "file_path" to "photos/f1/start_1.jpg", "taken_at" to start.plusMinutes(1).iso())
        // An HOURS correction made by another user; the detail screen renders it as old → new
        // value.
        corrections(s) += mutableMapOf("id" to server.server.nextId(), "shift_id" to s["id"], "corrected_by" to 1,
            "corrected_by_name" to "Администратор", "correction_type" to "HOURS", "old_value" to "7.5", "new_value" to "8.0",
            "comment" to "Забыл отметить", "created_at" to start.plusHours(9).iso(), "notification_sent" to true)
        compose.signIn("employee", "employee123")
        compose.waitForText("Смены")
        compose.onNodeWithText("Смены").performClick()

        // Recent-shift rows show the start time in this pattern, and clicking the row opens the
        // detail.
        val row = start.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
        seeText(row)
        compose.onNodeWithText(row).performClick()

        // The detail title carries the server id of the seeded shift.
        compose.waitForText("Смена #${s["id"]}")
        seeText("А123ВС · Маршрут 5")
        seeText("В555ОР · Маршрут 7")
        seeText("Причина: Пробка")
        // taken_at is one minute after the start, shown here as hours and minutes.
        seeText(start.plusMinutes(1).format(DateTimeFormatter.ofPattern("HH:mm"))) // время фото
        seeText("Часы: 7.5 → 8.0")
        seeText("Комм: Забыл отметить")
        // Сотрудник свои смены не корректирует
        assertTrue(compose.onAllNodesWithText("Быстрая корректировка:").fetchSemanticsNodes().isEmpty())
    }

    // ── Помощники ────────────────────────────────────────────────────────────

    /**
     * Кнопка перехода к съёмке, затем ответ системной камеры: белый кадр 1080×1440 JPEG в Uri из EXTRA_OUTPUT.
     * cancelFirst: сначала съёмка отменена — экран камеры остаётся, смена не начата.
     */
    private fun takePhoto(proceed: String, cancelFirst: Boolean = false) {
        compose.onNodeWithText(proceed).performScrollTo().performClick()
        compose.waitForText("Сделать фото")
        // Robolectric ставит провайдер из манифеста лишь по запросу; его attachInfo сбрасывает кэш путей FileProvider прошлого теста
        compose.activity.contentResolver.acquireContentProviderClient("com.brilavik.app.fileprovider")!!.close()
        // The activity shadow records started activities and lets the test deliver their results.
        val shadow = shadowOf(compose.activity)
        // Each call taps the button and returns the intent the app started, after checking that it
        // is a camera capture request.
        fun shoot(): Intent {
            compose.onNodeWithText("Сделать фото").performClick()
            compose.waitForIdle()
            // nextStartedActivityForResult takes the intent off the shadow's queue, so each
            // shoot() consumes one capture request.
            return shadow.nextStartedActivityForResult.intent.also { assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.action) }
        }
        if (cancelFirst) {
            // An empty RESULT_CANCELED answer; the assertion after idle shows that cancelling does
            // not start a shift.
            shadow.receiveResult(shoot(), Activity.RESULT_CANCELED, Intent())
            compose.waitForIdle()
            assertTrue(shifts.none { it["status"] == "ACTIVE" })
        }
        val intent = shoot()
        // The white fill is what makes the top-right pixel in the first test read red above 240.
        val frame = Bitmap.createBitmap(1080, 1440, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The JPEG is written into the app's EXTRA_OUTPUT Uri before the result is delivered, so
        // the file is complete when the app is told the capture succeeded. The result intent
        // itself carries no data.
        compose.activity.contentResolver.openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!)!!
            .use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadow.receiveResult(intent, Activity.RESULT_OK, Intent())
    }

    /** Действия этого типа в очереди приложения (таблица Room pending_actions). */
    private fun pending(type: String) = count("SELECT COUNT(*) FROM pending_actions WHERE actionType = ?", type)

    /** Сеть вернулась: телефон снова в сети, и система сообщает об этом приложению. */
    private fun networkReturns() {
        // The network is switched on before onAvailable fires, so cm.activeNetwork is non-null
        // when the callbacks are called.
        setNetwork(online = true)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
    }

    /** Офлайн-черновики, которые getDraft ещё отдаёт как активную смену. */
    private fun unsyncedDrafts() = count("SELECT COUNT(*) FROM offline_shift_draft WHERE is_synced = ?", "0")

    /**
     * Used by pending and unsyncedDrafts. It returns 0 while the database file does not exist yet,
     * because opening a missing file read-only throws. Otherwise it reads the single COUNT(*) cell
     * through a separate connection that db closes.
     */
    private fun count(sql: String, arg: String): Int =
        if (!compose.activity.getDatabasePath("brilavik.db").exists()) 0
        else db(SQLiteDatabase.OPEN_READONLY) { db -> db.rawQuery(sql, arrayOf(arg)).use { it.moveToFirst(); it.getInt(0) } }

    /** База Room приложения, открытая рядом с его собственным соединением. */
    private fun <T> db(flags: Int, block: (SQLiteDatabase) -> T): T =
        SQLiteDatabase.openDatabase(compose.activity.getDatabasePath("brilavik.db").path, null, flags).use(block)

    /** Ждёт состояния сервера; главный поток тем временем работает (ответы сети приходят в него). */
    private fun waitForServer(cond: (List<Rec>) -> Boolean) = compose.waitUntil(15_000) {
        // cond gets a copy so it never iterates the live list. The copy itself can hit a
        // concurrent write, and that poll then counts as false and is retried until the 15 second
        // limit.
        compose.waitForIdle()
        // Сервер пишет в свои списки из своего потока
        try { cond(shifts.toList()) } catch (_: ConcurrentModificationException) { false }
    }

    /** Прокручивает список до текста, пока тот не появится (данные приходят в фоне). */
    private fun seeText(text: String) {
        // performScrollToNode throws while the text is not in the list yet; runCatching turns that
        // into a retry until it succeeds or 10 seconds pass.
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess }
        compose.onNodeWithText(text).assertExists()
    }

    /** Смена сотрудника на сервере: один сегмент А123ВС · Маршрут 5; без конца — активная. */
    private fun seedShift(start: LocalDateTime, end: LocalDateTime?, hours: Double?): Rec {
        // Ids are drawn from the server's nextId, the same counter its routes use.
        val id = server.server.nextId()
        // Nanoseconds are dropped from the start so the stored time has whole seconds, and the
        // segment starts at that same time.
        val s: Rec = mutableMapOf(
            "id" to id, "user_id" to employeeId, "start_time" to start.withNano(0).iso(),
            "status" to if (end == null) "ACTIVE" else "CLOSED",
            "segments" to mutableListOf<Rec>(mutableMapOf("id" to server.server.nextId(), "shift_id" to id, "work_type" to "CAR",
                "car_number" to "А123ВС", "route" to "Маршрут 5", "change_reason" to null,
                "started_at" to start.withNano(0).iso(), "ended_at" to end?.iso())),
            "photos" to mutableListOf<Rec>(), "corrections" to mutableListOf<Rec>(),
        )
        // Only a closed shift gets end_time and hours; an active one has neither.
        if (end != null) { s["end_time"] = end.withNano(0).iso(); s["hours"] = hours }
        // Added to the live list and returned as that same map, so callers can still change the
        // stored shift through it.
        shifts += s
        return s
    }

    /**
     * Unchecked casts back to the nested lists each shift holds. These are the stored lists, so
     * adding to them changes server state.
     */
    @Suppress("UNCHECKED_CAST") private fun segments(s: Rec) = s["segments"] as MutableList<Rec>
    @Suppress("UNCHECKED_CAST") private fun photos(s: Rec) = s["photos"] as MutableList<Rec>
    @Suppress("UNCHECKED_CAST") private fun corrections(s: Rec) = s["corrections"] as MutableList<Rec>
}
