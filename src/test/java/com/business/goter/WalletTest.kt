/*
 * Walks the wallet, fund request and history screens and checks both what they show and the
 * backend's state. The amounts build on the ₹5000 that backend.users[0] is seeded with.
 */
package com.business.goter

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import com.business.goter.stub.markPaid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WalletTest : AppTest() {
    @Test fun addMoneyFromWalletIsCreditedOncePaid() {
        signIn(); click("Wallet")
        waitFor("₹5000.00")
        click("Add money")
        input(0, "0")
        rule.onNodeWithText("Pay").assertIsNotEnabled()
        click("₹1000"); click("Pay")
        waitFor("Payment pending")
        click("Pay online")
        assertEquals(Intent.ACTION_VIEW, shadowOf(rule.activity).nextStartedActivity.action)
        // Marks the newest recorded transaction paid, so 5000 + 1000 gives the ₹6000.00 awaited
        // next.
        backend.markPaid(backend.txns.last().second.txn_id)
        waitFor("New balance ₹6000.00", true)
        click("Return to home"); click("Wallet")
        waitFor("credit ·", true)
        assertEquals(6000.0, backend.users[0].balance, 0.0)
    }

    @Test fun fundRequestNeedsReferenceAndStaysPending() {
        signIn(); click("Fund Request")
        waitFor("State Bank of India", true)
        // The first send, made without a reference, is refused, so the same button is pressed a
        // second time below.
        input(0, "2500")
        click("Send request")
        waitFor("Enter the payment reference")
        input(1, "UTR778899")
        click("Send request")
        waitFor("· pending", true)
    }

    @Test fun historyListsTransactionsBetweenDates() {
        backend.record(backend.users[0], "recharge", "Airtel", "9812345678", 199.0)
        signIn(); click("History")
        waitFor("9812345678", true)
        // record stamps the row with now(), so this earlier range leaves it out and the list comes
        // back empty.
        input(0, "2020-01-01"); input(1, "2020-12-31")
        click("Show")
        waitFor("No transactions")
    }
}
