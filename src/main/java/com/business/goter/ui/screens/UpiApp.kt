package com.business.goter.ui.screens

import androidx.compose.ui.graphics.Color

/**
 * Private to this file; link is nullable, so consumers must handle a missing link.
 */
private data class UpiApp(
    val name: String,
    val link: String?,
    val color: Color
)
