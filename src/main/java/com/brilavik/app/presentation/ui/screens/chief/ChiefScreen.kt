/*
 * Builds the panel where a chief sees their own staff and manages recruitment requests, with two
 * tabs drawn from one ChiefViewModel state. The staff tab shows the park summary, who is on shift,
 * who is absent and the employee list. Picking an employee loads that employee's shifts into
 * allShifts and shows them, and picking a shift replaces the whole panel with
 * ShiftDetailAdminScreen until back. The recruit tab toggles a request form and lists requests
 * with a close action. All selection and form state is held locally with remember, while data and
 * messages come from the view model.
 */
package com.brilavik.app.presentation.ui.screens.chief

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.R
import com.brilavik.app.domain.model.RecruitRequest
import com.brilavik.app.domain.model.RecruitStatus
import com.brilavik.app.domain.model.User
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.RoleBadge
import com.brilavik.app.presentation.ui.components.SectionHeader
import com.brilavik.app.presentation.ui.components.StatusBadge
import com.brilavik.app.presentation.ui.components.SuccessToast
import com.brilavik.app.presentation.ui.screens.admin.NotWorkingRow
import com.brilavik.app.presentation.ui.screens.admin.OnShiftRow
import com.brilavik.app.presentation.ui.screens.admin.ShiftDetailAdminScreen
import com.brilavik.app.presentation.ui.screens.admin.ShiftRow
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.SemanticInfo
import com.brilavik.app.presentation.ui.theme.SemanticWarn
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import com.brilavik.app.presentation.viewmodel.ChiefViewModel
import java.time.format.DateTimeFormatter

/** Панель CHIEF и PARK_MANAGER: мои сотрудники и заявки на подбор. */
@Composable
fun ChiefScreen(
    onLogout: () -> Unit,
    onAnnouncements: () -> Unit,
    vm: ChiefViewModel = hiltViewModel(),
) {
    // State is kept as a State object rather than a delegate, because it is passed whole to the
    // form card and read here through state.value.
    val state = vm.uiState.collectAsStateWithLifecycle()
    var tab by remember { mutableIntStateOf(0) }
    var employee by remember { mutableStateOf<User?>(null) }
    var openShiftId by remember { mutableStateOf<Int?>(null) }
    // The form fields are MutableState holders rather than delegates, so RecruitTabFormCard can
    // both read and write them. The count field starts at "1".
    val showForm = remember { mutableStateOf(false) }
    val count = remember { mutableStateOf("1") }
    val schedule = remember { mutableStateOf("") }
    val shiftStart = remember { mutableStateOf("") }
    val deadline = remember { mutableStateOf("") }
    val comment = remember { mutableStateOf("") }

    // The local copy lets Kotlin smart-cast the delegated property to Int.
    val shiftId = openShiftId
    // Every remember call sits above this early return, so the tab, the chosen employee and the
    // form input survive opening and closing a shift. A remember moved below the return would
    // reset after each visit to the shift detail. BackHandler makes system back close the detail
    // instead of leaving the panel.
    if (shiftId != null) {
        BackHandler { openShiftId = null }
        // The detail screen receives allShifts, which holds the chosen employee's shifts once one
        // is picked. Editing is always allowed here.
        ShiftDetailAdminScreen(shiftId = shiftId, canEdit = true, onBack = { openShiftId = null }, shifts = state.value.allShifts)
        return
    }

    val s = state.value
    GradientBg {
        Column(Modifier.fillMaxSize()) {
            // The subtitle stays empty until the park report has loaded.
            EcoTopBar(
                title = stringResource(R.string.chief_panel),
                subtitle = s.myParkReport?.park,
                actions = {
                    IconButton(onClick = onAnnouncements) { Icon(Icons.Default.Campaign, "Объявления") }
                    IconButton(onClick = onLogout) {
                        Icon(Icons.AutoMirrored.Filled.Logout, "Выйти", tint = SemanticError)
                    }
                },
            )
            TabRow(selectedTabIndex = tab) {
                Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Мои сотрудники") })
                Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Подбор") })
            }
            // The toasts sit above the lazy list, so they stay put while the list scrolls.
            Column(Modifier.padding(horizontal = 16.dp)) {
                s.success?.let { SuccessToast(it) { vm.clearMessages() } }
                s.error?.let { ErrorToast(it) { vm.clearMessages() } }
            }
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (tab == 0) {
                    val emp = employee
                    if (emp != null) {
                        // Смены выбранного сотрудника (loadEmployeeShifts кладёт их в allShifts).
                        item {
                            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                SectionHeader("Смены: ${emp.fullName}", Modifier.weight(1f))
                                // Back clears only the selection. allShifts keeps that employee's
                                // shifts until the view model replaces them.
                                NeonBtn("Назад", { employee = null }, variant = BtnVariant.GHOST, small = true)
                            }
                        }
                        // Shift rows are keyed by shift id; tapping a row opens the full-screen
                        // detail through openShiftId.
                        items(s.allShifts, key = { it.id }) { shift -> ShiftRow(shift) { openShiftId = shift.id } }
                    } else {
                        s.myParkReport?.let { r ->
                            item {
                                // Summary example: a report with 12 staff, 7 on shift, 2 absent
                                // and 3 off reads "…: всего 12 · на смене 7 · не вышли 2 ·
                                // выходной 3".
                                Text(
                                    "${r.park}: всего ${r.totalStaff} · на смене ${r.onShift} · " +
                                        "не вышли ${r.notWorking} · выходной ${r.dayOff}",
                                    style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary),
                                )
                            }
                        }
                        item { SectionHeader("На смене") }
                        // These rows have no keys, so Compose tracks them by position.
                        items(s.myEmployeesOnShift) { OnShiftRow(it) }
                        item { SectionHeader("Не вышли") }
                        items(s.myEmployeesNotWorking) { NotWorkingRow(it) }
                        item { SectionHeader("Сотрудники") }
                        val employees = s.myEmployees
                        // The header switches to the chosen employee at once. The list shows
                        // whatever allShifts holds until loadEmployeeShifts replaces it.
                        val employeeItem = MyEmployeesTabItem(employees) { employee = it; vm.loadEmployeeShifts(it.id) }
                        items(employees.size) { employeeItem(this, it) }
                    }
                } else {
                    // The add button receives the showForm holder, which decides whether the form
                    // item below is built.
                    item { RecruitTabAddButton(showForm)(this) }
                    if (showForm.value) {
                        item {
                            // The form card gets the field holders, the view model, the full state
                            // and showForm.
                            RecruitTabFormCard(count, schedule, shiftStart, deadline, comment, vm, state, showForm)(this)
                        }
                    }
                    val requests = s.recruitRequests
                    // Closing a request passes its id to the view model.
                    val requestItem = RecruitTabItem(requests) { vm.closeRecruitRequest(it) }
                    // Keys come from request ids. The content type comes from
                    // RecruitTabNoContentType, which returns null for every item, so all request
                    // items share one type.
                    items(
                        requests.size,
                        key = RecruitTabItemKey({ it.id }, requests),
                        contentType = RecruitTabItemContentType(RecruitTabNoContentType, requests),
                    ) { requestItem(this, it) }
                }
            }
        }
    }
}

/** Карточка сотрудника: имя, роль, телефон. */
@Composable
internal fun MyEmployeesTabBody(emp: User) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            emp.fullName, Modifier.weight(1f),
            style = MaterialTheme.typography.titleSmall.copy(color = TxtPrimary, fontWeight = FontWeight.Bold),
        )
        RoleBadge(emp.role)
    }
    // Null parts are dropped before joining. A phone plus a day off gives "phone · выходной"; no
    // phone and no day off gives an empty line.
    Text(
        listOfNotNull(emp.phone, if (emp.isDayOff) "выходной" else null).joinToString(" · "),
        style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary),
    )
}

/** Карточка заявки на подбор; открытую заявку можно закрыть. */
@Composable
internal fun RecruitTabItemBody(req: RecruitRequest, onClose: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        // The when expressions cover every RecruitStatus with no else branch. A new status will
        // not compile until it has a label and a color here.
        StatusBadge(
            when (req.status) {
                RecruitStatus.PENDING -> "Ожидание"; RecruitStatus.IN_PROGRESS -> "В работе"; RecruitStatus.CLOSED -> "Закрыта"
            },
            when (req.status) {
                RecruitStatus.PENDING -> SemanticWarn; RecruitStatus.IN_PROGRESS -> SemanticInfo; RecruitStatus.CLOSED -> TxtMuted
            },
        )
        Text(
            req.createdAt.format(DateTimeFormatter.ofPattern("dd.MM HH:mm")),
            style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted),
        )
    }
    Spacer(Modifier.height(8.dp))
    Text(
        "${req.count} чел. · ${req.schedule} · с ${req.shiftStart} · до ${req.deadline}",
        style = MaterialTheme.typography.bodyMedium.copy(color = TxtPrimary, fontWeight = FontWeight.SemiBold),
    )
    // The chief's comment and the admin reply each add a line only when present.
    req.comment?.let { Text(it, style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary)) }
    req.adminComment?.let { Text("Ответ: $it", style = MaterialTheme.typography.bodySmall.copy(color = EcoGreen)) }
    // Only pending and in-progress requests offer the close button.
    if (req.status != RecruitStatus.CLOSED) {
        Spacer(Modifier.height(12.dp))
        NeonBtn("Закрыть заявку", { onClose(req.id) }, Modifier.fillMaxWidth(), variant = BtnVariant.GHOST, small = true)
    }
}
