/*
 * Same toggle as the visibility button: a tap negates the shared boolean, and the icon picks
 * VisibilityOff when shown and Visibility when hidden, in the same grey.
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
private fun PasswordVisibilityToggle(show: MutableState<Boolean>) {
    var show by show
    IconButton(onClick = { show = !show }) {
        // The null second argument is the content description, so accessibility services get no
        // label for this icon.
        Icon(if (show) Icons.Default.VisibilityOff else Icons.Default.Visibility, null, tint = Color(0xFFA0AAB8))
    }
}
