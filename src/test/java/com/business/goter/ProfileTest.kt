/*
 * Profile and referral tests: changing the password, setting and removing a PIN, editing the
 * profile, the biometric switch, sharing the referral code, and logging out. On the profile screen
 * the fields are indexed 0 name, 1 email, 2 current password, 3 new password and 4 PIN. Each
 * change is confirmed by signing in again, by the Backend's users, or by Prefs.
 */
package com.business.goter

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : AppTest() {
    private fun openProfile() {
        signIn()
        click("Profile")
        // Waiting for the code GT0001 confirms the profile has loaded before any field is typed
        // into.
        waitFor("GT0001", substring = true)
    }

    private fun logOutThenPinLogin(pin: String) {
        click("Log out")
        waitFor("Sign in")
        click("🔐  PIN")
        input(0, "9876543210")
        input(1, pin)
        click("Sign in")
    }

    @Test fun changedPasswordSignsIn() {
        openProfile()
        input(2, "wrong")
        input(3, "newpass1")
        click("Change password")
        waitFor("Current password is incorrect.")
        input(2, "secret123")
        click("Change password")
        waitFor("Password changed.")
        click("Log out")
        signIn(password = "newpass1")
        waitFor("Wallet balance")
    }

    @Test fun pinSetThenRemoved() {
        openProfile()
        // A two-digit PIN is refused before a valid four-digit one is accepted.
        input(4, "12")
        click("Set PIN")
        waitFor("PIN must be 4 digits.")
        input(4, "4321")
        click("Set PIN")
        waitFor("PIN set.")
        logOutThenPinLogin("4321")
        waitFor("Wallet balance")
        click("Profile")
        input(4, "1111")
        click("Remove PIN")
        // Removing the PIN requires the current one. A wrong PIN is refused and the PIN stays set.
        waitFor("Incorrect PIN.")
        input(4, "4321")
        click("Remove PIN")
        waitFor("PIN removed.")
        logOutThenPinLogin("4321")
        // After removal the old PIN is refused like any wrong PIN, so the server no longer holds
        // it.
        waitFor("Invalid mobile number or PIN.")
    }

    @Test fun profileEditAndBiometricSwitch() {
        openProfile()
        input(1, "bad")
        click("Save profile")
        waitFor("Enter your name and a valid email.")
        input(0, "Ravi K")
        input(1, "ravi@new.example")
        click("Save profile")
        waitFor("Profile updated.")
        assertEquals("ravi@new.example", backend.users[0].email)
        click("Biometric unlock")
        // The switch is confirmed through Prefs rather than on screen.
        assertTrue(Prefs.biometric)
        rule.onNodeWithContentDescription("Back").performClick()
        // Home greeting the new name shows the edit reached the shared user state as well as the
        // Backend.
        waitFor("Hi, Ravi K")
    }

    @Test fun referralSharesCode() {
        signIn()
        click("Refer")
        waitFor("GT0001")
        click("Share")
        val i = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, i.action)
        val text = i.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must carry both the referral code and the app name from the Backend's
        // branding.
        assertTrue(text.contains("GT0001") && text.contains(backend.branding.app_name!!))
    }

    @Test fun logoutClearsBackStack() {
        openProfile()
        click("Log out")
        waitFor("Sign in")
        // Back on the login screen after logout must reveal no signed-in screen, which shows
        // logout cleared them from the back stack.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertFalse(shows("Log out") || shows("Wallet balance"))
    }
}
