/*
 * Runs a login attempt from the login screen's shared states, by PIN or by password; SubmitLambda
 * wraps that same call as a no-argument function holding those states.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.MutableState

import com.business.goter.ui.AppViewModel

internal class SubmitLambda(
    private val model: AppViewModel,
    private val usePin: MutableState<Boolean>,
    private val mobile: MutableState<String>,
    private val pin: MutableState<String>,
    private val onLoggedIn: () -> Unit,
    private val password: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        submit(model, usePin, mobile, pin, onLoggedIn, password)
    }
}

/** LoginScreen's submit over the caller's states: the same guards as the Sign in button. */
internal fun submit(
    vm: AppViewModel, usePin: MutableState<Boolean>, mobile: MutableState<String>, pin: MutableState<String>,
    onLoggedIn: () -> Unit, password: MutableState<String>,
) {
    // Ignored while a request is running; an earlier error is cleared before the checks below.
    if (vm.loading) return
    vm.clearLoginError()
    if (usePin.value) {
        // Needs at least ten mobile characters and exactly four PIN characters, otherwise nothing
        // is sent; onLoggedIn runs only when the callback reports true.
        if (mobile.value.length >= 10 && pin.value.length == 4) vm.loginPin(mobile.value, pin.value) { if (it) onLoggedIn() }
    } else {
        if (mobile.value.length >= 10 && password.value.isNotBlank()) vm.login(mobile.value, password.value) { if (it) onLoggedIn() }
    }
}
