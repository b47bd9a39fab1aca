package com.business.goter.ui.screens

import androidx.compose.runtime.MutableState

import com.business.goter.ui.AppViewModel

/**
 * Wraps the submit call as a named function object so it can be passed where a no-argument
 * callback is expected.
 */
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
