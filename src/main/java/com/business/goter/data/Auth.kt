/*
 * Wire shapes for branding, the app update check, sign-in, registration and password reset, plus
 * the user record and the dashboard reply. Gson maps the JSON keys to these property names, so
 * renaming a property changes what is sent or read.
 */
package com.business.goter.data

// ── Auth ─────────────────────────────────────────────────────────────────────
data class BrandingResponse(val success: Boolean, val data: Branding?)
data class AppUpdate(val latest_code: Int, val min_code: Int, val force: Boolean, val message: String?, val url: String?)
data class RegisterRequest(val name: String, val email: String, val mobile: String, val password: String)
data class LoginRequest(val mobile: String, val password: String)
/**
 * otp_token is the one a LoginResponse returned with otp_required; the server pairs it with the
 * typed code.
 */
data class LoginOtpVerifyRequest(val otp_token: String, val otp: String)
data class LoginPinRequest(val mobile: String, val pin: String)
/**
 * One reply serves every sign-in route. A token means the user is signed in. otp_required with an
 * otp_token means a code must follow. expired flags an account past its validity, and AppViewModel
 * then shows its message as the expiry notice.
 */
data class LoginResponse(
    val success: Boolean, val message: String? = null, val token: String? = null, val user: User? = null,
    val otp_required: Boolean = false, val otp_token: String? = null, val masked: String? = null,
    val test_mode: Boolean = false, val expired: Boolean = false
)
data class ForgotSendRequest(val mobile: String)
/**
 * token here identifies the reset in progress: ForgotScreen sends it back with resend and reset.
 * It is not a session token.
 */
data class ForgotSendResponse(val success: Boolean, val message: String? = null, val token: String? = null, val test_mode: Boolean = false)
data class ForgotResendRequest(val token: String)
data class ForgotResetRequest(val token: String, val otp: String, val password: String)
data class SimpleResponse(val success: Boolean, val message: String? = null)

// ── Core ─────────────────────────────────────────────────────────────────────
data class User(
    val id: Int, val name: String, val email: String?, val mobile: String, val balance: Double,
    val role: String?, val referral_code: String?, val has_pin: Boolean, val valid_till: String?
)
data class MeResponse(val success: Boolean, val data: User?)
data class Notice(val title: String, val message: String, val date: String)
/**
 * notifications is the list that NotificationsScreen shows.
 */
data class DashboardResponse(
    val success: Boolean, val balance: Double, val today_sales: Double, val today_commission: Double,
    val today_count: Int, val notifications: List<Notice>
)
