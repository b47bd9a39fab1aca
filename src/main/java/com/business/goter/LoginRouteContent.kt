/*
 * Turns the login screen's three outcomes into navigations to the home, forgot or register routes
 * on the held controller.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.LoginScreen

/** Login screen for the "login" route. */
internal class LoginRouteContent(
    private val model: AppViewModel,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LoginScreen(
            model,
            onLoggedIn = { nav.navigate("home") { popUpTo("login") { inclusive = true } } },
            onForgot = { nav.navigate("forgot") },
            onRegister = { nav.navigate("register") }
        )
    }
}
