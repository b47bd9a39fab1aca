/*
 * Shows the wallet screen with the shared view model; back pops the stack, and add money pushes
 * the "addmoney" route above the wallet, so back from there returns here.
 */
package com.business.goter

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.WalletScreen

class WalletRoute(private val vm: AppViewModel, private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        WalletScreen(vm, onBack = { nav.popBackStack() }, onAddMoney = { nav.navigate("addmoney") })
    }
}
