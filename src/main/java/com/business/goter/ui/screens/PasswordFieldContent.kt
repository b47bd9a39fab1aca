/*
 * Renders a password entry field whose text lives in a caller-owned MutableState, so every edit is
 * visible to the caller. Pressing Done passes the view model, the PIN-mode, mobile, PIN and
 * password states, and the login callback to submit.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.business.goter.ui.AppViewModel

private class PasswordFieldContent(
    private val vm: AppViewModel,
    private val onLoggedIn: () -> Unit,
    private val passwordState: MutableState<String>,
    private val showPasswordState: MutableState<Boolean>,
    private val usePinState: MutableState<Boolean>,
    private val mobileState: MutableState<String>,
    private val pinState: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        BasicField(
            value = passwordState.value,
            onValueChange = { passwordState.value = it },
            placeholder = "Enter password",
            keyboardType = KeyboardType.Password,
            visualTransformation = if (showPasswordState.value) VisualTransformation.None else PasswordVisualTransformation(),
            enabled = !vm.loading,
            imeAction = ImeAction.Done,
            onDone = {
                submit(vm, usePinState, mobileState, pinState, onLoggedIn, passwordState)
            }
        )
    }
}
