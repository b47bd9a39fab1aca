/*
 * Adapts the referrals screen to a navigation destination, forwarding the view model, an app name
 * fixed at construction and a back callback.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.ReferralScreen

/** Referrals screen route content. */
internal class ReferralRouteContent(
    private val model: AppViewModel,
    private val appName: String,
    private val nav: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // appName reaches the screen unchanged, and this class never reads it.
        ReferralScreen(model, appName, onBack = { nav.popBackStack() })
    }
}
