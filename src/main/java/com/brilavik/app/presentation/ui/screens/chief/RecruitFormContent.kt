/*
 * Renders a staff-recruitment request form whose field values and change callbacks all come from
 * the caller, so the caller owns the state and this code only filters input and forwards edits.
 * The pieces are emitted straight into the caller's layout. The submit button is enabled only when
 * the required fields pass `canSubmit`. A click goes to `submitRecruit`, which passes the values
 * to `ChiefViewModel.createRecruitRequest`, hides the form through `showForm` and resets every
 * field through the same callbacks. Cancel only hides the form.
 */
package com.brilavik.app.presentation.ui.screens.chief

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.ecoTextFieldColors
import com.brilavik.app.presentation.ui.theme.txtPrimary
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.ChiefViewModel

@Composable
internal fun RecruitFormContent(
    count: String, onCountChange: (String) -> Unit,
    schedule: String, onScheduleChange: (String) -> Unit,
    shiftStart: String, onShiftStartChange: (String) -> Unit,
    deadline: String, onDeadlineChange: (String) -> Unit,
    comment: String, onCommentChange: (String) -> Unit,
    isLoading: Boolean,
    model: ChiefViewModel,
    showForm: MutableState<Boolean>
) {
    Text("Заявка на подбор персонала", style = MaterialTheme.typography.titleSmall.copy(color = txtPrimary, fontWeight = FontWeight.Bold))
    Spacer(Modifier.height(4.dp))
    Text("Заявка будет отправлена администратору", style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary))
    Spacer(Modifier.height(16.dp))

    // Количество
    Text("Количество человек *", style = MaterialTheme.typography.labelSmall.copy(color = txtSecondary))
    Spacer(Modifier.height(6.dp))
    // The edit is forwarded only if every character is a digit and the length is at most 3;
    // otherwise the callback is skipped and the field keeps its old text. So "12a" or a pasted
    // "1,5" is dropped whole, and 999 is the largest count. An empty string passes, because `all`
    // is true on empty input, so the field can be cleared. The number keyboard type is only a hint
    // and does not filter.
    OutlinedTextField(
        value = count, onValueChange = { if (it.all { c -> c.isDigit() } && it.length <= 3) onCountChange(it) },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Например, 5") },
        leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(12.dp), colors = ecoTextFieldColors(), singleLine = true
    )
    Spacer(Modifier.height(12.dp))

    // График
    Text("График работы *", style = MaterialTheme.typography.labelSmall.copy(color = txtSecondary))
    Spacer(Modifier.height(6.dp))
    // The schedule is free text and is forwarded unchanged; its format is not checked.
    OutlinedTextField(
        value = schedule, onValueChange = onScheduleChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Например, 2/2") },
        leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
        shape = RoundedCornerShape(12.dp), colors = ecoTextFieldColors(), singleLine = true
    )
    Spacer(Modifier.height(12.dp))

    // Время смены
    Text("Начало смены *", style = MaterialTheme.typography.labelSmall.copy(color = txtSecondary))
    Spacer(Modifier.height(6.dp))
    // The shift start is not parsed as a time, so any text counts as filled.
    OutlinedTextField(
        value = shiftStart, onValueChange = onShiftStartChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Например, 08:00") },
        leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
        shape = RoundedCornerShape(12.dp), colors = ecoTextFieldColors(), singleLine = true
    )
    Spacer(Modifier.height(12.dp))

    // Дедлайн
    Text("Желаемый срок выхода *", style = MaterialTheme.typography.labelSmall.copy(color = txtSecondary))
    Spacer(Modifier.height(6.dp))
    // The deadline is likewise not parsed as a date.
    OutlinedTextField(
        value = deadline, onValueChange = onDeadlineChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Например, 01.09") },
        leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
        shape = RoundedCornerShape(12.dp), colors = ecoTextFieldColors(), singleLine = true
    )
    Spacer(Modifier.height(12.dp))

    // Комментарий
    Text("Дополнительные требования", style = MaterialTheme.typography.labelSmall.copy(color = txtSecondary))
    Spacer(Modifier.height(6.dp))
    // The comment is multi-line and optional, and it plays no part in `canSubmit`.
    OutlinedTextField(
        value = comment, onValueChange = onCommentChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Опыт, навыки, особые условия") },
        leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
        shape = RoundedCornerShape(12.dp), colors = ecoTextFieldColors(), minLines = 3
    )
    Spacer(Modifier.height(20.dp))

    // Because of the digit filter, a non-blank count always parses, so `toIntOrNull` adds nothing
    // on this path. Whitespace-only schedule, shift start or deadline fails `isNotBlank`, and the
    // comment is not required.
    val canSubmit = count.isNotBlank() && count.toIntOrNull() != null && schedule.isNotBlank() && shiftStart.isNotBlank() && deadline.isNotBlank()
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The label switches while `isLoading` is true. `enabled` depends only on `canSubmit`.
        NeonBtn(
            if (isLoading) "Отправка..." else "Отправить заявку",
            { submitRecruit(model, count, schedule, shiftStart, deadline, comment, onCountChange, onScheduleChange, onShiftStartChange, onDeadlineChange, onCommentChange, showForm) },
            Modifier.weight(1f), enabled = canSubmit, isLoading = isLoading, icon = Icons.Default.Send
        )
        // Cancel calls no change callback, so the entered values remain in the caller's state.
        NeonBtn("Отмена", { showForm.value = false }, Modifier.weight(1f), variant = BtnVariant.GHOST)
    }
}

// Sends the request, hides the form and resets the fields to their defaults.
private fun submitRecruit(model: ChiefViewModel, count: String, schedule: String, shiftStart: String, deadline: String, comment: String, onCountChange: (String) -> Unit, onScheduleChange: (String) -> Unit, onShiftStartChange: (String) -> Unit, onDeadlineChange: (String) -> Unit, onCommentChange: (String) -> Unit, showForm: MutableState<Boolean>) {
    // The count falls back to 1 only if it does not parse, which `canSubmit` normally rules out. A
    // blank comment such as "   " is sent as null rather than as spaces.
    model.createRecruitRequest(count.toIntOrNull() ?: 1, schedule, shiftStart, deadline, comment.ifBlank { null })
    // The values were already passed in as parameters, so clearing after the call cannot alter
    // what was sent. The form is hidden without looking at any outcome, since the call's result is
    // unused. The count resets to "1" rather than empty, while the other required fields empty
    // out, so the button stays disabled until they are refilled.
    showForm.value = false; onCountChange("1"); onScheduleChange(""); onShiftStartChange(""); onDeadlineChange(""); onCommentChange("")
}
