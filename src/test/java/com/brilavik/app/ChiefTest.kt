/*
 * Exercises the chief panel against StubServer. Records are seeded before sign-in, the UI is
 * driven by visible text and field hints, and results are checked by polling the stub's live maps.
 * openRecruitForm chains sign-in, a wait for the park summary and two clicks, so both recruit
 * tests start from an open, unfilled form. As in the admin tests, the rule chain keeps the server
 * running for the whole life of the activity.
 */
package com.brilavik.app

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brilavik.app.presentation.MainActivity
import com.brilavik.stub.Rec
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Панель руководителя (chief/chief123) против stand-in сервера: мои сотрудники и заявки на подбор. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class ChiefTest {
    private val stub = StubServerRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * The stub rule wraps the compose rule, so the server is up before the activity starts and is
     * stopped after it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun signInChief() {
        compose.signIn("chief", "chief123")
        compose.waitForText("Панель руководителя")
    }

    /**
     * hasText matches a field's current content as well as its hint, so the count field is found
     * by its preset value "1".
     */
    private fun field(hint: String) = compose.onNode(hasSetTextAction() and hasText(hint))

    private fun openRecruitForm() {
        signInChief()
        // The park summary shows only after the panel data arrives, so waiting for it sets the tab
        // switch after loading.
        compose.waitForText("Северный: всего")
        compose.onNodeWithText("Подбор").performClick()
        compose.onNodeWithText("➕ Подать заявку на подбор").performClick()
        compose.waitForText("Заявка на подбор персонала")
    }

    @Test
    fun employeeShiftsOpenShiftDetail() {
        val id = activeShift(stub, 4)
        signInChief()
        // Карточка сотрудника — единственная нажимаемая строка с его именем; ждём её, а не строку «на смене».
        val card = hasText("Сидоров Сидор") and hasClickAction()
        // Waits for the card itself, then scrolls, since it can sit below the on-shift list.
        compose.waitUntil(10_000) { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(card).performScrollTo().performClick()
        // On the employee's shift list the name sits on a clickable shift row, so the same matcher
        // is awaited again before clicking it.
        compose.waitForText("Смены: Сидоров Сидор")
        compose.waitUntil(10_000) { compose.onAllNodes(card).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(card).performClick()
        compose.waitForText("Смена #$id")
        compose.waitForText("Время ИТОГО")
    }

    @Test
    fun whoIsOnShiftNotWorkingAndParkReport() {
        // Adds a second ACTIVE employee in Северный under chief 3 and starts a shift for user 4.
        // That gives total 2, on shift 1, not out 1, day off 0.
        stub.server.users += mutableMapOf("id" to stub.server.nextId(), "full_name" to "Новиков Никита", "username" to "newbie",
            "phone" to "+79000000006", "password" to "newbie123", "park" to "Северный", "chief_id" to 3,
            "role" to "EMPLOYEE", "status" to "ACTIVE", "created_at" to "2024-03-02T09:00:00")
        activeShift(stub, 4)
        signInChief()
        compose.waitForText("Северный: всего 2 · на смене 1 · не вышли 1 · выходной 0")
        // На смене — строка с машиной; не вышли — строка «парк · телефон».
        compose.waitForText("А123БВ")
        compose.waitForText("Северный · +79000000006")
        // The "park · phone" line ending in 4 must not appear, because that phone's owner is on
        // shift.
        compose.onNodeWithText("Северный · +79000000004").assertDoesNotExist()
    }

    @Test
    fun recruitRequestIsCreatedAndClosed() {
        openRecruitForm()
        // Replaces the preset count 1 with 3.
        field("1").performTextReplacement("3")
        field("Например, 2/2").performTextInput("2/2")
        field("Например, 08:00").performTextInput("08:00")
        field("Например, 01.09").performTextInput("01.09")
        compose.onNodeWithText("Отправить заявку").performScrollTo().performClick()
        // The count is expected as the Int 3, while the other fields keep their typed strings.
        compose.waitUntil(10_000) { stub.server.recruits.isNotEmpty() }
        val r: Rec = stub.server.recruits.single()
        assertEquals(listOf(3, "2/2", "08:00", "01.09"), listOf(r["count"], r["schedule"], r["shift_start"], r["deadline"]))
        compose.waitForText("3 чел. · 2/2 · с 08:00 · до 01.09")
        // Closing sets status CLOSED on the same record, and the row then shows "Закрыта".
        compose.onNodeWithText("Закрыть заявку").performClick()
        compose.waitUntil(10_000) { r["status"] == "CLOSED" }
        compose.waitForText("Закрыта")
    }

    @Test
    fun recruitFormCannotBeSentIncomplete() {
        openRecruitForm()
        field("Например, 2/2").performTextInput("2/2")
        field("Например, 08:00").performTextInput("08:00")
        val send = compose.onNodeWithText("Отправить заявку")
        send.assertIsNotEnabled() // нет срока выхода
        field("Например, 01.09").performTextInput("01.09")
        send.assertIsEnabled()
        // Clearing the preset count disables sending again.
        field("1").performTextClearance()
        send.assertIsNotEnabled() // нет количества
    }
}
