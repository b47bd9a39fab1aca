/*
 * Adapts the complaints screen to a navigation destination by giving it a back callback bound to
 * the held controller.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.screens.ComplaintsScreen

/** Complaints screen route content; back pops the back stack. */
internal class ComplaintsRouteContent(
    private val nav: NavHostController
) {
    /**
     * Scope and entry go unused, so no route arguments reach the screen.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ComplaintsScreen(onBack = { nav.popBackStack() })
    }
}
