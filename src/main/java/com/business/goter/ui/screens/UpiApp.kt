package com.business.goter.ui.screens

import androidx.compose.ui.graphics.Color

/**
 * Link is nullable, so consumers must handle a missing link.
 */
internal data class UpiApp(
    val name: String,
    val link: String?,
    val color: Color
)
