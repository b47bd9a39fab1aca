/*
 * Renders the add-money screen for its navigation destination, with back popping the current entry
 * off the stack.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.AddMoneyScreen

class AddMoneyRoute(private val vm: AppViewModel, private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A paid amount travels in the route path, so 500 becomes "checkout/500", which
        // CheckoutRoute reads back as its "amount" argument.
        AddMoneyScreen(vm, onBack = { nav.popBackStack() }, onPay = { amount -> nav.navigate("checkout/$amount") })
    }
}
