/*
 * Shows the user's trust score: a spinner while loading, an error line, and, once data exists, a
 * card with level, score and progress plus a card breaking the points down by source. Everything
 * comes from TrustViewModel's uiState, collected with lifecycle awareness. The screen itself keeps
 * only its scroll state. The three parts are separate checks, not one when, so the spinner, the
 * error and the data can show together. For example, a reload after a successful load keeps the
 * old trustInfo visible under the spinner.
 */
package com.brilavik.app.presentation.ui.screens.trust

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.SectionHeader
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import com.brilavik.app.presentation.viewmodel.TrustViewModel

/** Баллы доверия: счёт, уровень, прогресс до следующего уровня и из чего сложились баллы. */
@Composable
fun TrustScreen(onBack: () -> Unit, vm: TrustViewModel = hiltViewModel()) {
    val state by vm.uiState.collectAsStateWithLifecycle()

    GradientBg {
        // One verticalScroll column holds the top bar and all cards, so the bar scrolls away
        // together with the content.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            EcoTopBar("Мои баллы доверия", onBack = onBack)
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                if (state.isLoading) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = EcoGreen)
                    }
                }
                state.error?.let {
                    Text(it, style = MaterialTheme.typography.bodyMedium.copy(color = SemanticError))
                }
                state.trustInfo?.let { info ->
                    GlassCard {
                        Text("${info.levelIcon} ${info.level}",
                            style = MaterialTheme.typography.titleMedium.copy(color = TxtPrimary, fontWeight = FontWeight.Bold))
                        Text("${info.score}",
                            style = MaterialTheme.typography.displaySmall.copy(color = EcoGreen, fontWeight = FontWeight.Bold))
                        Spacer(Modifier.height(8.dp))
                        // progressPercent is read as 0 to 100 and scaled to the fraction the
                        // indicator takes, so 45 becomes 0.45. The lambda form reads the value
                        // when the indicator draws.
                        LinearProgressIndicator(progress = { info.progressPercent / 100f },
                            modifier = Modifier.fillMaxWidth(), color = EcoGreen)
                        Spacer(Modifier.height(8.dp))
                        // nextLevel == null — уровень максимальный.
                        Text(info.nextLevel?.let { "До уровня «$it»: ${info.pointsToNextLevel} баллов" }
                            ?: "Максимальный уровень",
                            style = MaterialTheme.typography.bodySmall.copy(color = TxtSecondary))
                    }
                    SectionHeader("Из чего сложились баллы")
                    GlassCard {
                        // Each row shows a count from TrustInfo in its label and the points earned
                        // for it on the right. For example, closedShifts 12 with fromShifts 60
                        // renders as "(12)" in the label and "+60" on the right.
                        TrustRow("За смены (${info.closedShifts})", info.breakdown.fromShifts)
                        TrustRow("За фото (${info.photoCount})", info.breakdown.fromPhotos)
                        TrustRow("За часы (${info.totalHours})", info.breakdown.fromHours)
                    }
                }
            }
        }
    }
}

/**
 * Puts the label on the left and the points on the right. The plus is plain text placed before the
 * number as given, so 0 renders as +0.
 */
@Composable
private fun TrustRow(label: String, points: Int) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
        Text(label, style = MaterialTheme.typography.bodyMedium.copy(color = TxtSecondary))
        Text("+$points", style = MaterialTheme.typography.bodyMedium.copy(color = TxtPrimary, fontWeight = FontWeight.SemiBold))
    }
}
