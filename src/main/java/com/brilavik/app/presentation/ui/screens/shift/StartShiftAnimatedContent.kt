/*
 * Shows a car number field and a route field, each optionally followed by a row of chips built
 * from the recent values in the UI state. The text lives in the two MutableState objects passed
 * in, so typing and chip taps both write straight back to the caller's state. The history lists
 * are only read and are never changed here.
 */
package com.brilavik.app.presentation.ui.screens.shift

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.Route
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brilavik.app.presentation.ui.components.ecoTextFieldColors
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.ShiftUiState

// Car number and route inputs with recent-value chips, shown inside AnimatedVisibility
@Composable
internal fun AnimatedVisibilityScope.StartShiftAnimatedContent(
    uiState: State<ShiftUiState>,
    carNumberState: MutableState<String>,
    routeState: MutableState<String>,
) {
    // Reading through the delegate gets uiState.value, so this content recomposes whenever the
    // caller publishes a new ShiftUiState with different history lists.
    val state by uiState
    // Assigning carNumber or route sets the passed-in state's value, so the caller sees each edit
    // with no callback or local copy.
    var carNumber by carNumberState
    var route by routeState
    Column {
        Spacer(Modifier.height(20.dp))
        // Car number
        Text("Номер машины",
            style = MaterialTheme.typography.titleSmall.copy(
                color = txtSecondary, fontWeight = FontWeight.SemiBold))
        Spacer(Modifier.height(8.dp))
        // Every edit is upper-cased before it is stored, so typed or pasted "а 123" becomes "А
        // 123"; the Characters capitalization option only asks the keyboard for capitals and does
        // not enforce them.
        OutlinedTextField(
            value = carNumber,
            onValueChange = { carNumber = it.uppercase() },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("А 123 БВ 777", fontSize = 14.sp) },
            leadingIcon = { Icon(Icons.Rounded.DirectionsCar, null, modifier = Modifier.size(18.dp)) },
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = ecoTextFieldColors()
        )
        // Car history
        if (state.carHistory.isNotEmpty()) {
            // The spacer and chip row sit inside the emptiness check, so an empty history leaves
            // no extra gap under the field.
            Spacer(Modifier.height(8.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // At most the first five entries become chips: a list of eight shows items 0 to 4,
                // and a list of two shows both. A chip is selected only when the field text equals
                // it exactly. Tapping it replaces the whole field without going through the
                // upper-casing in onValueChange.
                items(state.carHistory.take(5)) { item ->
                    FilterChip(
                        selected = carNumber == item,
                        onClick  = { carNumber = item },
                        label    = { Text(item, fontSize = 12.sp) }
                    )
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        // Route
        Text("Маршрут",
            style = MaterialTheme.typography.titleSmall.copy(
                color = txtSecondary, fontWeight = FontWeight.SemiBold))
        Spacer(Modifier.height(8.dp))
        // Unlike the car number, the route is stored exactly as typed. Its chips therefore match
        // only when the case matches too.
        OutlinedTextField(
            value = route,
            onValueChange = { route = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Центральный район", fontSize = 14.sp) },
            leadingIcon = { Icon(Icons.Rounded.Route, null, modifier = Modifier.size(18.dp)) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = ecoTextFieldColors()
        )
        // Route history
        if (state.routeHistory.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // This row works like the car history row, showing up to five route chips that set
                // the route field when tapped.
                items(state.routeHistory.take(5)) { item ->
                    FilterChip(
                        selected = route == item,
                        onClick  = { route = item },
                        label    = { Text(item, fontSize = 12.sp) }
                    )
                }
            }
        }
    }
}
