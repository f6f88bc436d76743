/*
 * Upserts a user's day mark through the API and reports the outcome through shared Compose states:
 * loading is raised and old messages cleared, then success or error is set. Dates are sent in iso
 * format and shown in messages with fmt.
 */
package com.brilavik.app.presentation.ui.screens.profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.brilavik.app.data.remote.api.CreateDayMarkDto
import com.brilavik.app.data.remote.api.BrilaVikApi
import java.time.LocalDate
import java.time.format.DateTimeFormatter

suspend fun submitDayMark(
    userId: Int, iso: DateTimeFormatter, api: BrilaVikApi,
    markTypes: List<Triple<String, String, Color>>, days: Long, fmt: DateTimeFormatter,
    loading: MutableState<Boolean>, error: MutableState<String?>, success: MutableState<String?>,
    dateFrom: MutableState<LocalDate>, dateTo: MutableState<LocalDate>,
    markType: MutableState<String>, comment: MutableState<String>,
) {
    loading.value = true; error.value = null; success.value = null
    try {
        val dto = CreateDayMarkDto(
            userId, dateFrom.value.format(iso),
            if (dateTo.value != dateFrom.value) dateTo.value.format(iso) else null,
            markType.value,
            comment.value.ifBlank { null },
        )
        val resp = api.upsertDayMark(dto)
        if (resp.isSuccessful) {
            // The label is the second value of the matching triple, or else the raw type key.
            val label = markTypes.find { it.first == markType.value }?.second ?: markType.value
            // For example, days = 3 gives the from–to message and days = 1 gives the single-date
            // one.
            success.value = if (days > 1) "$label отмечен с ${dateFrom.value.format(fmt)} по ${dateTo.value.format(fmt)}"
                else "$label отмечен на ${dateFrom.value.format(fmt)}"
            // The comment is cleared only on success, so a failed attempt keeps it for a retry.
            comment.value = ""
        } else { error.value = "Ошибка: ${resp.code()}" }
    } catch (e: Exception) { error.value = e.message ?: "Ошибка сети" }
    // Reached after success, an HTTP error or a caught exception alike.
    loading.value = false
}
