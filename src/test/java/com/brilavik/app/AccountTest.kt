/*
 * Runs UI tests of MainActivity under Robolectric against the server held by StubServerRule, plus
 * plain checks of safe() and the role helpers. Tests seed or change the server's users, shifts,
 * announcements and marks directly, then drive the UI by visible text and semantics, waiting for
 * text where data loads asynchronously. Pixel helpers draw the window into a bitmap to check the
 * unread badge colour, theme switches and text contrast. Server times are UTC and are converted to
 * Moscow time before they are matched against screen text.
 */
package com.brilavik.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brilavik.app.data.local.PreferencesDataStore
import com.brilavik.app.data.remote.api.safe
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.domain.model.canManage
import com.brilavik.app.domain.model.startScreen
import com.brilavik.app.presentation.MainActivity
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.stub.iso
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import retrofit2.Response
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Вход, ожидание одобрения, главная, профиль, объявления и отметка дня против stand-in сервера. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AccountTest {
    private val stub = StubServerRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The server rule is the outer rule, so the server is ready before the activity launches and
     * is torn down after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(stub).around(compose)
    private val server get() = stub.server
    /**
     * A new PreferencesDataStore over the application context is built on every access.
     */
    private val prefs get() = PreferencesDataStore(ApplicationProvider.getApplicationContext())

    /**
     * Returns the seeded user's mutable map, so writes into it change what the server answers
     * next. first throws when no user has that login.
     */
    private fun user(login: String) = server.users.first { it["username"] == login }
    /** Время сервера (UTC) по Москве, как его показывает главная. */
    private fun msk(t: LocalDateTime) = t.atZone(ZoneOffset.UTC).withZoneSameInstant(ZoneId.of("Europe/Moscow"))
    /**
     * A tab is matched by its label plus a click action, which leaves out plain text with the same
     * words.
     */
    private fun navTab(label: String) = compose.onNode(hasText(label) and hasClickAction())
    /**
     * Scrolls the one scrollable node until a node containing the text is composed. onNode fails
     * if there is no scrollable node or more than one.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))
    /** Пиксели узла на снимке окна (captureToImage под Robolectric не дожидается кадра). */
    private fun pixels(node: SemanticsNodeInteraction): List<Color> {
        // boundsInWindow is in window pixels, the same coordinates as the decor view bitmap drawn
        // below.
        val r = node.fetchSemanticsNode().boundsInWindow
        val view = compose.activity.window.decorView
        // The whole decor view is drawn into a new bitmap on every call, so each check sees the
        // current state of the window.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Collects every pixel inside the bounds column by column, so a 10 by 20 node yields 200
        // colours.
        return (r.left.toInt() until r.right.toInt()).flatMap { x -> (r.top.toInt() until r.bottom.toInt()).map { y -> Color(bmp.getPixel(x, y)) } }
    }
    /** Значок непрочитанного на вкладке рисуется цветом ошибки. */
    private fun badgeShown(tab: String) = SemanticError in pixels(navTab(tab))
    /** Контраст самого светлого и самого тёмного пикселя текста на его фоне (по WCAG). */
    private fun contrast(text: String): Double {
        val l = pixels(compose.onNodeWithText(text)).map { it.luminance() }
        // The WCAG ratio is (Lmax + 0.05) / (Lmin + 0.05), so white on black gives 1.05 / 0.05 =
        // 21. It works only when the node's bounds contain both glyph and background pixels.
        return (l.max() + 0.05) / (l.min() + 0.05)
    }
    /**
     * The root's top-left pixel stands for the page background. Light theme is detected by its
     * luminance rising above 0.5.
     */
    private fun backgroundLuminance() = pixels(compose.onRoot()).first().luminance()

    @Test
    fun employeeSignsInByPhoneAndLandsOnHomeWithName() {
        // Signs in with a phone number in place of a login, so sign-in by phone is covered.
        compose.signIn("+79000000004", "employee123")
        compose.waitForText("Сидоров Сидор")
        navTab("Главная").assertExists()
    }

    @Test
    fun refusedSignInShowsServersMessageAndStaysOnSignIn() {
        compose.signIn("employee", "wrong")
        compose.waitForText("Неверный логин или пароль")
        // Точное совпадение: сообщение из {"message": ...}, а не тело ответа целиком.
        compose.onNodeWithText("Неверный логин или пароль").assertExists()
        // Другое сообщение сервера (не запасной текст репозитория) тоже доходит до экрана.
        user("chief")["status"] = "BLOCKED"
        // The fields still hold the previous attempt, so their text is replaced rather than
        // appended.
        compose.onNode(hasSetTextAction() and hasText("Логин или телефон")).performTextReplacement("chief")
        compose.onNode(hasSetTextAction() and hasText("Пароль")).performTextReplacement("chief123")
        compose.onNodeWithText("Войти").performClick()
        compose.waitForText("Доступ закрыт")
        compose.onNodeWithText("Доступ закрыт").assertExists()
        // The sign-in title is still shown and there is no bottom bar, so a refused login did not
        // navigate anywhere.
        compose.onNodeWithText("Вход в аккаунт").assertExists()
        navTab("Главная").assertDoesNotExist()
    }

    @Test
    fun pendingUserWaitsAndGoesOnOnceApproved() {
        compose.signIn("pending", "pending123")
        compose.waitForText("Аккаунт ожидает активации")
        // Activation changes only the server; the app learns of it when the status button asks
        // again.
        user("pending")["status"] = "ACTIVE"
        compose.onNodeWithText("Проверить статус").performClick()
        compose.waitForText("Главная")
        compose.onNodeWithText("Аккаунт ожидает активации").assertDoesNotExist()
        compose.waitForText("Кузнецов Кузьма")
    }

    @Test
    fun homeShowsActiveShiftRecentShiftsInMoscowTimeUnreadBadgeAndTabsGoBackToIt() {
        // With nanos dropped, toString gives whole seconds for the seeded ISO times.
        val now = LocalDateTime.now().withNano(0)
        // Seeds a closed 8-hour shift from yesterday and an active shift started an hour ago, both
        // for user 4, the employee who signs in below.
        server.shifts += mutableMapOf("id" to 100, "user_id" to 4, "start_time" to now.minusDays(1).toString(),
            "end_time" to now.minusDays(1).plusHours(8).toString(), "hours" to 8.0, "status" to "CLOSED")
        server.shifts += mutableMapOf("id" to 101, "user_id" to 4, "start_time" to now.minusHours(1).toString(), "status" to "ACTIVE")
        // An empty readers set leaves this announcement unread for the employee, which should turn
        // on the tab badge.
        server.anns += mutableMapOf("id" to 200, "title" to "Собрание", "text" to "В пятницу", "author_id" to 2, "is_active" to true,
            "requires_ack" to false, "created_at" to now.toString(), "readers" to mutableSetOf<Int>())
        compose.signIn("employee", "employee123")
        compose.waitForText("СМЕНА АКТИВНА")
        // The matcher accepts any node whose text matches HH:MM:SS, so the running timer is found
        // whatever its current value.
        compose.onNode(SemanticsMatcher("таймер чч:мм:сс") { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { Regex("\\d\\d:\\d\\d:\\d\\d").matches(it.text) } == true
        }).assertExists()
        scrollTo("Последние смены")
        // Время сервера (UTC) в строке — по Москве, как «Начало» на карточке
        compose.waitForText(msk(now.minusDays(1)).format(DateTimeFormatter.ofPattern("dd MMM, HH:mm")))
        compose.waitForText("Завершена · " + msk(now.minusDays(1).plusHours(8)).format(DateTimeFormatter.ofPattern("HH:mm")))
        // Polls the window pixels for up to 10 seconds until the error colour appears inside the
        // announcements tab.
        compose.waitUntil(10_000) { badgeShown("Объявления") }
        // Вкладки не копятся: «Назад» из второй вкладки ведёт на главную
        navTab("Смены").performClick()
        compose.waitForText("Ваши показатели")
        navTab("Профиль").performClick()
        compose.waitForText("Сотрудник")
        // Back from Profile has to land on the active-shift home, not on Shifts.
        Espresso.pressBack()
        compose.waitForText("СМЕНА АКТИВНА")
    }

    @Test
    fun tabShowsItsOwnScreenAfterLinkOpenedAnotherTab() {
        compose.signIn("employee", "employee123")
        compose.waitForText("Начать смену")
        compose.waitForText("Сидоров Сидор")
        // Колокольчик (кнопка без текста рядом с именем) открывает «Объявления»
        compose.onNode(hasClickAction() and hasAnySibling(hasText("Сидоров Сидор"))
            and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        // assertIsSelected throws until the tab is selected, so runCatching turns it into a
        // condition that waitUntil can poll.
        compose.waitUntil(10_000) { runCatching { navTab("Объявления").assertIsSelected() }.isSuccess }
        navTab("Профиль").performClick()
        compose.waitForText("Сотрудник")
        // Returning through the Home tab must show home's own content, not the screen the bell
        // link opened.
        navTab("Главная").performClick()
        compose.waitForText("Начать смену")
        navTab("Главная").assertIsSelected()

        // Same check with the link coming from the Profile screen's notifications row; Profile
        // must then show itself again.
        navTab("Профиль").performClick()
        compose.waitForText("Всего смен")
        compose.onNodeWithText("Уведомления").performScrollTo().performClick()
        compose.waitUntil(10_000) { runCatching { navTab("Объявления").assertIsSelected() }.isSuccess }
        navTab("Профиль").performClick()
        compose.waitForText("Сотрудник")
        navTab("Профиль").assertIsSelected()
    }

    @Test
    fun profileShowsRoleSwitchesThemeAndSignsOut() {
        compose.signIn("employee", "employee123")
        compose.waitForText("Сидоров Сидор")
        navTab("Профиль").performClick()
        compose.waitForText("Сотрудник")
        // The dark background's luminance is recorded first, so the switch can be checked as a
        // rise of more than 0.5.
        val dark = backgroundLuminance()
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.waitForText("Светлая тема")
        compose.waitUntil(10_000) { backgroundLuminance() > dark + 0.5 }
        // The toggle must also be stored: the saved darkTheme preference reads false.
        assertFalse(runBlocking { prefs.darkTheme.first() })

        compose.onNodeWithText("Выйти из аккаунта").performScrollTo().performClick()
        // The second click confirms the sign-out.
        compose.onNodeWithText("Выйти").performClick()
        compose.waitForText("Вход в аккаунт")
        // waitForIdle lets navigation settle before checking that the signed-in name is gone.
        compose.waitForIdle()
        compose.onNodeWithText("Вход в аккаунт").assertExists()
        compose.onNodeWithText("Сидоров Сидор").assertDoesNotExist()
    }

    @Test
    fun openingUnreadAnnouncementMarksItReadAndBadgeDrops() {
        // Of the two announcements only 200 has an empty readers set, so exactly one "new" label
        // is expected.
        server.anns += mutableMapOf("id" to 200, "title" to "Собрание", "text" to "В пятницу", "author_id" to 2, "is_active" to true,
            "requires_ack" to false, "created_at" to "2025-01-10T10:00:00", "readers" to mutableSetOf<Int>())
        server.anns += mutableMapOf("id" to 201, "title" to "График", "text" to "Новый график", "author_id" to 2, "is_active" to true,
            "requires_ack" to false, "created_at" to "2025-01-09T10:00:00", "readers" to mutableSetOf(4))
        compose.signIn("employee", "employee123")
        compose.waitForText("Сидоров Сидор")
        navTab("Объявления").performClick()
        compose.waitForText("График")
        compose.onAllNodesWithText("Новое").assertCountEquals(1)
        compose.waitUntil(10_000) { badgeShown("Объявления") }

        compose.onNodeWithText("Собрание").performClick()
        // Opening the unread announcement must remove its "new" label and add the employee to its
        // readers on the server.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Новое").fetchSemanticsNodes().isEmpty() }
        // readers is stored as Any in the map, hence the unchecked cast.
        @Suppress("UNCHECKED_CAST")
        assertTrue(4 in server.anns.first { it["id"] == 200 }["readers"] as Set<Int>)
        compose.waitUntil(10_000) { !badgeShown("Объявления") }
    }

    @Test
    fun directorPublishesAndDeletesAnnouncementsFromPanel() {
        compose.signIn("director", "director123")
        compose.waitForText("Панель администратора")
        // The panel's announcements entry is found by content description, not by visible text.
        compose.onNodeWithContentDescription("Объявления").performClick()
        compose.waitForText("Опубликовать")
        // Publishes two announcements one after another, each time waiting until its text shows in
        // the list.
        for (title in listOf("Собрание", "График")) {
            compose.onNode(hasSetTextAction() and hasText("Заголовок")).performTextInput(title)
            compose.onNode(hasSetTextAction() and hasText("Текст объявления")).performTextInput("$title в пятницу")
            compose.onNodeWithText("Опубликовать").performClick()
            compose.waitForText("$title в пятницу")
        }

        // The first delete icon belongs to the newest card, so only the first published
        // announcement stays on the server.
        compose.onAllNodesWithContentDescription("Удалить").onFirst().performClick()
        compose.waitUntil(10_000) { server.anns.size == 1 }
        assertEquals("Собрание в пятницу", server.anns.single()["text"])
        // Главная заново читает объявления; её счётчик и значок вкладки берут число непрочитанных из кэша.
        navTab("Главная").performClick()
        compose.waitForText("Новых объявлений: 1")
    }

    @Test
    fun dayMarkIsSubmittedThroughRest() {
        compose.signIn("employee", "employee123")
        compose.waitForText("Сидоров Сидор")
        // The day-shift card has to be scrolled into view at this screen size before it can be
        // clicked.
        scrollTo("Дневная смена")
        compose.onNodeWithText("Дневная смена").performClick()
        compose.waitForText("Тип отметки")
        compose.onNodeWithText("Отметить").performScrollTo().performClick()
        compose.waitForText("Выходной отмечен на")
        val mark = server.marks.single()
        // Without picking a type, the mark is sent as day_off for today's local date and for user
        // 4.
        assertEquals(listOf(4, LocalDate.now().toString(), "day_off"), listOf(mark["user_id"], mark["date"], mark["type"]))
    }

    @Test
    @Config(qualifiers = "+xxhdpi")
    fun textIsReadableOnDarkAndLightBackground() {
        // Contrast is checked on the sign-in screen in dark theme, then again after the stored
        // preference switches to light.
        compose.waitForText("Вход в аккаунт")
        for (light in listOf(false, true)) {
            if (light) {
                // The theme is switched through the preference store, not the UI, and the test
                // then waits for the background to turn light.
                runBlocking { prefs.setDarkTheme(false) }
                compose.waitUntil(10_000) { backgroundLuminance() > 0.5 }
            }
            // 4.5 is the WCAG minimum contrast for normal-size text.
            assertTrue("light=$light", contrast("ЭКОсмена") >= 4.5)
            assertTrue("light=$light", contrast("Вход в аккаунт") >= 4.5)
        }
        // Главная в светлой теме: имя, заголовок и строка последней смены
        val start = LocalDateTime.now().withNano(0).minusDays(1)
        // This shift is built with nextId and iso() and carries empty segment, photo and
        // correction lists.
        server.shifts += mutableMapOf("id" to server.nextId(), "user_id" to 4, "start_time" to start.iso(),
            "end_time" to start.plusHours(8).iso(), "hours" to 8.0, "status" to "CLOSED",
            "segments" to mutableListOf<Any>(), "photos" to mutableListOf<Any>(), "corrections" to mutableListOf<Any>())
        compose.signIn("employee", "employee123")
        val row = msk(start).format(DateTimeFormatter.ofPattern("dd MMM, HH:mm"))
        compose.waitForText(row)
        compose.waitForText("Сидоров Сидор") // имя приходит отдельно от смен
        scrollTo(row)
        // The name, the section title and the shift row on the light home screen must each reach
        // the same 4.5 ratio.
        for (text in listOf("Сидоров Сидор", "Последние смены", row)) assertTrue(text, contrast(text) >= 4.5)
    }

    /** Правила, на которых стоят экраны: safe() и роли. */
    @Test
    fun safeAndRoleRules() = runBlocking {
        // Тело ошибки передаётся как есть, с кодом; пустой 2xx — ошибка, а не успех.
        val body = """{"message":"Требуется вход"}"""
        // A failed response's body is passed through unparsed, so the JSON message arrives intact
        // along with code 401.
        assertEquals(Result.Error(body, 401), safe({ Response.error<String>(401, body.toResponseBody()) }) { it })
        assertEquals(Result.Error("Empty response", 204), safe({ Response.success<String>(204, null) }) { it })
        // Each role maps to its start route: director to admin, chief to chief, employee to home.
        assertEquals(listOf("admin", "chief", "home"), listOf(UserRole.DIRECTOR, UserRole.CHIEF, UserRole.EMPLOYEE).map { it.startScreen() })
        // A manager can manage a chief, but a chief cannot manage another chief.
        assertTrue(UserRole.MANAGER.canManage(UserRole.CHIEF))
        assertFalse(UserRole.CHIEF.canManage(UserRole.CHIEF))
    }
}
