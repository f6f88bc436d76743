/*
 * Shows a list of announcements from AnnouncementViewModel and, for managers, a form to publish
 * new ones. The role check reads AuthViewModel's current user and decides whether the form and the
 * delete buttons are built. Every user action goes straight to the view model: createAnnouncement,
 * markAsRead, deleteAnnouncement and clearMessages. The screen then redraws from the uiState flow,
 * with success and error toasts laid over the bottom of the list.
 */
package com.brilavik.app.presentation.ui.screens.announcements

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.domain.model.isManagerRole
import com.brilavik.app.presentation.ui.components.EcoTextField
import com.brilavik.app.presentation.ui.components.EcoTopBar
import com.brilavik.app.presentation.ui.components.EmptyState
import com.brilavik.app.presentation.ui.components.ErrorToast
import com.brilavik.app.presentation.ui.components.GlassCard
import com.brilavik.app.presentation.ui.components.GradientBg
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.components.StatusBadge
import com.brilavik.app.presentation.ui.components.SuccessToast
import com.brilavik.app.presentation.ui.theme.EcoGreen
import com.brilavik.app.presentation.ui.theme.SemanticError
import com.brilavik.app.presentation.ui.theme.TxtMuted
import com.brilavik.app.presentation.ui.theme.TxtPrimary
import com.brilavik.app.presentation.ui.theme.TxtSecondary
import com.brilavik.app.presentation.viewmodel.AnnouncementViewModel
import com.brilavik.app.presentation.viewmodel.AuthViewModel
import java.time.format.DateTimeFormatter

/**
 * Объявления: список, непрочитанные отмечены «Новое»; нажатие отмечает прочитанным.
 * Manager roles also get the create form and a delete button on each card.
 */
@Composable
fun AnnouncementsScreen(
    onBack: () -> Unit,
    vm: AnnouncementViewModel = hiltViewModel(),
    authVm: AuthViewModel = hiltViewModel(),
) {
    // The flow is collected with lifecycle awareness, so the list, the loading flag and the
    // messages update only while the screen is at least started.
    val state by vm.uiState.collectAsStateWithLifecycle()
    val authState by authVm.uiState.collectAsStateWithLifecycle()
    // The safe-call chain with == true gives false when there is no user, when the role is null or
    // when the role is not a manager role. In all of these cases the form and the delete buttons
    // stay hidden.
    val isManager = authState.user?.role?.isManagerRole() == true
    // The form fields live in remember, so they reset whenever the screen leaves composition. Only
    // the manager form reads them.
    var title by remember { mutableStateOf("") }
    var text by remember { mutableStateOf("") }
    var requiresAck by remember { mutableStateOf(false) }

    GradientBg {
        Column(Modifier.fillMaxSize()) {
            EcoTopBar("Объявления", onBack = onBack)
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // ── Новое объявление (руководители) ───────────────────────
                if (isManager) {
                    item {
                        GlassCard {
                            EcoTextField(title, { title = it }, "Заголовок")
                            Spacer(Modifier.height(8.dp))
                            EcoTextField(text, { text = it }, "Текст объявления")
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Checkbox(requiresAck, { requiresAck = it },
                                    colors = CheckboxDefaults.colors(checkedColor = EcoGreen))
                                Text("Требует подтверждения",
                                    style = MaterialTheme.typography.bodyMedium.copy(color = TxtSecondary))
                            }
                            // The fields are blanked right after createAnnouncement is called,
                            // without waiting for its result, and the checkbox keeps its value for
                            // the next post. The button stays disabled until both title and text
                            // contain a non-whitespace character; a title of only spaces keeps it
                            // off.
                            NeonBtn(text = "Опубликовать",
                                onClick = { vm.createAnnouncement(title, text, requiresAck); title = ""; text = "" },
                                modifier = Modifier.fillMaxWidth(), enabled = title.isNotBlank() && text.isNotBlank(),
                                isLoading = state.isLoading, icon = Icons.Default.Send)
                        }
                    }
                }

                // The empty state needs both an empty list and no load in progress, so it does not
                // flash during the first fetch.
                if (state.announcements.isEmpty() && !state.isLoading) {
                    item {
                        EmptyState(
                            icon = { Icon(Icons.Default.Campaign, null, tint = TxtMuted) },
                            title = "Объявлений нет",
                            subtitle = "Здесь появятся сообщения руководства",
                        )
                    }
                }

                // Items are keyed by announcement id, and Compose rejects duplicate keys in one
                // lazy list, so ids must be unique within state.announcements. Tapping a card
                // calls markAsRead every time, also for cards that are already read.
                items(state.announcements, key = { it.id }) { ann ->
                    GlassCard(onClick = { vm.markAsRead(ann.id) }) {
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            // The title takes all remaining width, which pushes the badge and the
                            // delete icon to the right edge. Unread titles are drawn bold.
                            Text(ann.title, Modifier.weight(1f),
                                style = MaterialTheme.typography.titleSmall.copy(
                                    color = TxtPrimary,
                                    fontWeight = if (ann.isRead) FontWeight.Normal else FontWeight.Bold,
                                ))
                            if (!ann.isRead) {
                                Spacer(Modifier.width(8.dp))
                                StatusBadge("Новое", EcoGreen)
                            }
                            if (isManager) {
                                // Deletion is sent to the view model at once, with no confirmation
                                // step.
                                IconButton(onClick = { vm.deleteAnnouncement(ann.id) }) {
                                    Icon(Icons.Default.Delete, "Удалить", tint = SemanticError)
                                }
                            }
                        }
                        Spacer(Modifier.height(6.dp))
                        Text(ann.text, style = MaterialTheme.typography.bodyMedium.copy(color = TxtSecondary))
                        // The footer pattern dd.MM HH:mm prints day and month with 24-hour time
                        // and no year.
                        Spacer(Modifier.height(6.dp))
                        // A missing author name shows as a dash.
                        Text("${ann.authorName ?: "—"} · ${ann.createdAt.format(DateTimeFormatter.ofPattern("dd.MM HH:mm"))}",
                            style = MaterialTheme.typography.labelSmall.copy(color = TxtMuted))
                    }
                }
                // This trailing space lets the last card scroll above the toasts that overlay the
                // bottom of the screen.
                item { Spacer(Modifier.height(80.dp)) }
            }
        }
        // Тосты поверх содержимого внизу экрана
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Success and error toasts can show at the same time, stacked 8dp apart.
                // Dismissing either one calls clearMessages.
                state.success?.let { SuccessToast(it) { vm.clearMessages() } }
                state.error?.let { ErrorToast(it) { vm.clearMessages() } }
            }
        }
    }
}
