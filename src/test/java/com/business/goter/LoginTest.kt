/*
 * Sign-in tests: password with OTP, PIN, a repeated submit, a wrong password, an expired account,
 * and a session that stops being accepted mid-use. enter fills fields 0 and 1 with the mobile
 * number and the secret. Whether the secret is a password or a PIN depends on the mode chosen
 * before calling it.
 */
package com.business.goter

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class LoginTest : AppTest() {
    private fun enter(mobile: String, secret: String) {
        waitFor("Sign in")
        input(0, mobile)
        input(1, secret)
        click("Sign in")
    }

    @Test fun wrongOtpStaysThenRightOtpSignsIn() {
        enter("9876543210", "secret123")
        waitFor("Test mode — use 123456")
        // A wrong code must leave the dialog open with an error, and the right code typed into the
        // same field then signs in.
        rule.onAllNodes(hasSetTextAction()).filter(hasText("OTP")).onFirst().performTextReplacement("000000")
        click("Verify")
        waitFor("Incorrect OTP.")
        rule.onAllNodes(hasSetTextAction()).filter(hasText("OTP")).onFirst().performTextReplacement("123456")
        click("Verify")
        waitFor("Wallet balance")
        waitFor("Hi, Ravi Kumar")
        waitFor("₹5000.00")
    }

    @Test fun pinSignsIn() {
        waitFor("Sign in")
        // PIN mode skips the OTP dialog, so the next wait is directly for the home screen.
        click("🔐  PIN")
        enter("9876543210", "1234")
        waitFor("Wallet balance")
    }

    @Test fun doneAgainWhileLoadingSendsOnce() {
        waitFor("Sign in")
        click("🔐  PIN")
        input(0, "9876543210")
        input(1, "1234")
        // Holding the stand-in's lock keeps the first request loading.
        synchronized(backend) { repeat(2) { rule.onAllNodes(hasSetTextAction())[1].performImeAction() } }
        waitFor("Wallet balance")
        // A single token in the Backend shows the second IME press sent no second sign-in.
        assertEquals(1, backend.tokens.size)
    }

    @Test fun wrongPasswordIsRefused() {
        enter("9876543210", "nope")
        waitFor("Invalid mobile number or password.")
        assertFalse(shows("Enter OTP"))
    }

    @Test fun expiredAccountShowsBannerAndStaysOut() {
        enter("9876500002", "old12345")
        waitFor("Your account validity expired", substring = true)
        // The error row and the red expiry banner both say it.
        assertEquals(2, rule.onAllNodesWithText("Your account validity expired", substring = true).fetchSemanticsNodes().size)
        assertFalse(shows("Enter OTP"))
    }

    @Test fun unauthorizedCallReturnsToLogin() {
        signIn()
        waitFor("Wallet balance")
        // Clearing the tokens makes the next authorised call fail. The app must then show the
        // login screen and drop its stored token.
        backend.tokens.clear()
        click("Wallet")
        waitFor("Welcome back")
        assertEquals(null, Prefs.token)
    }
}
