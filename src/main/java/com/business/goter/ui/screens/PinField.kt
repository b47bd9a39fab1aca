/*
 * Builds the PIN input, which keeps four digits in the caller's state, is masked unless the shared
 * flag is set, and submits when the keyboard's Done fires.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

import com.business.goter.ui.AppViewModel

@Composable
private fun PinField(
    vm: AppViewModel,
    onLoggedIn: () -> Unit,
    pin: MutableState<String>,
    show: MutableState<Boolean>,
    usePin: MutableState<Boolean>,
    mobile: MutableState<String>,
    password: MutableState<String>
) {
    // The state object itself is kept before delegating, since submit reads its current value at
    // call time.
    val pinState = pin
    var pin by pin
    val onPinChange = remember<Function1<String, Unit>> {
        {
            // For example, pasting "12a34 5" keeps "1234".
            pin = it.filter { c -> c.isDigit() }.take(4)
        }
    }
    val showPin by show
    // Rebuilt only when vm or onLoggedIn changes.
    val onSubmit = remember(vm, onLoggedIn) {
        { submit(vm, usePin, mobile, pinState, onLoggedIn, password) }
    }
    BasicField(pin, onPinChange, "••••", KeyboardType.NumberPassword,
        if (showPin) VisualTransformation.None else PasswordVisualTransformation(), !vm.loading, ImeAction.Done, onSubmit)
}
