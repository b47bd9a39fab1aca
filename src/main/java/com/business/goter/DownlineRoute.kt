/*
 * Shows the downline screen, handing it the same AppViewModel instance given to this route, and
 * maps back to popping the navigation stack.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.DownlineScreen

class DownlineRoute(private val vm: AppViewModel, private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DownlineScreen(vm, onBack = { nav.popBackStack() })
    }
}
