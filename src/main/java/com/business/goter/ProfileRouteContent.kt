/*
 * Adapts the profile screen to a navigation destination; besides back and generic navigation it
 * wires logout, which calls into the model before leaving for the login route.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.ProfileScreen

/** Profile screen route content. */
internal class ProfileRouteContent(
    private val nav: NavHostController,
    private val model: AppViewModel
) {
    /** Shows the Profile screen; logout clears the session and returns to "login". */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ProfileScreen(
            onBack = { nav.popBackStack() },
            onNavigate = { nav.navigate(it) },
            onLogout = {
                model.logout()
                nav.navigate("login") { popUpTo(0) }
            }
        )
    }
}
