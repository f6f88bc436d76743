/*
 * Runs the flow that starts a work shift in three steps, chosen by the `step` integer: a form for
 * work type, car number and route, then the camera, then a progress view while the view model
 * starts the shift. Form values and the location fix are held in remembered state here, and the
 * car-number and route holders are handed to StartShiftAnimatedContent as State objects rather
 * than plain values. When the photo is taken, the screen moves to the progress step and calls
 * startShift with the form values, coordinates and photo bytes. A LaunchedEffect watching the
 * shift state leaves the screen through onStarted, and an error on the progress step returns the
 * user to the form.
 */
package com.brilavik.app.presentation.ui.screens.shift

import android.Manifest
import android.location.Location
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.WorkType
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.theme.ecoGreen
import com.brilavik.app.presentation.ui.theme.ecoGreenAlpha20
import com.brilavik.app.presentation.ui.theme.glassBorder
import com.brilavik.app.presentation.ui.theme.semanticInfo
import com.brilavik.app.presentation.ui.theme.semanticSuccess
import com.brilavik.app.presentation.ui.theme.txtMuted
import com.brilavik.app.presentation.ui.theme.txtPrimary
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.AuthViewModel
import com.brilavik.app.presentation.viewmodel.ShiftViewModel
import com.brilavik.app.utils.ShiftEventType
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import java.util.Locale

/**
 * The opt-in is needed because rememberMultiplePermissionsState belongs to the experimental
 * Accompanist permissions API.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun StartShiftScreen(
    onBack: () -> Unit,
    onStarted: () -> Unit,
    vm: ShiftViewModel = hiltViewModel(),
    authViewModel: AuthViewModel = hiltViewModel()
) {
    // The State object is kept as well as the delegated value so it can be passed whole to
    // StartShiftAnimatedContent, while shiftState reads the same value.
    val shiftUiState = vm.uiState.collectAsStateWithLifecycle()
    val shiftState by shiftUiState
    val authState by authViewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // remember keeps a single FusedLocationProviderClient across recompositions instead of
    // creating one on every pass.
    val fusedLocation = remember { LocationServices.getFusedLocationProviderClient(context) }
    // allPermissionsGranted is true only when both fine and coarse location are granted, so a
    // coarse-only grant still shows the request button.
    val locationPermission = rememberMultiplePermissionsState(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )

    // These values are held with plain remember, so they go back to their defaults if the
    // composition is recreated.
    var step by remember { mutableIntStateOf(0) } // 0=form, 1=camera, 2=submitting
    var workType by remember { mutableStateOf(WorkType.CAR) }
    // Kept as MutableState holders rather than delegated vars so the same objects can be given to
    // StartShiftAnimatedContent and also read here.
    val carNumberState = remember { mutableStateOf("") }
    val routeState = remember { mutableStateOf("") }
    val carNumber by carNumberState
    val route by routeState
    // Stays null until a location fix arrives; a null location reaches startShift as null lat and
    // lon.
    var currentLocation by remember { mutableStateOf<Location?>(null) }
    var startPhotoBytes by remember { mutableStateOf<ByteArray?>(null) }

    // Used as the name on the camera screen when no user has been loaded.
    val workerName = authState.user?.fullName ?: "Сотрудник"

    // Get location when permission granted
    LaunchedEffect(locationPermission.allPermissionsGranted) {
        // The effect is keyed on the permission flag, so it runs again when permission is granted.
        // The success listener may also deliver null, which keeps currentLocation null and leaves
        // the spinner row showing.
        if (locationPermission.allPermissionsGranted) {
            fusedLocation.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener { currentLocation = it }
        }
    }

    // Navigate when active shift appears
    LaunchedEffect(shiftState.activeShift, shiftState.isUploadingPhoto) {
        // Runs when activeShift or the photo upload changes. If a shift is already active on entry,
        // this navigates away at once. onStarted is not called while isStarting is still true, nor
        // while the start photo uploads: leaving would clear the view model and cancel the upload.
        if (shiftState.activeShift != null && !shiftState.isStarting && !shiftState.isUploadingPhoto) onStarted()
    }

    // Any value other than 1 or 2 falls through to the form branch.
    when (step) {
        // onPhotoTaken sets step to 2 before calling startShift, so the progress view replaces the
        // camera right away. Blank text fields are sent as null. Going back from the camera
        // returns to the form with its values kept.
        1 -> CameraScreen(
            eventType = ShiftEventType.START,
            userName = workerName,
            location = currentLocation,
            onPhotoTaken = { bytes ->
                startPhotoBytes = bytes
                step = 2
                vm.startShift(
                    workType = workType,
                    carNumber = carNumber.takeIf { it.isNotBlank() },
                    route = route.takeIf { it.isNotBlank() },
                    lat = currentLocation?.latitude,
                    lon = currentLocation?.longitude,
                    photoBytes = bytes
                )
            },
            onBack = { step = 0 }
        )
        // This view stays up until the navigation effect calls onStarted. If the start fails, this
        // is where the error is shown.
        2 -> {
            GradientBg {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(modifier = Modifier.padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        CircularProgressIndicator(Modifier.size(56.dp), color = ecoGreen, strokeWidth = 4.dp)
                        Spacer(Modifier.height(24.dp))
                        Text("Начинаем смену...", style = MaterialTheme.typography.titleMedium.copy(color = txtPrimary, fontWeight = FontWeight.Bold))
                        Spacer(Modifier.height(8.dp))
                        Text("Загружаем фото и данные", style = MaterialTheme.typography.bodyMedium.copy(color = txtSecondary))
                        if (shiftState.error != null) {
                            Spacer(Modifier.height(16.dp))
                            // Dismissing the toast clears the error and returns to the form, so a
                            // retry goes through the camera again and produces a new photo.
                            ErrorToast(shiftState.error!!) { vm.clearMessages(); step = 0 }
                        }
                    }
                }
            }
        }
        else -> {
            GradientBg {
                // The form branch: work type cards, optional car fields, GPS status, a photo
                // notice, and the button that moves to the camera step.
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.Start) {
                    EcoTopBar("Начать смену", onBack = onBack)
                    Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                        Spacer(Modifier.height(8.dp))

                        Text("Тип работы", style = MaterialTheme.typography.titleSmall.copy(color = txtSecondary, fontWeight = FontWeight.SemiBold))
                        Spacer(Modifier.height(12.dp))
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Giving both cards weight(1f) splits the row into two equal widths.
                            WorkTypeCard("Автомобиль", "Работа на машине", Icons.Default.DirectionsCar, workType == WorkType.CAR, { workType = WorkType.CAR }, Modifier.weight(1f))
                            WorkTypeCard("Парк", "Работа на парке", Icons.Default.Business, workType == WorkType.PARK, { workType = WorkType.PARK }, Modifier.weight(1f))
                        }

                        // Switching to PARK only hides these fields. Their text stays in the
                        // holders and is still passed to startShift if it is not blank.
                        AnimatedVisibility(
                            visible = workType == WorkType.CAR,
                            enter = expandVertically() + fadeIn(),
                            exit = shrinkVertically() + fadeOut()
                        ) {
                            StartShiftAnimatedContent(shiftUiState, carNumberState, routeState)
                        }

                        Spacer(Modifier.height(24.dp))

                        GlassCard(Modifier.fillMaxWidth(), cornerRadius = 14.dp) {
                            Column(modifier = Modifier.padding(16.dp)) {
                                Text("📍 GPS-метка", style = MaterialTheme.typography.titleSmall.copy(color = txtPrimary, fontWeight = FontWeight.Bold))
                                Spacer(Modifier.height(8.dp))
                                // The GPS card has three states: no permission, shows a request
                                // button; a fix received, shows the coordinates; otherwise, shows
                                // a spinner while waiting.
                                if (!locationPermission.allPermissionsGranted) {
                                    Column {
                                        Text("Нужно разрешение на геолокацию", style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary))
                                        Spacer(Modifier.height(8.dp))
                                        // When the user grants permission in the system dialog,
                                        // the permission flag changes and the location effect runs
                                        // again to fetch a fix.
                                        NeonBtn("Предоставить доступ", { locationPermission.launchMultiplePermissionRequest() }, Modifier.fillMaxWidth(), icon = Icons.Default.Lock, small = true)
                                    }
                                } else if (currentLocation != null) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(Icons.Default.CheckCircle, null, Modifier.size(16.dp), tint = semanticSuccess)
                                        Spacer(Modifier.width(8.dp))
                                        // Locale.US keeps the decimal point whatever the device
                                        // locale, so the comma only separates the coordinates.
                                        Text("%.6f, %.6f".format(Locale.US, currentLocation!!.latitude, currentLocation!!.longitude),
                                            style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary))
                                    }
                                } else {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        CircularProgressIndicator(Modifier.size(16.dp), color = ecoGreen, strokeWidth = 2.dp)
                                        Spacer(Modifier.width(8.dp))
                                        Text("Получаем местоположение...", style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary))
                                    }
                                }
                            }
                        }

                        Spacer(Modifier.height(12.dp))

                        // Both the background and the border come from semanticInfo, at 0.08 and
                        // 0.25 alpha.
                        Box(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                                .background(semanticInfo.copy(0.08f))
                                .border(1.dp, semanticInfo.copy(0.25f), RoundedCornerShape(12.dp))
                                .padding(14.dp)
                        ) {
                            Row(verticalAlignment = Alignment.Top) {
                                Icon(Icons.Default.CameraAlt, null, Modifier.size(20.dp), tint = semanticInfo)
                                Spacer(Modifier.width(10.dp))
                                Column {
                                    Text("Требуется фото автомобиля", style = MaterialTheme.typography.titleSmall.copy(color = semanticInfo, fontWeight = FontWeight.Bold))
                                    Spacer(Modifier.height(4.dp))
                                    Text("На следующем шаге нужно сфотографировать автомобиль. На фото автоматически добавляется дата, время (МСК) и GPS-координаты.",
                                        style = MaterialTheme.typography.bodySmall.copy(color = txtSecondary))
                                }
                            }
                        }

                        Spacer(Modifier.height(24.dp))

                        // Shows errors on the form as well, for example one left after returning
                        // from the progress step; dismissing it only clears the message.
                        if (shiftState.error != null) {
                            ErrorToast(shiftState.error!!) { vm.clearMessages() }
                        }

                        // A GPS fix is not required. For example, CAR with car number "A123" and a
                        // blank route gives false, while PARK always gives true.
                        val canProceed = when (workType) {
                            WorkType.CAR -> carNumber.isNotBlank() && route.isNotBlank()
                            WorkType.PARK -> true
                        }
                        // The button only moves to the camera step; nothing is sent until the
                        // photo is taken.
                        NeonBtn("Далее — Сделать фото →", { step = 1 }, Modifier.fillMaxWidth(), enabled = canProceed, icon = Icons.Default.CameraAlt)
                        Spacer(Modifier.height(32.dp))
                    }
                }
            }
        }
    }
}

/**
 * Draws one work-type option. The selected flag switches the background, the border width and
 * colour, the icon tint and the title colour and weight, and the caller owns the selection.
 */
@Composable
private fun WorkTypeCard(title: String, subtitle: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.clip(RoundedCornerShape(16.dp))
            .background(if (selected) ecoGreenAlpha20 else Color(0x0DFFFFFF))
            .border(if (selected) 1.5.dp else 1.dp, if (selected) ecoGreen else glassBorder, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(16.dp)
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, null, Modifier.size(32.dp), tint = if (selected) ecoGreen else txtSecondary)
            Spacer(Modifier.height(8.dp))
            Text(title, style = MaterialTheme.typography.titleSmall.copy(color = if (selected) ecoGreen else txtPrimary, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal))
            Text(subtitle, style = MaterialTheme.typography.bodySmall.copy(color = txtMuted))
        }
    }
}
