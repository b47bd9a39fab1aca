/*
 * Base class for the UI tests. Each test gets a new Backend, started before the activity launches
 * and with ApiClient pointed at its url. The test then drives MainActivity under Robolectric,
 * finding nodes by their visible text. The helpers wait up to 10 seconds for text to appear,
 * scroll to a node before clicking it, and type into a field by its index among all settable-text
 * nodes. Field indexes therefore depend on the layout of the current screen.
 */
package com.business.goter

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.business.goter.data.ApiClient
import com.business.goter.stub.Backend
import com.business.goter.stub.TEST_OTP
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs MainActivity as the app joins it, against a fresh stand-in backend on this machine. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend = Backend()

    /**
     * order = 0 makes this rule wrap the compose rule. The backend is up and baseUrl is set before
     * MainActivity starts, and the backend stops only after the activity is torn down.
     */
    @get:Rule(order = 0)
    val server = object : ExternalResource() {
        override fun before() { backend.start(); ApiClient.baseUrl = backend.url }
        override fun after() = backend.stop()
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    fun shows(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * If the text does not appear within 10 seconds, waitUntil throws and the test fails.
     */
    fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) { shows(text, substring) }

    fun click(text: String) {
        waitFor(text)
        val node = rule.onNodeWithText(text)
        // performScrollTo fails for a node that has no scrollable parent. runCatching ignores that
        // so the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
        rule.waitForIdle()
    }

    /** Types into the i-th text field on the screen. */
    fun input(i: Int, value: String) = rule.onAllNodes(hasSetTextAction())[i].performTextReplacement(value)

    /** Password sign-in through the OTP dialog, landing on home. */
    fun signIn(mobile: String = "9876543210", password: String = "secret123") {
        waitFor("Sign in")
        input(0, mobile)
        input(1, password)
        click("Sign in")
        waitFor("Enter OTP")
        // The OTP field is found by matching the text OTP rather than by index.
        rule.onAllNodes(hasSetTextAction()).filter(hasText("OTP")).onFirst().performTextReplacement(TEST_OTP)
        click("Verify")
        // Waiting for the dialog to close confirms verification finished before the test goes on.
        rule.waitUntil(10_000) { !shows("Enter OTP") }
    }
}
