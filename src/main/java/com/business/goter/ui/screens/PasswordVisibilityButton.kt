/*
 * Icon button that flips a caller-owned boolean deciding whether a secret field is shown in plain
 * text; the crossed-out eye appears while the text is visible.
 */
package com.business.goter.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

@Composable
private fun PasswordVisibilityButton(show: MutableState<Boolean>) {
    var show by show
    // Writing through the delegate updates the shared state, so any field reading it recomposes
    // with the new visibility.
    IconButton(onClick = { show = !show }) {
        Icon(if (show) Icons.Default.VisibilityOff else Icons.Default.Visibility, contentDescription = null, tint = Color(0xFFA0AAB8))
    }
}
