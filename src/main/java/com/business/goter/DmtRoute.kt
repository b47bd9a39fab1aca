/*
 * Renders DmtScreen for its navigation destination and wires its back callback to pop the current
 * entry off the back stack.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.screens.DmtScreen

class DmtRoute(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DmtScreen(onBack = { nav.popBackStack() })
    }
}
