/*
 * Builds a shift-data form whose submit button passes the entered values to the view model's
 * createRetro. The class owns no state: each field reads and writes a MutableState that the caller
 * supplies and keeps, so typed values last as long as the caller keeps those holders. Reading each
 * value during composition subscribes the form to it, so edits recompose the form. The submit
 * button is enabled only once the date, start and end fields are non-blank, and it shows loading
 * from the shared RetroUiState.
 */
package com.brilavik.app.presentation.ui.screens.retro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.ecoTextFieldColors
import com.brilavik.app.presentation.ui.theme.bgSurfaceVar
import com.brilavik.app.presentation.ui.theme.ecoGreenAlpha10
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.RetroUiState
import com.brilavik.app.presentation.viewmodel.RetroViewModel

/**
 * Every constructor argument is a state holder or view-model reference shared with the caller; the
 * form only writes user edits into them and never resets them.
 */
class RetroShiftForm(
    private val vm: RetroViewModel,
    private val shiftDate: MutableState<String>,
    private val startTime: MutableState<String>,
    private val endTime: MutableState<String>,
    private val workType: MutableState<WorkType>,
    private val carNumber: MutableState<String>,
    private val route: MutableState<String>,
    private val comment: MutableState<String>,
    private val state: State<RetroUiState>
) {
    @Composable
    fun ColumnScope.create() {
        Text("Данные смены", style = MaterialTheme.typography.titleSmall.copy(
            color = txtSecondary, fontWeight = FontWeight.SemiBold))
        Spacer(Modifier.height(12.dp))
        // The date is free text with no format check here, and it is passed to createRetro exactly
        // as typed.
        OutlinedTextField(value=shiftDate.value, onValueChange={shiftDate.value=it},
            label={Text("Дата смены")}, leadingIcon={Text("📅")},
            modifier=Modifier.fillMaxWidth(), singleLine=true,
            colors=ecoTextFieldColors(), shape=RoundedCornerShape(12.dp))
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement=Arrangement.spacedBy(8.dp), verticalAlignment=Alignment.Top) {
            // Start and end each get weight 1f, so they split the row width equally after the 8dp
            // gap; like the date, both are unvalidated strings.
            OutlinedTextField(value=startTime.value, onValueChange={startTime.value=it},
                label={Text("Начало")}, modifier=Modifier.weight(1f), singleLine=true,
                colors=ecoTextFieldColors(), shape=RoundedCornerShape(12.dp))
            OutlinedTextField(value=endTime.value, onValueChange={endTime.value=it},
                label={Text("Конец")}, modifier=Modifier.weight(1f), singleLine=true,
                colors=ecoTextFieldColors(), shape=RoundedCornerShape(12.dp))
        }
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement=Arrangement.spacedBy(8.dp), verticalAlignment=Alignment.Top) {
            // These chips act as a single choice: clicking one stores its WorkType, and a chip
            // shows selected only while workType equals its type.
            listOf(WorkType.CAR to "🚗 Машина", WorkType.PARK to "🏢 Парк").forEach { (type, label) ->
                FilterChip(selected=workType.value==type, onClick={workType.value=type},
                    label={Text(label)},
                    colors=FilterChipDefaults.filterChipColors(
                        containerColor=bgSurfaceVar, selectedContainerColor=ecoGreenAlpha10))
            }
        }
        // Car number and route are shown only for CAR. Switching to PARK hides them but leaves
        // their values in state, and the submit lambda still reads them.
        if (workType.value == WorkType.CAR) {
            Spacer(Modifier.height(8.dp))
            // Every edit is uppercased before storing, so typing "ab12" stores "AB12".
            OutlinedTextField(value=carNumber.value,
                onValueChange={carNumber.value=it.uppercase()},
                label={Text("Номер машины")}, modifier=Modifier.fillMaxWidth(),
                singleLine=true, colors=ecoTextFieldColors(), shape=RoundedCornerShape(12.dp))
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(value=route.value, onValueChange={route.value=it},
                label={Text("Маршрут")}, modifier=Modifier.fillMaxWidth(),
                singleLine=true, colors=ecoTextFieldColors(), shape=RoundedCornerShape(12.dp))
        }
        Spacer(Modifier.height(8.dp))
        // Without singleLine, the comment field accepts multiple lines, unlike the other fields.
        OutlinedTextField(value=comment.value, onValueChange={comment.value=it},
            label={Text("Комментарий")}, modifier=Modifier.fillMaxWidth(),
            colors=ecoTextFieldColors(), shape=RoundedCornerShape(12.dp))
        // isNotBlank treats whitespace-only input such as "  " as empty, so that input keeps the
        // button disabled.
        Spacer(Modifier.height(16.dp))
        // Blank optional fields are sent as null
        NeonBtn(text="Отправить запрос",
            onClick={vm.createRetro(shiftDate.value, startTime.value, endTime.value,
                workType.value, carNumber.value.takeIf{it.isNotBlank()},
                route.value.takeIf{it.isNotBlank()}, comment.value.takeIf{it.isNotBlank()})},
            modifier=Modifier.fillMaxWidth(),
            enabled=shiftDate.value.isNotBlank() &&
                startTime.value.isNotBlank() && endTime.value.isNotBlank(),
            isLoading=state.value.isLoading,
            icon=Icons.Default.Send)
    }
}
