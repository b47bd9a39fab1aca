/*
 * Supplies the content of a verify button, drawn inside the button's RowScope: a small spinner
 * while the view model reports loading, otherwise the bold text Verify.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.business.goter.ui.AppViewModel

private class VerifyButtonContent(private val vm: AppViewModel) {
    @Composable
    operator fun RowScope.invoke() {
        if (vm.loading) {
            // A white 18 dp spinner takes the label's place, so the button shows progress instead
            // of text.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp,
                color = Color.White
            )
        } else {
            Text("Verify", fontWeight = FontWeight.Bold)
        }
    }
}
