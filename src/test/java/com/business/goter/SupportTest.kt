/*
 * Drives the complaint and KYC screens against the in-memory backend, checking each outcome by
 * waiting for its text; the KYC test answers the file picker through Robolectric's activity
 * shadow.
 */
package com.business.goter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SupportTest : AppTest() {
    @Test fun raisedComplaintIsListedOpen() {
        signIn(); click("Complaints")
        input(0, "Recharge failed")
        input(2, "GT100001")
        // Raise stays disabled while the field at index 1 is empty, even with the other two
        // filled.
        rule.onNodeWithText("Raise").assertIsNotEnabled()
        input(1, "Money debited, no recharge")
        click("Raise")
        waitFor("Recharge failed · open")
    }

    @Test fun uploadedKycDocumentShowsSubmitted() {
        signIn(); click("KYC")
        waitFor("PAN card")
        rule.onAllNodesWithText("Upload")[0].performClick()
        val file = File.createTempFile("pan", ".jpg").apply { writeText("scan") }
        val shadow = shadowOf(rule.activity)
        // The file holds the four characters of "scan", hence the 4 bytes expected below.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("submitted · ${file.name} (4 bytes)")
    }
}
