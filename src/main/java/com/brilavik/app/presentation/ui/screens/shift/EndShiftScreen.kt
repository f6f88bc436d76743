/*
 * Drives the end-of-shift flow as a small state machine in `step`: a review form (0), a
 * full-screen camera (1), and a progress view (2) while the view model finishes the shift. Once
 * both location permissions are granted, one high-accuracy fix is requested and kept in
 * `currentLocation`. That fix is passed both to the camera and to `vm.endShiftWithPhoto`. Leaving
 * the screen depends on shared view-model state. `onEnded` fires only after `activeShift` turns
 * null while `isEnding` is false and the screen is still on step 2. An error on step 2 sends the
 * user back to the form.
 */
package com.brilavik.app.presentation.ui.screens.shift

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.IOSGlassButton
import com.brilavik.app.presentation.ui.components.IOSGlassCard
import com.brilavik.app.presentation.ui.components.IOSGlassRow
import com.brilavik.app.presentation.ui.components.IOSGlassSection
import com.brilavik.app.presentation.ui.components.IOSInlineLabel
import com.brilavik.app.presentation.ui.theme.PinkPrimary
import com.brilavik.app.presentation.ui.theme.semanticError
import com.brilavik.app.presentation.ui.theme.txtPrimary
import com.brilavik.app.presentation.ui.theme.txtSecondary
import com.brilavik.app.presentation.viewmodel.AuthViewModel
import com.brilavik.app.presentation.viewmodel.ShiftViewModel
import com.brilavik.app.utils.ShiftEventType
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.location.LocationServices
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Every step branch reads the same `state`, so moving between steps only changes `step`; the view
 * model itself is not reset, except through `clearMessages`.
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)
@Composable
fun EndShiftScreen(
    onBack: () -> Unit,
    onEnded: () -> Unit,
    vm: ShiftViewModel = hiltViewModel(),
    authModel: AuthViewModel = hiltViewModel(),
) {
    val state by vm.uiState.collectAsStateWithLifecycle()
    // Auth state is read only for the user's full name on the camera overlay, with a fixed
    // fallback label when no user is loaded.
    val authState by authModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so one client is reused across recompositions; the remember call has no key, so a
    // new `context` does not create a new client.
    val fusedClient = remember { LocationServices.getFusedLocationProviderClient(context) }

    // `allPermissionsGranted` needs both entries, so a user who grants only coarse location is
    // treated as not granted: no fix is requested and the form keeps showing the request button.
    val locationPermissions = rememberMultiplePermissionsState(
        listOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    )

    // Plain `remember`, so `step` goes back to 0 if the activity is recreated, for example on
    // rotation.
    var step by remember { mutableIntStateOf(0) } // 0=form, 1=camera, 2=ending
    // Stays null until the first fix arrives, and may stay null if none does; null is forwarded to
    // the camera and the view model as is.
    var currentLocation by remember { mutableStateOf<Location?>(null) }

    // Используем getCurrentLocation() - реально запрашивает координаты
    LaunchedEffect(locationPermissions.allPermissionsGranted) {
        // The effect is keyed on the grant flag, so it reruns when the flag flips to true after
        // the permission dialog and requests exactly one fresh fix; no cancellation token is
        // passed.
        if (locationPermissions.allPermissionsGranted) {
            fusedClient.getCurrentLocation(
                com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY,
                null
            ).addOnSuccessListener { loc ->
                currentLocation = loc
            }
        }
    }

    // Keyed only on `activeShift`; `isEnding` and `step` are read when the effect runs. For
    // example, if the shift is already null on step 0, no navigation happens, because the user has
    // not taken a photo yet.
    LaunchedEffect(state.activeShift) {
        if (state.activeShift == null && !state.isEnding && step == 2) onEnded()
    }

    // The camera replaces the whole screen. After a photo, `step` is set to 2 before the
    // view-model call, so the progress view appears at once; pressing back returns to the form
    // without ending anything.
    if (step == 1) {
        CameraScreen(
            eventType = ShiftEventType.END,
            userName = authState.user?.fullName ?: "Сотрудник",
            location = currentLocation,
            onPhotoTaken = { jpeg ->
                step = 2
                vm.endShiftWithPhoto(jpeg, currentLocation)
            },
            onBack = { step = 0 },
        )
    } else if (step == 2) {
        // Progress view shown while the upload runs; it has no back action of its own.
        GradientBg {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(
                    modifier = Modifier.padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(56.dp),
                        color = semanticError,
                        strokeWidth = 4.dp,
                    )
                    Spacer(Modifier.height(24.dp))
                    Text(
                        "Завершаем смену...",
                        style = MaterialTheme.typography.titleMedium.copy(color = txtPrimary, fontWeight = FontWeight.Bold),
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "Загружаем фото и рассчитываем часы",
                        style = MaterialTheme.typography.bodyMedium.copy(color = txtSecondary),
                    )
                    // Dismissing an error here clears it and returns to the form, so the user can
                    // start the camera step again.
                    state.error?.let {
                        Spacer(Modifier.height(16.dp))
                        ErrorToast(it) {
                            vm.clearMessages()
                            step = 0
                        }
                    }
                }
            }
        }
    } else {
        // Review form, the default branch for any `step` value other than 1 or 2.
        GradientBg {
            Scaffold(
                containerColor = Color.Transparent,
                topBar = {
                    TopAppBar(
                        title = { Text("Завершение смены") },
                        navigationIcon = {
                            IconButton(onClick = onBack) {
                                Icon(Icons.AutoMirrored.Default.ArrowBack, "Назад")
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                    )
                },
            ) { padding ->
                LazyColumn(
                    modifier = Modifier.padding(padding).padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Dismissing this error only clears the message; the step does not change.
                    state.error?.let { item { ErrorToast(it) { vm.clearMessages() } } }

                    // The shift card appears only while the view model holds an active shift.
                    state.activeShift?.let {
                        item { IOSGlassCard { Text("Смена #${it.id}", style = MaterialTheme.typography.titleLarge) } }
                    }

                    item {
                        IOSInlineLabel("ПРОВЕРЬТЕ ДАННЫЕ")
                        IOSGlassCard {
                            IOSGlassSection {
                                // The time comes from the device clock at composition and is
                                // formatted as hours:minutes, e.g. 18:05. It updates only when the
                                // screen recomposes.
                                IOSGlassRow(Icons.Default.Schedule, "Конец смены", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")))
                                // "OK" reflects only the permission grant, not whether
                                // `currentLocation` has actually arrived.
                                IOSGlassRow(if (locationPermissions.allPermissionsGranted) Icons.Default.LocationOn else Icons.Default.LocationOff, "Локация", if (locationPermissions.allPermissionsGranted) "OK" else "Запрашивается")
                            }
                        }
                    }

                    // Shown until both permissions are granted, because it is based on the same
                    // combined flag as the row above.
                    if (!locationPermissions.allPermissionsGranted) item {
                        IOSGlassButton(text = "Разрешить доступ к геолокации", onClick = { locationPermissions.launchMultiplePermissionRequest() })
                    }

                    item {
                        // Opens the camera without waiting for a location fix, so the photo step
                        // can begin with `currentLocation` still null; the button is disabled only
                        // while `isLoading` is true.
                        Button(
                            onClick = { step = 1 },
                            enabled = !state.isLoading,
                            modifier = Modifier.fillMaxWidth().height(56.dp),
                            shape = RoundedCornerShape(14.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                                disabledContainerColor = Color.Transparent,
                            ),
                            contentPadding =  PaddingValues(0.dp),
                        ) {
                            // The gradient is drawn by this Box instead of the button's container
                            // color. The container colors are transparent and the content padding
                            // is zero, so the gradient fills the whole 56 dp button, in both the
                            // enabled and disabled states.
                            Box(
                                Modifier.fillMaxSize().background(
                                    Brush.horizontalGradient(listOf(Color(0xFFFF5496), PinkPrimary)),
                                    RoundedCornerShape(14.dp),
                                ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(Icons.Default.CameraAlt, null, tint = Color.White, modifier = Modifier.size(18.dp))
                                    Spacer(Modifier.width(8.dp))
                                    Text("Завершить смену", color = Color.White, fontWeight = FontWeight.SemiBold)
                                }
                            }
                        }
                    }
                }
            }
        }
    } }
