/*
 * Draws the action area below a user entry: a thin divider, then two button rows whose buttons
 * depend on the user's status and role. Each button only invokes one of the constructor callbacks,
 * so the caller decides what opening details, blocking, unblocking, changing role or firing
 * actually does. The first row always has the details button plus at most one of block or unblock.
 * The second row has at most one role-switch button, plus the fire button unless the user is
 * already fired.
 */
package com.brilavik.app.presentation.ui.screens.admin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.model.UserRole
import com.brilavik.app.domain.model.UserStatus
import com.brilavik.app.presentation.ui.components.BtnVariant
import com.brilavik.app.presentation.ui.components.NeonBtn
import com.brilavik.app.presentation.ui.theme.glassBorder

/**
 * Holds the target user and one callback per action; nothing is called until the matching button
 * is clicked.
 */
class UserRowActions(
    private val onClick: () -> Unit,
    private val user: User,
    private val onBlock: () -> Unit,
    private val onRoleChange: (UserRole) -> Unit,
    private val onFire: () -> Unit,
    private val onUnblock: () -> Unit
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 12dp on each side of the divider separates the actions from whatever is drawn above
            // this column.
            Spacer(Modifier.height(12.dp))
            Divider(thickness = 0.5.dp, color = glassBorder)
            Spacer(Modifier.height(12.dp))
            // Details and block/unblock actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Every button uses weight(1f) inside its Row, so the visible buttons split the
                // width equally; with details and block shown, each gets half of the width left
                // after the 8dp gap.
                NeonBtn(
                    "\u270f\ufe0f \u0414\u0435\u0442\u0430\u043b\u0438",
                    onClick,
                    Modifier.weight(1f),
                    variant = BtnVariant.GHOST
                )
                // ACTIVE gets a block button and BLOCKED gets an unblock button; any other status,
                // such as FIRED, leaves the details button alone, taking the full row width.
                if (user.status == UserStatus.ACTIVE) {
                    NeonBtn(
                        "\ud83d\udd12 \u0411\u043b\u043e\u043a",
                        onBlock,
                        Modifier.weight(1f),
                        variant = BtnVariant.WARNING
                    )
                } else if (user.status == UserStatus.BLOCKED) {
                    // No variant is passed here, so this button uses NeonBtn's default variant.
                    NeonBtn(
                        "\ud83d\udd13 \u0420\u0430\u0437\u0431\u043b\u043e\u043a",
                        onUnblock,
                        Modifier.weight(1f)
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // Role switch and dismissal actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The role switch toggles between EMPLOYEE and CHIEF by passing the opposite role
                // to onRoleChange; any other role shows no switch button.
                if (user.role == UserRole.EMPLOYEE) {
                    NeonBtn(
                        "\ud83d\udc54 \u2192 \u041d\u0430\u0447.",
                        { onRoleChange(UserRole.CHIEF) },
                        Modifier.weight(1f),
                        variant = BtnVariant.GHOST
                    )
                } else if (user.role == UserRole.CHIEF) {
                    NeonBtn(
                        "\ud83d\udc77 \u2192 \u0421\u043e\u0442\u0440.",
                        { onRoleChange(UserRole.EMPLOYEE) },
                        Modifier.weight(1f),
                        variant = BtnVariant.GHOST
                    )
                }
                // Fire is offered for every status except FIRED, so a fired user whose role is
                // neither EMPLOYEE nor CHIEF gets an empty second row after the 8dp spacer.
                if (user.status != UserStatus.FIRED) {
                    NeonBtn(
                        "\ud83d\udeab \u0423\u0432\u043e\u043b\u0438\u0442\u044c",
                        onFire,
                        Modifier.weight(1f),
                        variant = BtnVariant.DANGER
                    )
                }
            }
        }
    }
}
