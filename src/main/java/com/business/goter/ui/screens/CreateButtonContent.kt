/*
 * Renders the inside of a create button: a small white 18dp spinner while busy is true, otherwise
 * the bold label Create.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.CreateButtonContent(busy: MutableState<Boolean>) {
    // Reading busy.value during composition makes this recompose whenever the caller flips the
    // flag, swapping spinner and label.
    if (busy.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        Text("Create", fontWeight = FontWeight.Bold)
    }
}
