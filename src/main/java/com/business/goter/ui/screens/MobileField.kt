/*
 * Renders the mobile-number input over a caller-owned state, keeping only digits and at most ten
 * of them, and disables input while the view model is loading.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.business.goter.ui.AppViewModel

@Composable
private fun MobileField(
    vm: AppViewModel,
    mobile: MutableState<String>
) {
    var mobile by mobile
    // Remembered once and writes through the delegate, so the caller's state changes; for example
    // "+91 98-7654-3210" becomes "9198765432".
    val onMobileChange = remember<Function1<String, Unit>> {
        {
            mobile = it.filter { c -> c.isDigit() }.take(10)
        }
    }
    BasicField(mobile, onMobileChange, "10-digit mobile", KeyboardType.Phone, enabled = !vm.loading, imeAction = ImeAction.Next)
}
