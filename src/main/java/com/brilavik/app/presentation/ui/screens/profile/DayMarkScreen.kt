/*
 * Lets a signed-in user mark a day or a range of days as a day off, sick leave or vacation, add an
 * optional comment and submit it. DayMarkScreen keeps all form state in remembered MutableState
 * objects. When the submit button is pressed, it passes those objects, the API, the user id and
 * both date formatters to submitDayMark inside a coroutine. DatePickerField shows one date and
 * opens a Material 3 date dialog. It reports the picked day through onDateChange, where the screen
 * keeps the start date no later than the end date. Success and error texts appear as coloured
 * boxes above the button whenever their states are non-null.
 */
package com.brilavik.app.presentation.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.data.remote.api.BrilaVikApi
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.ecoTextFieldColors
import com.brilavik.app.presentation.ui.theme.bgCard
import com.brilavik.app.presentation.ui.theme.ecoGreen
import com.brilavik.app.presentation.ui.theme.glassBorder
import com.brilavik.app.presentation.ui.theme.semanticError
import com.brilavik.app.presentation.ui.theme.semanticInfo
import com.brilavik.app.presentation.ui.theme.txtMuted
import com.brilavik.app.presentation.ui.theme.txtPrimary
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.AuthViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/** Отметка дня: выходной, больничный, отпуск */
@Composable
fun DayMarkScreen(
    onBack: () -> Unit,
    api: BrilaVikApi,
    authViewModel: AuthViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // user id is read from the latest auth state while the screen is visible.
    val authState by authViewModel.uiState.collectAsStateWithLifecycle()
    // This scope belongs to the composition, so a submit coroutine launched from it is cancelled
    // if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Without a signed-in user the composable returns early and draws nothing; it recomposes and
    // shows the form once uiState carries a user.
    val userId = authState.user?.id ?: return

    // The states are kept as objects too, for submitDayMark.
    val markTypeState = remember { mutableStateOf("day_off") }; var markType by markTypeState
    // LocalDate.now() runs on every recomposition, but it only seeds the two remembered date
    // states on first composition, so both dates start as today and are not reset later.
    val today = LocalDate.now()
    val dateFromState = remember { mutableStateOf(today) }; var dateFrom by dateFromState
    val dateToState = remember { mutableStateOf(today) }; var dateTo by dateToState
    val commentState = remember { mutableStateOf("") }; var comment by commentState
    // isLoading, message and error are read-only here; only the state objects passed to
    // submitDayMark can change them, and the UI below reacts to those changes.
    val isLoadingState = remember { mutableStateOf(false) }; val isLoading by isLoadingState
    val messageState = remember { mutableStateOf<String?>(null) }; val message by messageState
    val errorState = remember { mutableStateOf<String?>(null) }; val error by errorState

    // dd.MM.yyyy gives texts like 05.03.2024 for display, while ISO_LOCAL_DATE gives 2024-03-05;
    // both formatters are handed to submitDayMark.
    val dateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    val apiDateFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    // Each Triple holds the type code stored in markType, the Russian label and the accent colour;
    // the list drives the selectable cards and is also passed to submitDayMark.
    val markTypes = listOf(
        Triple("day_off", "Выходной", ecoGreen),
        Triple("sick", "Больничный", semanticError),
        Triple("vacation", "Отпуск", semanticInfo),
    )

    GradientBg {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
        ) {
            EcoTopBar(title = "Отметить день", onBack = onBack)

            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
            ) {
                Spacer(Modifier.height(8.dp))

                // Тип отметки
                Text(
                    "Тип отметки",
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = txtSecondary, fontWeight = FontWeight.SemiBold,
                    ),
                )
                Spacer(Modifier.height(12.dp))

                // The destructuring follows the Triple order (first, second, third), so reordering
                // the Triple fields would swap code, label and colour.
                markTypes.forEach { (type, label, color) ->
                    val isSelected = markType == type
                    // The whole card is clickable and the RadioButton sets the same state, so
                    // tapping either one selects the type; the selected card gets a tinted
                    // background and a thicker coloured border.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(
                                if (isSelected) color.copy(alpha = 0.12f)
                                else Color(0x0DFFFFFF)
                            )
                            .border(
                                if (isSelected) 1.5.dp else 1.dp,
                                if (isSelected) color.copy(alpha = 0.5f) else glassBorder,
                                RoundedCornerShape(14.dp),
                            )
                            .clickable { markType = type }
                            .padding(16.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(
                                selected = isSelected,
                                onClick = { markType = type },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = color,
                                    unselectedColor = txtMuted,
                                ),
                            )
                            Spacer(Modifier.width(8.dp))
                            Column {
                                Text(
                                    label,
                                    style = MaterialTheme.typography.bodyLarge.copy(
                                        color = if (isSelected) color else txtPrimary,
                                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                                    ),
                                )
                                // The hint text is chosen by type code; a code added to markTypes
                                // without a branch here shows an empty hint.
                                Text(
                                    when (type) {
                                        "day_off" -> "Один день или диапазон дней"
                                        "sick" -> "Больничный лист (можно продлить)"
                                        "vacation" -> "Ежегодный отпуск"
                                        else -> ""
                                    },
                                    style = MaterialTheme.typography.bodySmall.copy(
                                        color = txtSecondary,
                                    ),
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(20.dp))

                // Даты
                Text(
                    "Период",
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = txtSecondary, fontWeight = FontWeight.SemiBold,
                    ),
                )
                Spacer(Modifier.height(12.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Picking a start after the current end moves the end to the same day. For
                    // example, with a range of 10–12 and a new start of 15, both dates become 15,
                    // so the range never inverts.
                    DatePickerField(
                        label = "С",
                        date = dateFrom,
                        onDateChange = {
                            dateFrom = it
                            if (dateTo.isBefore(it)) dateTo = it
                        },
                        modifier = Modifier.weight(1f),
                    )
                    // An end date earlier than the start is silently ignored and the previous end
                    // stays, which keeps dateFrom no later than dateTo.
                    DatePickerField(
                        label = "По",
                        date = dateTo,
                        onDateChange = { if (!it.isBefore(dateFrom)) dateTo = it },
                        modifier = Modifier.weight(1f),
                    )
                }

                // Кол-во дней
                val days = dateTo.toEpochDay() - dateFrom.toEpochDay() + 1
                // days counts both ends inclusively via epoch days. For example, 10th to 12th
                // gives 12 − 10 + 1 = 3. A single day gives 1 and hides the counter; the same
                // value goes to submitDayMark.
                if (days > 1) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Выбрано дней: $days",
                        style = MaterialTheme.typography.bodySmall.copy(color = ecoGreen),
                    )
                }

                Spacer(Modifier.height(20.dp))

                // Комментарий
                Text(
                    "Комментарий (необязательно)",
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = txtSecondary, fontWeight = FontWeight.SemiBold,
                    ),
                )
                Spacer(Modifier.height(8.dp))
                // The height is fixed at 100.dp and maxLines is 4, so longer comments scroll
                // inside the field instead of growing the form.
                OutlinedTextField(
                    value = comment,
                    onValueChange = { comment = it },
                    modifier = Modifier.fillMaxWidth().height(100.dp),
                    placeholder = { Text("Причина...", color = txtMuted, fontSize = 14.sp) },
                    maxLines = 4,
                    shape = RoundedCornerShape(12.dp),
                    colors = ecoTextFieldColors(),
                )

                Spacer(Modifier.height(24.dp))

                // The success box is shown only while messageState holds text; it sits above the
                // error box, and both can be visible at once if both states are set.
                message?.let {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(ecoGreen.copy(alpha = 0.1f))
                            .border(1.dp, ecoGreen.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
                            .padding(14.dp),
                    ) {
                        Text(it, style = MaterialTheme.typography.bodyMedium.copy(color = ecoGreen))
                    }
                    Spacer(Modifier.height(12.dp))
                }
                error?.let {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(semanticError.copy(alpha = 0.1f))
                            .border(1.dp, semanticError.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
                            .padding(14.dp),
                    ) {
                        Text(it, style = MaterialTheme.typography.bodyMedium.copy(color = semanticError))
                    }
                    Spacer(Modifier.height(12.dp))
                }

                // Each tap launches a new coroutine. isLoading is only handed to NeonBtn, so what
                // the button does while loading depends on NeonBtn.
                NeonBtn(
                    text = "Отметить",
                    onClick = {
                        scope.launch {
                            // The MutableState objects are passed, not their values, so
                            // submitDayMark can set loading, message and error and update or reset
                            // the form fields. The screen then recomposes from those writes.
                            submitDayMark(
                                userId, apiDateFormatter, api, markTypes, days, dateFormatter,
                                isLoadingState, errorState, messageState,
                                dateFromState, dateToState, markTypeState, commentState,
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    isLoading = isLoading,
                    icon = Icons.Default.EventAvailable,
                )

                Spacer(Modifier.height(32.dp))
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DatePickerField(
    label: String,
    date: LocalDate,
    onDateChange: (LocalDate) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Dialog visibility is local to each field, so the "From" and "To" pickers open independently.
    var showPicker by remember { mutableStateOf(false) }
    // This uses a two-digit year, for example 05.03.24, so that two fields fit side by side at
    // half width each.
    val fmt = DateTimeFormatter.ofPattern("dd.MM.yy")

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0x0DFFFFFF))
            .border(1.dp, glassBorder, RoundedCornerShape(12.dp))
            .clickable { showPicker = true }
            .padding(14.dp),
    ) {
        Column {
            Text(label, style = MaterialTheme.typography.labelSmall.copy(color = txtMuted))
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Default.CalendarToday, null,
                    Modifier.size(16.dp), tint = ecoGreen,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    date.format(fmt),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = txtPrimary, fontWeight = FontWeight.SemiBold,
                    ),
                )
            }
        }
    }

    // Because the dialog is composed only while showPicker is true, rememberDatePickerState is
    // created anew on each opening and starts at the currently shown date.
    if (showPicker) {
        // The Material 3 DatePicker works in UTC milliseconds. Epoch day × 86 400 000 gives
        // midnight UTC of that date; for example, epoch day 1 becomes 86400000.
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = date.toEpochDay() * 86400000L,
        )
        DatePickerDialog(
            onDismissRequest = { showPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let {
                        // Integer division by 86 400 000 turns the selected UTC millis back into
                        // an epoch day. If nothing is selected (null), no change is reported, but
                        // the dialog still closes.
                        onDateChange(LocalDate.ofEpochDay(it / 86400000L))
                    }
                    showPicker = false
                }) { Text("OK", color = ecoGreen) }
            },
            dismissButton = {
                TextButton(onClick = { showPicker = false }) {
                    // Dismiss and an outside tap only hide the dialog; the date shown in the field
                    // stays as it was.
                    Text("Отмена", color = txtMuted)
                }
            },
            colors = DatePickerDefaults.colors(containerColor = bgCard),
        ) {
            // The picker's own colours are set separately from the dialog container so that the
            // headline, selected day and today border use the green accent on the card background.
            DatePicker(
                state = pickerState,
                colors = DatePickerDefaults.colors(
                    containerColor = bgCard,
                    titleContentColor = txtPrimary,
                    headlineContentColor = ecoGreen,
                    selectedDayContainerColor = ecoGreen,
                    todayDateBorderColor = ecoGreen,
                ),
            )
        }
    }
}
