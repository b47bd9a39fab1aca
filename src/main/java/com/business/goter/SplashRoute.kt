/*
 * Shows the splash screen with a chosen logo and, when it finishes, replaces itself with home or
 * login based on the login flag.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.SplashScreen

class SplashRoute(private val appName: String, private val vm: AppViewModel, private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Prefer the white logo, then the regular logo, then a non-blank logo URL
        val logo = vm.branding?.logo_white ?: vm.branding?.logo ?: vm.logoUrl.takeIf { it.isNotBlank() }
        // Because popUpTo is inclusive, the splash entry is removed as well, so back from home or
        // login cannot return to it.
        SplashScreen(appName, logo) { nav.navigate(if (vm.loggedIn) "home" else "login") { popUpTo("splash") { inclusive = true } } }
    }
}
