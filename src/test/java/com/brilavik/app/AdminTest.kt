/*
 * Drives the superadmin and director panels end to end: MainActivity runs under Robolectric
 * against a StubServer, and the UI is driven only through visible text, hints and content
 * descriptions. Each test seeds the stub's in-memory lists (users, shifts, tickets, retros) before
 * signing in, then clicks through the panel. It then polls the very same mutable maps until the
 * server-side state changes. The helpers at the bottom, activeShift and retro, build records with
 * the server's snake_case keys and append them to the stub's lists. ChiefTest reuses activeShift.
 */
package com.brilavik.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brilavik.app.presentation.MainActivity
import com.brilavik.stub.Rec
import com.brilavik.stub.iso
import com.brilavik.stub.now
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Панель суперадмина (admin/admin123) против stand-in сервера: вкладки AdminTab. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AdminTest {
    /**
     * Starts the server on the port from BuildConfig.API_BASE_URL, clears stored preferences and
     * reports the network as online before each test.
     */
    private val stub = StubServerRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The outer rule starts first and stops last, so the server is listening before MainActivity
     * launches and outlives it. With the order reversed, the activity's first requests would hit a
     * closed port.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Waiting for the panel title keeps later lookups from running against the login screen.
     */
    private fun signInAdmin() {
        compose.signIn("admin", "admin123")
        compose.waitForText("Панель суперадмина")
    }

    /**
     * A tab label can match other nodes too ("Создать" is also the submit button), so the first
     * match is taken and scrolled into view before the click.
     */
    private fun tab(label: String) = compose.onAllNodesWithText(label).onFirst().performScrollTo().performClick()

    /**
     * performTextInput appends to whatever the field already holds, so a second call on the same
     * field would concatenate.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextInput(text)

    /**
     * Polls up to 10 s until no node shows the text, because rows vanish only after an async
     * server round trip. An immediate assertDoesNotExist would race that round trip.
     */
    private fun gone(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * onNodeWithText fails when the text matches zero or several nodes, so it is only used once a
     * label is unique on screen.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun signOut() = compose.onNodeWithContentDescription("Выйти").performClick()

    private fun until(check: () -> Boolean) = compose.waitUntil(10_000, check)

    @Test
    fun pendingApproveLetsUserPastPendingAndRejectRefuses() {
        // Adds a second PENDING request. The seeded user 5 is already pending, so the list holds
        // two requests and the active Сидоров must not appear among them.
        val newbie: Rec = mutableMapOf("id" to stub.server.nextId(), "full_name" to "Новиков Никита", "username" to "newbie",
            "phone" to "+79000000006", "password" to "newbie123", "park" to "Северный", "chief_id" to 3,
            "role" to "EMPLOYEE", "status" to "PENDING", "created_at" to "2024-03-02T09:00:00")
        stub.server.users += newbie
        signInAdmin()
        compose.waitForText("Новиков Никита")
        // Только ожидающие: активный сотрудник в заявках не показывается.
        compose.onNodeWithText("Сидоров Сидор").assertDoesNotExist()
        // The first approve button belongs to user 5, whose request is listed ahead of the newly
        // added one.
        compose.onAllNodesWithText("✅ Одобрить").onFirst().performScrollTo().performClick()
        until { stub.server.user(5)["status"] == "ACTIVE" }
        // Once the approved row leaves, only one reject button is left, which lets click() find it
        // uniquely.
        gone("Кузнецов Кузьма")
        click("❌ Отклонить")
        // newbie is the same map object held in server.users, so the server's change shows here
        // without a lookup.
        until { newbie["status"] == "REJECTED" }
        gone("Новиков Никита")

        signOut()
        // The seeded "pending" account, now approved, must reach the shift start screen rather
        // than the waiting-for-activation notice.
        compose.signIn("pending", "pending123")
        compose.waitForText("Начать смену")
        compose.onNodeWithText("Аккаунт ожидает активации").assertDoesNotExist()
    }

    @Test
    fun userRowBlocksUnblocksChangesRoleAndFires() {
        // user(4) returns the live record, so the checks below see every server-side change.
        val emp = stub.server.user(4)
        signInAdmin()
        tab("Сотрудники")
        compose.waitForText("Сидоров Сидор")
        // Expanding the employee row reveals the block, role and fire buttons.
        click("Сидоров Сидор")
        click("🔒 Блок")
        until { emp["status"] == "BLOCKED" }
        // The label flips to unblock only after the list reloads with the new status.
        compose.waitForText("🔓 Разблок")
        click("🔓 Разблок")
        until { emp["status"] == "ACTIVE" }
        compose.waitForText("🔒 Блок")
        // Promotes the employee to CHIEF. Firing afterwards sets FIRED, and the fire button
        // disappears from the row.
        click("👔 → Нач.")
        until { emp["role"] == "CHIEF" }
        click("🚫 Уволить")
        until { emp["status"] == "FIRED" }
        gone("🚫 Уволить")
    }

    @Test
    fun usersSearchAndParkFilterAndParkReport() {
        signInAdmin()
        tab("Сотрудники")
        compose.waitForText("Иванов Иван")
        // The park filter applies on "Найти": Иванов drops out and Петров remains.
        type("Автопарк", "Северный")
        click("Найти")
        gone("Иванов Иван")
        compose.waitForText("Петров Пётр")
        click("Отчёт по парку")
        // Counts come from the seeded users in Северный. With no active shifts, total 2 = on shift
        // 0 + not out 2 + day off 0.
        compose.waitForText("Северный: всего 2 · на смене 0 · не вышли 2 · выходной 0")
        // The search narrows the list further: Петров drops out and Сидоров is found.
        type("Поиск", "Сидор")
        click("Найти")
        gone("Петров Пётр")
        compose.waitForText("Сидоров Сидор")
    }

    @Test
    fun createFormCreatesUser() {
        signInAdmin()
        tab("Создать")
        type("Логин *", "novikov")
        type("Пароль *", "novikov123")
        type("ФИО *", "Новиков Никита")
        type("Телефон", "+79000000007")
        type("Автопарк *", "Северный")
        type("ID начальника *", "3")
        // Picks the chief role, which the stored record must carry as "CHIEF".
        compose.onNodeWithText("Нач. автоколонны").performScrollTo().performClick()
        // Пока панель грузит, кнопка не нажимается: ждём, когда она станет доступна
        until { runCatching { compose.onAllNodesWithText("Создать").onLast().assertIsEnabled() }.isSuccess }
        // onLast selects the submit button, because the tab with the same label comes first in the
        // tree.
        compose.onAllNodesWithText("Создать").onLast().performScrollTo().performClick()
        // chief_id is expected as the Int 3, so the typed text has to reach the server as a
        // number.
        until { stub.server.users.any { it["username"] == "novikov" } }
        val u = stub.server.users.first { it["username"] == "novikov" }
        assertEquals(listOf("Новиков Никита", "+79000000007", "Северный", 3, "CHIEF", "novikov123"),
            listOf(u["full_name"], u["phone"], u["park"], u["chief_id"], u["role"], u["password"]))
    }

    @Test
    fun shiftListsAndAnotherEmployeesShiftOpens() {
        // An active shift for user 4 puts Сидоров under "На смене" and keeps him out of "Не
        // вышли", where Петров stays.
        val id = activeShift(stub, 4)
        signInAdmin()
        tab("На смене")
        compose.waitForText("Сидоров Сидор")
        tab("Не вышли")
        compose.waitForText("Петров Пётр")
        compose.onNodeWithText("Сидоров Сидор").assertDoesNotExist()
        tab("Смены")
        compose.waitForText("Сидоров Сидор")
        click("Сидоров Сидор")
        // The id returned by activeShift appears in the opened shift's header.
        compose.waitForText("Смена #$id")
        // Смена не своя: карточка находится в списке панели, а не крутится вечно.
        compose.waitForText("Время ИТОГО")
    }

    // Под Robolectric диалог с полем ввода на экране шире 320dp перемеряется без конца; на узком его окно мерится один раз.
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun endTimeCorrectionIsStoredAndListedUnderEachShift() {
        // Two shifts, for users 4 and 3, are rewritten as CLOSED, 08:00–17:00, 9.0 hours. They are
        // the same maps held in server.shifts, so the loop can watch their hours change.
        val shifts = listOf(4, 3).map { uid -> activeShift(stub, uid).let { id -> stub.server.shifts.first { it["id"] == id } }.apply {
            putAll(mapOf("start_time" to "2025-01-10T08:00:00", "end_time" to "2025-01-10T17:00:00", "hours" to 9.0, "status" to "CLOSED")) } }
        // The director account opens "Панель администратора", which lists shifts the same way.
        compose.signIn("director", "director123")
        compose.waitForText("Панель администратора")
        tab("Смены")
        // Вторая смена открывается после первой в той же панели и показывает свою корректировку.
        for ((s, end) in shifts.zip(listOf(18, 19))) {
            // Waiting for a known row makes sure the list is back after pressBack before the next
            // name is clicked.
            compose.waitForText("Петров Пётр")
            // The row is found by the owner's full name, read from the stub's user record.
            click(stub.server.user(s["user_id"] as Int)["full_name"] as String)
            // "Конец" also appears inside other text, so the match is narrowed to the clickable
            // node.
            compose.onNode(hasText("Конец") and hasClickAction()).performScrollTo().performClick()
            compose.waitForText("Изменить время конца")
            // Replacement clears the prefilled time before writing, e.g. "18:00".
            compose.onNode(hasSetTextAction() and hasText("Новое значение")).performTextReplacement("$end:00")
            compose.onNodeWithText("Применить").performClick()
            // Hours are recounted from the 08:00 start: end 18 gives 10.0 and end 19 gives 11.0,
            // compared as Doubles.
            until { s["hours"] == end - 8.0 }
            compose.waitForText("Конец: 17:00 → $end:00")
            // Back returns to the shift list for the next iteration.
            Espresso.pressBack()
        }
    }

    @Test
    fun ticketReplyIsSent() {
        // An OPEN ticket from user 4, created now, is seeded before sign-in so the first load
        // shows it.
        val ticket: Rec = mutableMapOf("id" to stub.server.nextId(), "user_id" to 4, "text" to "Не работает терминал",
            "status" to "OPEN", "created_at" to now().iso())
        stub.server.tickets += ticket
        signInAdmin()
        tab("Обращения")
        compose.waitForText("Не работает терминал")
        click("Ответить")
        // After "Ответить" the reply field is the only editable node, so hasSetTextAction alone
        // finds it.
        compose.onNode(hasSetTextAction()).performTextInput("Терминал заменим завтра")
        // Кнопки «отправить» и «отмена» идут за полем ответа.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasSetTextAction())).onFirst().performClick()
        // The reply is read from the same ticket map the stub updates.
        until { ticket["admin_reply"] == "Терминал заменим завтра" }
    }

    @Test
    fun retroApproveAndRejectWithComment() {
        // Both requests belong to user 4 and differ only in shift date.
        val first = retro(stub, "2024-05-10")
        val second = retro(stub, "2024-05-11")
        signInAdmin()
        tab("Ретро")
        // Waiting for the second date shows the list has loaded.
        compose.waitForText("2024-05-11")
        // Новые сверху: первой идёт вторая заявка.
        compose.onAllNodesWithText("✅ Одобрить").onFirst().performScrollTo().performClick()
        until { second["status"] == "APPROVED" }
        compose.waitForText("Одобрено")
        // After approval, the only remaining reject button belongs to the first request.
        click("❌ Отклонить")
        compose.onNode(hasSetTextAction()).performTextInput("Нет путевого листа")
        // The plain "Отклонить" is the dialog's confirm button, distinct from the row's "❌
        // Отклонить".
        click("Отклонить")
        until { first["status"] == "REJECTED" }
        assertEquals("Нет путевого листа", first["admin_comment"])
        compose.waitForText("Отклонено")
    }
}

/** Активная смена сотрудника на stand-in сервере, начатая два часа назад; возвращает её id. */
internal fun activeShift(stub: StubServerRule, userId: Int): Int {
    // Start is two hours ago, so the shift is ACTIVE with elapsed time. Its single CAR segment
    // (А123БВ, route 7) opens at the same instant, and empty photo and correction lists are left
    // for other tests to fill or read.
    val id = stub.server.nextId()
    val t = now().minusHours(2).iso()
    stub.server.shifts += mutableMapOf("id" to id, "user_id" to userId, "start_time" to t, "status" to "ACTIVE",
        "segments" to mutableListOf<Rec>(mutableMapOf("id" to stub.server.nextId(), "shift_id" to id, "work_type" to "CAR",
            "car_number" to "А123БВ", "route" to "7", "change_reason" to null, "started_at" to t)),
        "photos" to mutableListOf<Rec>(), "corrections" to mutableListOf<Rec>())
    return id
}

/** Ожидающая заявка сотрудника 4 на ретро-смену. */
private fun retro(stub: StubServerRule, date: String): Rec = mutableMapOf<String, Any?>("id" to stub.server.nextId(),
    "user_id" to 4, "shift_date" to date, "start_time_str" to "08:00", "end_time_str" to "17:00", "work_type" to "CAR",
    "car_number" to "А123БВ", "route" to "7", "comment" to "Забыл начать смену", "status" to "PENDING",
    "created_at" to now().iso()).also { stub.server.retros += it }
