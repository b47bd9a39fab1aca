/*
 * Shows a small grey counter of the mobile state's length against a fixed limit of ten.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun MobileCounter(mobile: MutableState<String>) {
    val mobile by mobile
    // For example, "98765" gives "5/10"; the length is not capped here, so a longer value would
    // show above ten.
    val count = mobile.length.toString() + "/" + 10
    Text(count, fontSize = 11.sp, color = Color(0xFFA0AAB8), modifier = Modifier.padding(end = 10.dp))
}
