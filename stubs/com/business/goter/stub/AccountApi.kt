package com.business.goter.stub

import com.business.goter.data.PasswordRequest
import com.business.goter.data.PinRequest
import com.business.goter.data.ProfileRequest
import com.business.goter.data.RemovePinRequest
import com.business.goter.data.SimpleResponse

/** Stand-in account routes: password, PIN and profile changes on the signed-in seeded account. */
fun Backend.accountRoutes() {
    route("POST", "account/password") {
        val r = body<PasswordRequest>()
        when {
            r.current_password != user.password -> fail("Current password is incorrect.")
            r.password.length < 6 -> fail("Password must be at least 6 characters.")
            else -> { user.password = r.password; SimpleResponse(true, "Password changed.") }
        }
    }
    route("POST", "account/pin") {
        val pin = body<PinRequest>().pin
        if (!pin.matches(Regex("\\d{4}"))) fail("PIN must be 4 digits.") else { user.pin = pin; SimpleResponse(true, "PIN set.") }
    }
    route("DELETE", "account/pin") {
        if (body<RemovePinRequest>().pin != user.pin) fail("Incorrect PIN.")
        else { user.pin = null; SimpleResponse(true, "PIN removed.") }
    }
    route("POST", "account/profile") {
        val r = body<ProfileRequest>()
        if (r.name.isBlank() || !r.email.contains('@')) fail("Enter your name and a valid email.")
        else { user.name = r.name.trim(); user.email = r.email.trim(); SimpleResponse(true, "Profile updated.") }
    }
}
