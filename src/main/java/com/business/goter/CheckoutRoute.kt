/*
 * Shows checkout for the amount carried in the back stack entry's arguments, with one action
 * stepping back a single entry and another unwinding to home.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.CheckoutScreen

class CheckoutRoute(private val vm: AppViewModel, private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing or non-numeric argument yields 0, so "abc" shows an amount of 0.
        val amount = entry.arguments?.getString("amount")?.toIntOrNull() ?: 0
        // Returning pops back to "home" while keeping it on the stack
        CheckoutScreen(vm, amount, onBack = { nav.popBackStack() },
            onReturnToShop = { nav.popBackStack("home", false) })
    }
}
