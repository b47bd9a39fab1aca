/*
 * Shows the commission screen for its destination; the one callback passed to it, back, pops the
 * current entry off the navigation stack.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.screens.CommissionScreen

class CommissionRoute(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CommissionScreen(onBack = { nav.popBackStack() })
    }
}
