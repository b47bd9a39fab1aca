/*
 * Puts an update into the backend's branding in init, so it is set before any test body runs, and
 * checks how the app offers it. The optional update can be put off with Later. The forced one has
 * no Later, starts an ACTION_VIEW intent for its link, and survives Back.
 */
package com.business.goter

import android.content.Intent
import com.business.goter.data.AppUpdate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UpdateTest : AppTest() {
    init { backend.branding = backend.branding.copy(update = AppUpdate(4, 1, false, null, "https://example.com/app")) }

    @Test fun newerBuildOffersUpdateThatCanWait() {
        waitFor("Update available")
        click("Later")
        rule.waitUntil(5_000) { !shows("Update available") }
    }
}

class ForcedUpdateTest : AppTest() {
    init { backend.branding = backend.branding.copy(update = AppUpdate(5, 4, true, "Please update.", "https://example.com/app")) }

    @Test fun forcedUpdateCannotBeDismissed() {
        waitFor("Update required")
        assertFalse(shows("Later"))
        click("Update now")
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/app", intent.dataString)
        // Back must not dismiss the forced prompt.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Update required")
    }
}
