package com.brilavik.app.presentation.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brilavik.app.presentation.ui.theme.txtSecondary

// Shared composable lambdas reused by the components.
internal object ComposableSingletonsComponentsKt {
  // Empty row content.
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
  }
  // Back navigation icon.
  internal val `lambda-2`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.ArrowBack,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onBackground)
  }
  // Small close icon.
  internal val `lambda-3`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = txtSecondary)
  }
}
