/*
 * Checks for biometric support and runs a prompt through androidx.biometric, accepting weak-class
 * sensors. authenticate builds a prompt bound to the activity and delivers callbacks on the main
 * executor. It reports success, or the system's error text, to the caller's lambdas.
 */
package com.business.goter.ui

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/** Fingerprint / face unlock through androidx.biometric. */
object BiometricAuth {
    /**
     * The same set goes to canAuthenticate and to the prompt, so the check and the prompt agree on
     * which sensors count.
     */
    private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK

    /**
     * Only BIOMETRIC_SUCCESS counts; no hardware, nothing enrolled or any other status gives
     * false.
     */
    fun isAvailable(ctx: Context): Boolean =
        BiometricManager.from(ctx).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS

    fun authenticate(
        activity: FragmentActivity, title: String, subtitle: String,
        onSuccess: () -> Unit, onError: (String) -> Unit,
    ) {
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
                // A tap on the Cancel button also arrives here as an error, so onError runs on
                // cancel as well.
                override fun onAuthenticationError(code: Int, msg: CharSequence) = onError(msg.toString())
            })
        // A negative button text is required when device credentials are not among the allowed
        // authenticators; the builder rejects the prompt info without it.
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder().setTitle(title).setSubtitle(subtitle)
                .setAllowedAuthenticators(AUTHENTICATORS).setNegativeButtonText("Cancel").build()
        )
    }
}
