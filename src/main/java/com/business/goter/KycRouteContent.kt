/*
 * Adapts the KYC screen to a navigation destination with only a back callback, so no view model or
 * route arguments reach it.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.screens.KycScreen

/** KYC screen route content. */
internal class KycRouteContent(
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        KycScreen(onBack = { nav.popBackStack() })
    }
}
