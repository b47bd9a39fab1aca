/*
 * Holds branding and the sign-in session as Compose state, so screens redraw when a call finishes.
 * Password, PIN and register calls all go through call. It either starts a session by saving the
 * token to Prefs, or parks an OTP challenge in pendingLoginOtp for verifyLoginOtp, or sets the
 * shared error. endSession clears the in-memory session, and a 401 seen by ApiClient runs it on
 * the main thread. A token kept from an earlier run lets unlockWithBiometric resume by asking the
 * server for the user.
 */
package com.business.goter.ui

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.business.goter.Prefs
import com.business.goter.R
import com.business.goter.data.ApiClient
import com.business.goter.data.Branding
import com.business.goter.data.DashboardResponse
import com.business.goter.data.LoginOtpVerifyRequest
import com.business.goter.data.LoginPinRequest
import com.business.goter.data.LoginRequest
import com.business.goter.data.LoginResponse
import com.business.goter.data.RegisterRequest
import com.business.goter.data.User
import kotlinx.coroutines.launch

/** A password login waiting for its OTP; testMode makes the dialog show the test code. */
data class PendingOtp(val token: String, val message: String?, val masked: String?, val testMode: Boolean)

/** Branding and the session, shared by every screen that is handed the model. */
class AppViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Stays null until the branding call in init returns data; if that call fails, it stays null
     * and logoUrl stays empty.
     */
    var branding by mutableStateOf<Branding?>(null); private set
    val appName: String = app.getString(R.string.app_name)
    val logoUrl: String get() = branding?.logo.orEmpty()

    var loggedIn by mutableStateOf(false); private set
    var user by mutableStateOf<User?>(null); private set
    var dashboard by mutableStateOf<DashboardResponse?>(null); private set
    /**
     * Read once when the model is built, so a later sign-in that writes Prefs.mobile does not
     * change it for this model.
     */
    val savedMobile: String = Prefs.mobile
    /**
     * Starts true when a token survived from an earlier run. It is state, so screens notice when
     * startSession or endSession flips it.
     */
    var hasSavedSession by mutableStateOf(Prefs.token != null); private set
    /**
     * Read from Prefs on each access and not held as state, so changing the setting does not
     * redraw anything by itself.
     */
    val biometricEnabled: Boolean get() = Prefs.biometric

    var loading by mutableStateOf(false); private set
    /**
     * Shared by password, PIN, register and biometric unlock. Screens read it through loginError
     * and reset it with clearLoginError.
     */
    private var error by mutableStateOf<String?>(null)
    val loginError: String? get() = error
    var pendingLoginOtp by mutableStateOf<PendingOtp?>(null); private set
    var otpError by mutableStateOf<String?>(null); private set
    /**
     * Set again on every call result, so a network failure or a normal reply clears an earlier
     * expiry notice.
     */
    var isExpired by mutableStateOf(false); private set
    var expiryMessage by mutableStateOf<String?>(null); private set

    init {
        // ApiClient is a single object, so the newest model's handler replaces any earlier one.
        // The post moves the state writes onto the main thread, because the interceptor runs on
        // the network call's thread.
        ApiClient.onUnauthorized = { Handler(Looper.getMainLooper()).post { endSession() } }
        // Fetched once per model; any failure is swallowed.
        viewModelScope.launch { runCatching { ApiClient.service.branding() }.getOrNull()?.data?.let { branding = it } }
    }

    fun clearLoginError() { error = null }
    fun setLoginError(msg: String) { error = msg }

    /**
     * The mobile is saved on any successful reply, including one that then asks for an OTP.
     */
    fun login(mobile: String, password: String, cb: (Boolean) -> Unit) =
        call(cb) { ApiClient.service.login(LoginRequest(mobile, password)).also { if (it.success) Prefs.mobile = mobile } }

    fun loginPin(mobile: String, pin: String, cb: (Boolean) -> Unit) =
        call(cb) { ApiClient.service.loginPin(LoginPinRequest(mobile, pin)).also { if (it.success) Prefs.mobile = mobile } }

    fun register(r: RegisterRequest, cb: (Boolean) -> Unit) =
        call(cb) { ApiClient.service.register(r).also { if (it.success) Prefs.mobile = r.mobile } }

    fun verifyLoginOtp(code: String, cb: (Boolean) -> Unit) {
        // Without a pending challenge nothing runs and cb is never called.
        val pending = pendingLoginOtp ?: return
        otpError = null
        loading = true
        viewModelScope.launch {
            // Any exception becomes null and shows the network error.
            val r = runCatching { ApiClient.service.loginVerifyOtp(LoginOtpVerifyRequest(pending.token, code)) }.getOrNull()
            loading = false
            // Success alone is not enough: a reply with no token falls through to otpError with
            // its message.
            if (r?.success == true && r.token != null) {
                pendingLoginOtp = null
                startSession(r)
                cb(true)
            } else otpError = r?.message ?: "Network error. Try again."
        }
    }

    fun cancelLoginOtp() { pendingLoginOtp = null; otpError = null }

    /** Resumes the saved session once the sensor has confirmed the user. */
    fun unlockWithBiometric(onLoggedIn: () -> Unit) {
        // No token is passed here: the interceptor attaches the saved one. If the server answers
        // 401, that token is also dropped.
        loading = true
        viewModelScope.launch {
            val me = runCatching { ApiClient.service.me() }.getOrNull()
            loading = false
            if (me?.data != null) { user = me.data; loggedIn = true; onLoggedIn() }
            else error = "Session expired. Sign in again."
        }
    }

    fun refreshUser() = viewModelScope.launch {
        // On failure the previous user is kept.
        runCatching { ApiClient.service.me() }.getOrNull()?.data?.let { user = it }
    }

    fun loadDashboard() = viewModelScope.launch {
        // Only a successful reply replaces the dashboard, so a failed reload keeps the old one.
        runCatching { ApiClient.service.dashboard() }.getOrNull()?.takeIf { it.success }?.let { dashboard = it }
    }

    fun logout() {
        // The token is cleared only when the logout call finishes, whether it succeeded or not, so
        // that request still carries it. endSession runs at once, so the UI leaves without
        // waiting.
        viewModelScope.launch { runCatching { ApiClient.service.logout() } }.invokeOnCompletion { Prefs.token = null }
        endSession()
    }

    private fun endSession() {
        loggedIn = false
        hasSavedSession = false
        user = null
        dashboard = null
    }

    /** Runs a sign-in call: a token starts the session, an OTP opens the dialog, else the error shows. */
    private fun call(cb: (Boolean) -> Unit, block: suspend () -> LoginResponse) {
        error = null
        loading = true
        viewModelScope.launch {
            val r = runCatching { block() }.getOrNull()
            loading = false
            // A reply counts as expired only when the flag is true; a null reply resets it to
            // false.
            isExpired = r?.expired == true
            expiryMessage = r?.message?.takeIf { isExpired }
            when {
                r == null -> error = "Network error. Try again."
                // The OTP case is checked before the token case, so a reply carrying both opens
                // the dialog instead of signing in. cb is not called here; verifyLoginOtp calls
                // its own cb once the code is accepted.
                r.success && r.otp_required && r.otp_token != null ->
                    pendingLoginOtp = PendingOtp(r.otp_token, r.message, r.masked, r.test_mode)
                r.success && r.token != null -> { startSession(r); cb(true) }
                else -> error = r.message ?: "Sign in failed."
            }
        }
    }

    private fun startSession(r: LoginResponse) {
        // The token is stored first so that every later call carries it.
        Prefs.token = r.token
        hasSavedSession = true
        user = r.user
        loggedIn = true
    }
}
