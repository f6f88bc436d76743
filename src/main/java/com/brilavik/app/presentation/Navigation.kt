/*
 * Hosts the app's single navigation graph, a NavHost that starts at "login" inside a Scaffold
 * whose bottom bar shows only on the four tab routes. Sign-in state from AuthViewModel drives the
 * redirects: an effect at this level sends pending users to "pending" and forwards from login to
 * the route that startRoute picks. Links to a tab go through openTab, so each tab's stack is saved
 * and restored, while other screens are pushed on top and popped to go back. Each logout path
 * calls authVm.logout() and then clears the whole stack with popUpTo(0) before showing login
 * again.
 */
package com.brilavik.app.presentation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.brilavik.app.di.LocalApi
import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.domain.model.UserStatus
import com.brilavik.app.domain.model.canManage
import com.brilavik.app.domain.model.startScreen
import com.brilavik.app.presentation.ui.components.EcoBottomNav
import com.brilavik.app.presentation.ui.components.NavItem
import com.brilavik.app.presentation.ui.screens.admin.AdminScreen
import com.brilavik.app.presentation.ui.screens.admin.ShiftDetailAdminScreen
import com.brilavik.app.presentation.ui.screens.announcements.AnnouncementsScreen
import com.brilavik.app.presentation.ui.screens.auth.LoginScreen
import com.brilavik.app.presentation.ui.screens.auth.PendingScreen
import com.brilavik.app.presentation.ui.screens.chief.ChiefScreen
import com.brilavik.app.presentation.ui.screens.home.HomeScreen
import com.brilavik.app.presentation.ui.screens.profile.DayMarkScreen
import com.brilavik.app.presentation.ui.screens.profile.ProfileScreen
import com.brilavik.app.presentation.ui.screens.retro.RetroShiftScreen
import com.brilavik.app.presentation.ui.screens.shift.EndShiftScreen
import com.brilavik.app.presentation.ui.screens.shift.StartShiftScreen
import com.brilavik.app.presentation.ui.screens.stats.StatsScreen
import com.brilavik.app.presentation.ui.screens.support.SupportScreen
import com.brilavik.app.presentation.ui.screens.trust.TrustScreen
import com.brilavik.app.presentation.viewmodel.AnnouncementViewModel
import com.brilavik.app.presentation.viewmodel.AuthViewModel

@Composable
fun BrilaVikNavigation() {
    // Remembered across recompositions; every navigation lambda below closes over this one
    // controller.
    val nav      = rememberNavController()
    // Obtained outside NavHost, so it is scoped to the surrounding owner rather than to a
    // back-stack entry, and one instance serves every destination that receives it.
    val authVm: AuthViewModel = hiltViewModel()
    val annVm: AnnouncementViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED, so the state may lag until the
    // screen is visible again.
    val authState by authVm.uiState.collectAsStateWithLifecycle()
    val annState  by annVm.uiState.collectAsStateWithLifecycle()
    // Changes on every navigation, so route, showNav and the highlighted tab all recompute after
    // each move.
    val current   by nav.currentBackStackEntryAsState()
    val route     = current?.destination?.route
    // Берём пользователя из authState (единый источник истины).
    val user = authState.user

    // Restarts only when the signed-in flag or the role changes; a status change with the same
    // role does not rerun it, which is why PendingScreen's onApproved navigates on its own.
    LaunchedEffect(authState.isLoggedIn, user?.role) {
        if (!authState.isLoggedIn) return@LaunchedEffect
        // popUpTo(0) inclusive empties the whole back stack, so Back cannot return to login or to
        // any earlier screen.
        if (user?.status == UserStatus.PENDING) {
            nav.navigate("pending") { popUpTo(0) { inclusive = true } }
        } else if (nav.currentBackStackEntry?.destination?.route == "login") {
            // The redirect to the role's start screen happens only from the login screen. A role
            // change while on another screen leaves the user where they are.
            nav.navigate(startRoute(user)) { popUpTo("login") { inclusive = true } }
        }
    }

    // Нижняя навигация только на главных экранах
    val mainRoutes = setOf("home", "stats", "announcements", "profile")
    // route is null before the graph has a current entry, and null is not in the set, so no bar is
    // drawn then.
    val showNav    = route in mainRoutes

    // Rebuilt on each recomposition, so the announcements badge follows annState.unreadCount as it
    // changes.
    val navItems = listOf(
        NavItem(route = "home",         label = "Главная",     icon = Icons.Default.Home),
        NavItem(route = "stats",        label = "Смены",       icon = Icons.Default.BarChart),
        NavItem(route = "announcements",label = "Объявления",  icon = Icons.Default.Campaign,
                badge = annState.unreadCount),
        NavItem(route = "profile",      label = "Профиль",     icon = Icons.Default.Person),
    )
    // Opens a tab as the bottom bar does. The links that lead to a tab's route use it too, so a
    // tab's saved stack holds only its own screens.
    val openTab: (String) -> Unit = { r ->
        nav.navigate(r) {
            // The usual bottom-bar pattern: pop to home, the root once sign-in has
            // taken login off the stack, and save the state of the popped tab.
            popUpTo("home") { saveState = true }
            // launchSingleTop stops a second copy when the current tab is tapped again, and
            // restoreState brings back the stack saved when that tab was last popped.
            launchSingleTop = true; restoreState = true
        }
    }
    // A transparent container lets whatever is drawn behind this Scaffold show through under every
    // destination.
    Scaffold(
        bottomBar = {
            if (showNav) EcoBottomNav(
                items    = navItems,
                current  = route ?: "",
                onNavigate = openTab,
            )
        },
        containerColor = Color.Transparent,
    ) { scaffoldPaddingValues ->
        Box(Modifier.padding(scaffoldPaddingValues)) {
            // Forward moves slide the new screen in from a full width to the right while the old
            // one drifts a third of a width left; Back mirrors this. Every animation lasts 260 ms.
            NavHost(
                navController    = nav,
                startDestination = "login",
                enterTransition  = {
                    slideInHorizontally(tween(260)) { it } + fadeIn(tween(260))
                },
                exitTransition   = {
                    slideOutHorizontally(tween(260)) { -it / 3 } + fadeOut(tween(260))
                },
                popEnterTransition = {
                    slideInHorizontally(tween(260)) { -it / 3 } + fadeIn(tween(260))
                },
                popExitTransition  = {
                    slideOutHorizontally(tween(260)) { it } + fadeOut(tween(260))
                },
            ) {
                // ── Вход ──────────────────────────────────────────────────
                composable("login") {
                    // Если пользователь уже авторизован — сразу перекидываем дальше
                    LaunchedEffect(authState.isLoggedIn) {
                        // Both conditions are needed: a logged-in flag with a still-null user
                        // leaves the login screen in place.
                        if (authState.isLoggedIn && user != null) {
                            // A user whose status is PENDING gets "pending"; any other user gets
                            // the role's start screen, or "home" when the role is null.
                            val dest = startRoute(user)
                            // The effect above may have forwarded already: launchSingleTop keeps one copy.
                            nav.navigate(dest) { popUpTo("login") { inclusive = true }; launchSingleTop = true }
                        }
                    }
                    // Navigation's own authVm signs in, so the redirects here see the signed-in user.
                    LoginScreen(
                        onLoginSuccess = {
                            val dest = startRoute(authVm.uiState.value.user)
                            nav.navigate(dest) { popUpTo("login") { inclusive = true }; launchSingleTop = true }
                        },
                        onNavigateToRegister = {},
                        vm = authVm,
                    )
                }

                // ── Ожидание одобрения ────────────────────────────────────
                composable("pending") {
                    // onApproved removes "pending" from the stack, so Back from the start screen
                    // cannot return to the waiting screen.
                    PendingScreen(
                        onApproved = { nav.navigate(startRoute(authVm.uiState.value.user)) { popUpTo("pending") { inclusive = true } } },
                        onLogout   = {
                            authVm.logout()
                            nav.navigate("login") { popUpTo(0) { inclusive = true } }
                        },
                        // Shares Navigation's authVm, so onApproved routes by the refreshed user.
                        vm         = authVm,
                    )
                }

                // ── Главный экран ─────────────────────────────────────────
                composable("home") {
                    // Shift and day-mark screens are pushed over home, while the stats and
                    // announcements links switch tabs through openTab.
                    HomeScreen(
                        onStartShift         = { nav.navigate("start_shift") },
                        onEndShift           = { nav.navigate("end_shift") },
                        onViewShifts         = { openTab("stats") },
                        onNotifications      = { openTab("announcements") },
                        onDayMark            = { nav.navigate("day_mark") },
                    )
                }

                // ── Начать смену ──────────────────────────────────────────
                composable("start_shift") {
                    // Both callbacks only pop, so the screen under this one, home when reached
                    // from HomeScreen, shows again after the shift starts or the user backs out.
                    StartShiftScreen(
                        onBack       = { nav.popBackStack() },
                        onStarted    = { nav.popBackStack() },
                    )
                }

                // ── Завершить смену ───────────────────────────────────────
                composable("end_shift") {
                    // Mirrors StartShiftScreen: ending the shift and going back both return to the
                    // screen below.
                    EndShiftScreen(
                        onBack         = { nav.popBackStack() },
                        onEnded        = { nav.popBackStack() },
                    )
                }

                // ── Статистика ────────────────────────────────────────────
                composable("stats") { StatsScreen(onShiftDetail = { nav.navigate("shift_detail/$it") }) }

                // ── Детали смены ──────────────────────────────────────────
                composable("shift_detail/{id}") { entry ->
                    // Корректировать могут роли, управляющие сотрудниками.
                    ShiftDetailAdminScreen(
                        shiftId = entry.arguments?.getString("id")?.toIntOrNull() ?: 0,
                        canEdit = user?.role?.canManage(UserRole.EMPLOYEE) == true,
                        onBack  = { nav.popBackStack() },
                    )
                }

                // ── Объявления ────────────────────────────────────────────
                composable("announcements") {
                    // As a tab the entry sits right above home, so popping shows home; opened from
                    // the admin or chief panel it pops back to that panel.
                    AnnouncementsScreen(onBack = { nav.popBackStack() })
                }

                // ── Профиль ───────────────────────────────────────────────
                composable("profile") {
                    // logout() runs before the stack is cleared, so login is shown after the view
                    // model has been told to sign out.
                    ProfileScreen(
                        onLogout           = { authVm.logout();
                            nav.navigate("login") { popUpTo(0) { inclusive = true } } },
                        onRetro            = { nav.navigate("retro") },
                        onSupport          = { nav.navigate("support") },
                        onNotifications    = { openTab("announcements") },
                        onDayMark          = { nav.navigate("day_mark") },
                        onTrustScore       = { nav.navigate("trust") }
                    )
                }

                // ── Отметка выхода ────────────────────────────────────────
                composable("day_mark") {
                    // LocalApi is read during composition of this entry and passed to
                    // DayMarkScreen as an explicit argument.
                    val api = LocalApi.current
                    DayMarkScreen(
                        onBack = { nav.popBackStack() },
                        api    = api,
                    )
                }

                // ── Прошлая смена ─────────────────────────────────────────
                composable("retro") {
                    // Called inside a destination, hiltViewModel is scoped to the "retro"
                    // back-stack entry, so its view model is cleared once the screen is popped.
                    RetroShiftScreen(onBack = { nav.popBackStack() }, vm = hiltViewModel())
                }

                // ── Поддержка ─────────────────────────────────────────────
                composable("support") {
                    SupportScreen(onBack = { nav.popBackStack() })
                }

                // ── Баллы доверия ─────────────────────────────────────────
                composable("trust") {
                    TrustScreen(onBack = { nav.popBackStack() })
                }

                // ── Панель администратора ─────────────────────────────────
                composable("admin") {
                    // "admin" is not in mainRoutes, so this panel has no bottom bar; announcements
                    // is pushed with a plain navigate, and Back from it returns here.
                    AdminScreen(onLogout = { authVm.logout();
                        nav.navigate("login") { popUpTo(0) { inclusive = true } } },
                        onAnnouncements = { nav.navigate("announcements") })
                }

                // ── Панель руководителя ───────────────────────────────────
                composable("chief") {
                    // Works like the admin panel: no bottom bar, logout clears the stack, and
                    // announcements opens on top of this screen.
                    ChiefScreen(onLogout = { authVm.logout();
                        nav.navigate("login") { popUpTo(0) { inclusive = true } } },
                        onAnnouncements = { nav.navigate("announcements") })
                }
            }
        }
    }
}

/**
 * Where a signed-in user starts: "pending" while awaiting approval, otherwise the role's start
 * screen.
 */
private fun startRoute(user: User?): String =
    if (user?.status == UserStatus.PENDING) "pending"
    else user?.role?.startScreen() ?: "home"
