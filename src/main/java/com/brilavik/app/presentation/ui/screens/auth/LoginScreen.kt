/*
 * Renders the sign-in form and sends its input to AuthViewModel: either a login with a password,
 * or, in super-admin mode, a single secret code. A local flag switches the labels, hides the login
 * field and chooses which view model call the button makes. Results come back through uiState:
 * isLoading drives the button, error is shown inside the card, and isLoggedIn triggers
 * onLoginSuccess.
 */
package com.brilavik.app.presentation.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Login
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.presentation.ui.components.EcoTextField
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.ecoTextFieldColors
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.viewmodel.AuthViewModel

// ── Экран входа ──────────────────────────────────────────────────────────────

/**
 * Вход по логину или телефону с паролем; суперадмин входит по секретному коду.
 * Registration is disabled in the view model, so onNavigateToRegister is not offered here.
 */
@Composable
fun LoginScreen(
    onLoginSuccess:       () -> Unit,
    onNavigateToRegister: () -> Unit,
    vm: AuthViewModel = hiltViewModel(),
) {
    // The view model's state is collected with lifecycle awareness. The keyed effect below reads
    // isLoggedIn from it.
    val ui by vm.uiState.collectAsStateWithLifecycle()
    var login      by remember { mutableStateOf("") }
    var password   by remember { mutableStateOf("") }
    // The screen holds its mode and both fields in remember, so they survive recomposition but
    // reset if the screen leaves composition.
    var superAdmin by remember { mutableStateOf(false) }

    // Fires once the view model holds a signed-in user, a stored session included.
    LaunchedEffect(ui.isLoggedIn) { if (ui.isLoggedIn) onLoginSuccess() }

    GradientBg {
        Column(
            modifier            = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "ЭКОсмена",
                style = MaterialTheme.typography.headlineMedium.copy(color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold),
            )
            // The subtitle follows the mode flag, so the user can see which kind of sign-in the
            // button will perform.
            Text(
                if (superAdmin) "Вход суперадмина" else "Вход в аккаунт",
                style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onSurfaceVariant),
            )

            Spacer(Modifier.height(24.dp))

            GlassCard(modifier = Modifier.fillMaxWidth()) {
                // The super-admin path needs only the code: the view model signs in as "admin".
                if (!superAdmin) {
                    EcoTextField(login, { login = it }, "Логин или телефон", leadingIcon = Icons.Default.Person)
                    Spacer(Modifier.height(12.dp))
                }
                // The same masked field holds the password in normal mode and the secret code in
                // super-admin mode. Only its label changes.
                OutlinedTextField(
                    value                = password,
                    onValueChange        = { password = it },
                    modifier             = Modifier.fillMaxWidth(),
                    label                = { Text(if (superAdmin) "Секретный код" else "Пароль") },
                    leadingIcon          = { Icon(Icons.Default.Lock, null) },
                    visualTransformation = PasswordVisualTransformation(),
                    singleLine           = true,
                    shape                = RoundedCornerShape(12.dp),
                    colors               = ecoTextFieldColors(),
                )

                // The server's message, as the repository reads it.
                ui.error?.let {
                    // The error appears under the password field and disappears once ui.error is
                    // null again.
                    Spacer(Modifier.height(12.dp))
                    Text(it, style = MaterialTheme.typography.bodySmall.copy(color = SemanticError))
                }

                Spacer(Modifier.height(16.dp))
                // In super-admin mode only the password field is sent, as the code. Otherwise
                // login and password go to loginWithCredentials exactly as typed; this screen does
                // no trimming and no blank check.
                NeonBtn(
                    text      = "Войти",
                    onClick   = {
                        if (superAdmin) vm.loginSuperAdmin(password) else vm.loginWithCredentials(login, password)
                    },
                    modifier  = Modifier.fillMaxWidth(),
                    isLoading = ui.isLoading,
                    icon      = Icons.Default.Login,
                )
            }

            Spacer(Modifier.height(8.dp))

            // Switching modes clears the password, so text typed for one mode is never sent as the
            // other mode's secret. The login text is kept and reappears when the user switches
            // back.
            TextButton(onClick = { superAdmin = !superAdmin; password = "" }) {
                Text(if (superAdmin) "Обычный вход" else "Вход суперадмина", color = TxtMuted)
            }
        }
    }
}
