/*
 * Adapts the contact screen to a navigation destination, handing it the view model and
 * controller-backed back and navigate callbacks.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.ContactUsScreen

/** Contact Us screen route content. */
internal class ContactUsRouteContent(
    private val model: AppViewModel,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Routes come from the screen unchecked, and a route absent from the navigation graph
        // makes navigate throw.
        ContactUsScreen(model, onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) })
    }
}
