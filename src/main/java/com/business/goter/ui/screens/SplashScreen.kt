/*
 * Shows the app name on the primary colour, with the logo above it when one is given, and calls
 * onDone once after 1.5 seconds.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay

/** The brand's logo (or its name) on the brand colour for a moment, then onDone. */
@Composable
fun SplashScreen(appName: String, logo: String?, onDone: () -> Unit) {
    // Because the key is Unit, the effect starts once when the splash enters composition. If the
    // splash leaves before the delay ends, the effect is cancelled and onDone never runs.
    LaunchedEffect(Unit) { delay(1500); onDone() }
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null logo only the name is shown. Otherwise AsyncImage loads whatever model
        // string it is given.
        if (logo != null) AsyncImage(model = logo, contentDescription = appName, modifier = Modifier.size(96.dp))
        Text(appName, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}
