/*
 * Tests the account screens end to end: registration, password reset by OTP, notifications and the
 * contact page. Registration and reset first trigger a refusal and then retry with good input, so
 * both the server's error text and the recovery path are exercised. The contact test checks the
 * dial intent that Robolectric records.
 */
package com.business.goter

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AuthScreensTest : AppTest() {
    @Test fun registerSignsInAndLandsHome() {
        waitFor("Sign in")
        click("Create account →")
        // 9876543210 is the number signIn uses by default, so it is already registered and the
        // first Create must fail with the duplicate message.
        input(0, "Asha Rao"); input(1, "asha@example.com"); input(2, "9876543210"); input(3, "asha1234")
        click("Create")
        waitFor("This mobile number is already registered.")
        input(2, "9000000001")
        click("Create")
        waitFor("Hi, Asha Rao")
    }

    @Test fun forgotPasswordResetsIt() {
        waitFor("Sign in")
        click("Forgot password?")
        input(0, "9876543210")
        click("Send OTP")
        waitFor("Test mode — use 123456")
        click("Resend OTP")
        waitFor("OTP sent again.")
        // After Send OTP the screen's field 0 is the OTP and field 1 is the new password.
        input(0, "111111"); input(1, "newpass1")
        click("Reset password")
        waitFor("Incorrect OTP.")
        input(0, "123456")
        click("Reset password")
        signIn(password = "newpass1")
        waitFor("Wallet balance")
    }

    @Test fun notificationsShowTheNotices() {
        signIn()
        rule.onNodeWithContentDescription("Notifications").performClick()
        waitFor(backend.notices[0].title)
        // Every notice the Backend holds must show both its title and its message, not only the
        // first notice.
        assertTrue(backend.notices.all { shows(it.title) && shows(it.message) })
    }

    @Test fun contactDialsAndOpensComplaints() {
        signIn()
        click("Contact")
        waitFor("+911800123456")
        assertTrue(shows("help@goter.example") && shows("12 Market Road, Jaipur") && shows("+919800012345") && shows("Mon–Sat 9:00–19:00"))
        click("+911800123456")
        // nextStartedActivity returns the intent Robolectric recorded. It must be a dial with a
        // tel: URI for the number as shown.
        val dial = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+911800123456", dial.dataString)
        click("Raise a complaint")
        rule.waitUntil(10_000) { !shows("+911800123456") }
    }
}
