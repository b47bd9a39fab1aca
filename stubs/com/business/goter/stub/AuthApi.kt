package com.business.goter.stub

import com.business.goter.data.BrandingResponse
import com.business.goter.data.ForgotResendRequest
import com.business.goter.data.ForgotResetRequest
import com.business.goter.data.ForgotSendRequest
import com.business.goter.data.ForgotSendResponse
import com.business.goter.data.LoginOtpVerifyRequest
import com.business.goter.data.LoginPinRequest
import com.business.goter.data.LoginRequest
import com.business.goter.data.LoginResponse
import com.business.goter.data.MeResponse
import com.business.goter.data.RegisterRequest
import com.business.goter.data.SimpleResponse
import com.business.goter.data.User
import java.time.LocalDate
import java.util.UUID

/** The stand-in's OTPs run in test mode: this is the code, as LoginScreen's hint says. */
const val TEST_OTP = "123456"

fun Backend.Acct.dto() = User(id, name, email, mobile, balance, role, referral, pin != null, validTill.toString())

fun Backend.authRoutes() {
    val otps = mutableMapOf<String, Backend.Acct>()
    val resets = mutableMapOf<String, Backend.Acct>()

    fun signIn(u: Backend.Acct) = LoginResponse(true, "Welcome, ${u.name}", session(u), u.dto())

    /** Null when the account may sign in; else the refusal (lapsed validity is said as expired). */
    fun refusal(u: Backend.Acct): LoginResponse? = when {
        u.validTill.isBefore(LocalDate.now()) -> LoginResponse(
            false, "Your account validity expired on ${u.validTill}. Contact support to renew.", expired = true)
        !u.active -> LoginResponse(false, "This account is disabled.")
        else -> null
    }

    route("GET", "branding", auth = false) { BrandingResponse(true, branding) }
    route("POST", "register", auth = false) {
        val r = body<RegisterRequest>()
        when {
            r.name.isBlank() || !r.email.contains('@') -> LoginResponse(false, "Enter your name and a valid email.")
            !r.mobile.matches(Regex("\\d{10}")) -> LoginResponse(false, "Enter a 10-digit mobile number.")
            r.password.length < 6 -> LoginResponse(false, "Password must be at least 6 characters.")
            users.any { it.mobile == r.mobile } -> LoginResponse(false, "This mobile number is already registered.")
            else -> signIn(Backend.Acct(users.maxOf { it.id } + 1, r.name.trim(), r.email.trim(), r.mobile, r.password).also { users += it })
        }
    }
    route("POST", "login", auth = false) {
        val r = body<LoginRequest>()
        val u = users.firstOrNull { it.mobile == r.mobile && it.password == r.password }
            ?: return@route LoginResponse(false, "Invalid mobile number or password.")
        refusal(u) ?: UUID.randomUUID().toString().let {
            otps[it] = u
            LoginResponse(true, "OTP sent to your mobile", otp_required = true, otp_token = it,
                masked = "******" + u.mobile.takeLast(4), test_mode = true)
        }
    }
    route("POST", "login/verify-otp", auth = false) {
        val r = body<LoginOtpVerifyRequest>()
        val u = otps[r.otp_token] ?: return@route LoginResponse(false, "This OTP has expired. Sign in again.")
        if (r.otp != TEST_OTP) LoginResponse(false, "Incorrect OTP.") else { otps.remove(r.otp_token); signIn(u) }
    }
    route("POST", "login-pin", auth = false) {
        val r = body<LoginPinRequest>()
        val u = users.firstOrNull { it.mobile == r.mobile && it.pin != null && it.pin == r.pin }
            ?: return@route LoginResponse(false, "Invalid mobile number or PIN.")
        refusal(u) ?: signIn(u)
    }
    route("POST", "forgot-password", auth = false) {
        val u = users.firstOrNull { it.mobile == body<ForgotSendRequest>().mobile }
            ?: return@route ForgotSendResponse(false, "No account with this mobile number.")
        val t = UUID.randomUUID().toString().also { resets[it] = u }
        ForgotSendResponse(true, "OTP sent to ******${u.mobile.takeLast(4)}", t, test_mode = true)
    }
    route("POST", "forgot-password/resend", auth = false) {
        if (resets.containsKey(body<ForgotResendRequest>().token)) SimpleResponse(true, "OTP sent again.")
        else fail("Start again: this request has expired.")
    }
    route("POST", "forgot-password/reset", auth = false) {
        val r = body<ForgotResetRequest>()
        val u = resets[r.token]
        when {
            u == null -> fail("Start again: this request has expired.")
            r.otp != TEST_OTP -> fail("Incorrect OTP.")
            r.password.length < 6 -> fail("Password must be at least 6 characters.")
            else -> { u.password = r.password; resets.remove(r.token); SimpleResponse(true, "Password changed. Sign in with the new one.") }
        }
    }
    route("POST", "logout") {
        tokens.remove(ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer "))
        SimpleResponse(true, "Signed out.")
    }
    route("GET", "me") { MeResponse(true, user.dto()) }
}
