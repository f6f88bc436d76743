/*
 * Shows a form for asking to add a past shift, followed by the list of earlier requests from
 * RetroViewModel. The form's field values live here as remembered state holders and are handed,
 * with the view model and its UI state, to RetroShiftForm. Success and error messages from the
 * state appear as toasts at the bottom, and dismissing either one calls clearMessages.
 */
package com.brilavik.app.presentation.ui.screens.retro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.SuccessToast
import com.brilavik.app.presentation.viewmodel.RetroViewModel

@Composable
fun RetroShiftScreen(onBack: () -> Unit, vm: RetroViewModel = hiltViewModel()) {
  // The State object is kept as well as delegated so the form can read the same state; collection
  // pauses while the lifecycle is below STARTED.
  val uiState = vm.uiState.collectAsStateWithLifecycle()
  val state by uiState
  // Plain remember keeps these values across recompositions but not when the activity is
  // recreated, for example on rotation.
  val shiftDate = remember { mutableStateOf("") }
  val startTime = remember { mutableStateOf("") }
  val endTime = remember { mutableStateOf("") }
  val workType = remember { mutableStateOf(WorkType.CAR) }
  val carNumber = remember { mutableStateOf("") }
  val route = remember { mutableStateOf("") }
  val comment = remember { mutableStateOf("") }

  GradientBg {
    Column(Modifier.fillMaxSize()) {
      EcoTopBar("Прошлая смена", "Запрос на добавление", onBack)
      LazyColumn(
          contentPadding = PaddingValues(16.dp),
          verticalArrangement = Arrangement.spacedBy(12.dp),
      ) {
        item {
          GlassCard {
            // create is a member of RetroShiftForm, called here with the form instance as its
            // receiver.
            with(RetroShiftForm(vm, shiftDate, startTime, endTime, workType, carNumber, route, comment, uiState)) { create() }
          }
        }
        item { RetroRequestsHeader() }
        // Keying by id keeps each row's identity when the list changes; duplicate ids make
        // LazyColumn throw.
        items(state.requests, key = { it.id }) { RetroRequestItem(it) }
        item { RetroShiftFooter() }
      }
    }
    // Toasts overlay the content at the bottom of the screen
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
      // If both messages are set, both toasts show, with success above error.
      Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        state.success?.let { SuccessToast(it) { vm.clearMessages() } }
        state.error?.let { ErrorToast(it) { vm.clearMessages() } }
      }
    }
  }
}
