/*
 * Shared building blocks for the inner screens: a frame with a coloured top bar over a content
 * column, a labelled text input, and a one-line error message. ScreenFrame stacks the bar above a
 * column that takes all the remaining height, so the content scrolls under a fixed bar. Input
 * combines Label, Field and BasicField, and itself only chooses the keyboard type and whether the
 * characters are masked. ErrorText lets a screen pass its error state on every recomposition,
 * because it shows nothing until there is text.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The frame every inner screen shares: a brand-coloured bar with Back and the title, then the
 * content in a padded column (scrolling unless the content scrolls itself).
 */
@Composable
internal fun ScreenFrame(
    title: String, onBack: () -> Unit, scroll: Boolean = true,
    actions: @Composable () -> Unit = {}, content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize().background(Color(0xFFF4F6FB))) {
        Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primary).padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, "Back", tint = Color.White) }
            // weight(1f) gives the title all the space between Back and the actions, which pushes
            // the actions to the right edge.
            Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            actions()
        }
        // weight(1f) makes the content fill the height left below the bar. verticalScroll is added
        // only when scroll is true, because a screen that scrolls its own content would get
        // unbounded height inside another vertical scroll.
        val m = Modifier.fillMaxWidth().weight(1f)
        // Padding comes after the scroll modifier, so the 16 dp inset scrolls with the content
        // instead of staying fixed around it.
        Column((if (scroll) m.verticalScroll(rememberScrollState()) else m).padding(16.dp), content = content)
    }
}

/** A labelled input in LoginScreen's look; secret masks it. */
@Composable
internal fun Input(label: String, icon: ImageVector, value: String, type: KeyboardType = KeyboardType.Text, secret: Boolean = false, onChange: (String) -> Unit) {
    Column(Modifier.padding(bottom = 12.dp)) {
        Label(label)
        Field(icon, MaterialTheme.colorScheme.primary) {
            // PasswordVisualTransformation changes only what is drawn. value and onChange still
            // carry the plain text.
            BasicField(value, onChange, label, type, if (secret) PasswordVisualTransformation() else VisualTransformation.None)
        }
    }
}

/**
 * Shows nothing for null or empty text, so a caller can pass an error state that starts empty
 * without reserving a line for it.
 */
@Composable
internal fun ErrorText(text: String?) { if (!text.isNullOrEmpty()) Text(text, color = Color(0xFFB42318)) }
