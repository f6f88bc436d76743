/*
 * Signs in as the seeded employee, opens rows of the Profile tab, and checks three screens: the
 * past-shift request form, support tickets and the trust-score breakdown. openFromProfile handles
 * the shared path and waits for the statistics before clicking, because their arrival shifts the
 * rows. Each test checks both the record the stub received and what the UI shows back. Without a
 * Config qualifier, the default Robolectric screen size applies.
 */
package com.brilavik.app

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brilavik.app.presentation.MainActivity
import com.brilavik.stub.Rec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

/** Ссылки профиля: запрос на прошлую смену, поддержка, баллы доверия. */
@RunWith(AndroidJUnit4::class)
class ProfileLinksTest {
    private val server = StubServerRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(server).around(compose)

    /** Вход сотрудником, вкладка «Профиль», строка [row]; ждёт [screenText] открытого экрана. */
    private fun openFromProfile(row: String, screenText: String) {
        compose.signIn("employee", "employee123")
        // Requiring a click action picks the tab rather than another "Профиль" label.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Профиль") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("Профиль") and hasClickAction()).performClick()
        compose.waitForText(row)
        // Статистика встаёт над строками, когда придёт; до неё клик может уйти мимо сдвинутой строки
        compose.waitForText("Всего смен")
        compose.onNodeWithText(row).performScrollTo().performClick()
        compose.waitForText(screenText)
    }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)

    @Test
    fun retroRequestIsSentAndShowsInMyListWithItsStatus() {
        openFromProfile("Прошлая смена", "Запрос на добавление")
        type("Дата смены", "10.01.2025")
        type("Начало", "8:00")
        type("Конец", "17:30")
        // Typed in lower case, but the assertion below expects "А123ВС" upper-cased in the sent
        // request.
        type("Номер машины", "а123вс")
        type("Маршрут", "Маршрут 7")
        type("Комментарий", "Забыл открыть смену")
        compose.onNodeWithText("Отправить запрос").performScrollTo().performClick()

        compose.waitForText("Запрос отправлен")
        // single() fails if no request or more than one was posted.
        val sent = server.server.retros.single()
        // No work type is picked, so "CAR" must be the form's default.
        assertEquals(listOf("10.01.2025", "8:00", "17:30", "CAR", "А123ВС", "Маршрут 7", "Забыл открыть смену"),
            listOf("shift_date", "start_time_str", "end_time_str", "work_type", "car_number", "route", "comment").map { sent[it] })
        // Мой запрос появляется в списке под формой со статусом «Ожидание».
        compose.waitUntil(10_000) {
            // performScrollToNode throws while the item is absent, so runCatching turns it into a
            // polling condition.
            runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("10.01.2025 · 8:00 — 17:30")) }.isSuccess
        }
        listOf("Ожидание", "🚗 А123ВС · Маршрут 7").forEach {
            // Each item is scrolled into the lazy list's view before its display is asserted.
            compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(it))
            compose.onNodeWithText(it).assertIsDisplayed()
        }
    }

    @Test
    fun retroFormCannotBeSentUntilDateStartAndEndAreFilled() {
        openFromProfile("Прошлая смена", "Запрос на добавление")
        val send = compose.onNodeWithText("Отправить запрос")
        send.assertIsNotEnabled()
        type("Дата смены", "10.01.2025")
        type("Начало", "8:00")
        type("Номер машины", "А123ВС")
        send.assertIsNotEnabled()
        // The click on the disabled button must post nothing; waitForIdle lets pending work finish
        // before the list is checked.
        send.performScrollTo().performClick()
        compose.waitForIdle()
        assertTrue(server.server.retros.isEmpty())
        // The end time is the last required field; filling it enables sending.
        type("Конец", "17:30")
        send.assertIsEnabled()
    }

    @Test
    fun supportTicketIsSentAndTheServersReplyShowsAfterReload() {
        openFromProfile("Поддержка", "Мои обращения")
        type("Сообщение", "Не работает камера")
        compose.onNodeWithText("Отправить").performClick()

        // "Открыто" is the status shown for the newly created ticket.
        compose.waitForText("Открыто")
        compose.onNodeWithText("Не работает камера").assertIsDisplayed()
        val ticket = server.server.tickets.single()
        assertEquals("Не работает камера", ticket["text"])

        // Администратор ответил на сервере; экран заново открывают из профиля.
        ticket["admin_reply"] = "Обновите приложение"
        // The stub's record is changed directly, as if an admin replied; the app sees it only
        // after reopening the screen.
        ticket["status"] = "ANSWERED"
        // Back returns to the profile, and reopening support fetches the tickets again.
        Espresso.pressBack()
        compose.waitForText("Поддержка")
        compose.onNodeWithText("Поддержка").performScrollTo().performClick()
        compose.waitForText("Ответ: Обновите приложение")
        compose.onNodeWithText("Отвечено").assertIsDisplayed()
    }

    @Test
    fun trustScreenShowsScoreLevelProgressAndBreakdownFromTheServer() {
        // 13 закрытых смен по 8 ч, 3 фото: 26 + 3 + 104/10 = 39 баллов, «Надёжный», 9 из 70 до «Эксперт».
        repeat(13) { i ->
            val id = server.server.nextId()
            // Days 1 to 13 of January; %02d pads the day, so the first start is
            // "2025-01-01T08:00:00".
            val start = "2025-01-%02dT08:00:00".format(i + 1)
            val end = "2025-01-%02dT16:00:00".format(i + 1)
            // Each shift has one PARK segment without a car. The photo list holds one photo for i
            // 0–2 and none after, so 3 photos in total.
            server.server.shifts += mutableMapOf("id" to id, "user_id" to 4, "start_time" to start, "end_time" to end,
                "hours" to 8.0, "status" to "CLOSED",
                "segments" to mutableListOf<Rec>(mutableMapOf("id" to server.server.nextId(), "shift_id" to id, "work_type" to "PARK",
                    "car_number" to null, "route" to null, "change_reason" to null, "started_at" to start, "ended_at" to end)),
                "photos" to MutableList<Rec>(if (i < 3) 1 else 0) { mutableMapOf("id" to server.server.nextId(), "shift_id" to id,
                    "file_id" to "f$i", "file_path" to "photos/f$i/photo.jpg", "taken_at" to start) },
                "corrections" to mutableListOf<Rec>())
        }
        openFromProfile("Мои баллы доверия", "Из чего сложились баллы")

        compose.onNodeWithText("⭐ Надёжный").assertIsDisplayed()
        compose.onNodeWithText("39").assertIsDisplayed()
        compose.onNodeWithText("До уровня «Эксперт»: 61 баллов").assertIsDisplayed()
        // ProgressBarRangeInfo is compared by equality, so the bar must report exactly 0.12f over
        // 0..1.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.12f, 0f..1f))).assertExists()
        // 13 × 8.0 gives the hours label "104.0", and 10.4 hour points display as "+10".
        listOf("За смены (13)" to "+26", "За фото (3)" to "+3", "За часы (104.0)" to "+10").forEach { (label, points) ->
            compose.onNodeWithText(label).performScrollTo().assertIsDisplayed()
            compose.onNodeWithText(points).assertIsDisplayed()
        }
    }
}
