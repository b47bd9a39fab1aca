/*
 * Adapts the notifications screen to a navigation destination, passing the shared view model and a
 * back callback that pops the held controller.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.NotificationsScreen

/** Notifications screen route content. */
internal class NotificationsRouteContent(
    private val model: AppViewModel,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry arguments are not read.
        NotificationsScreen(model, onBack = { nav.popBackStack() })
    }
}
