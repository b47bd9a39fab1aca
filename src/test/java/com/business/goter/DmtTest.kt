/*
 * Money transfer tests: adding, verifying and deleting a beneficiary, and sending with a fee. The
 * refusal tests cover a malformed IFSC and a balance that cannot cover the amount plus fee. Each
 * result is checked on screen and, where money moves, in the Backend's users and ledger.
 */
package com.business.goter

import org.junit.Assert.assertEquals
import org.junit.Test

class DmtTest : AppTest() {
    /** Opens Money Transfer and adds Asha Rao; field 0 is the amount. */
    private fun add(ifsc: String = "HDFC0001234") {
        signIn()
        click("Money Transfer")
        waitFor("Add beneficiary")
        input(1, "Asha Rao")
        input(2, "123456789012")
        input(3, ifsc)
        input(4, "HDFC Bank")
        click("Add")
    }

    @Test fun addVerifyAndTransferWithFee() {
        add()
        waitFor("Beneficiary added.")
        click("Verify")
        waitFor("Account holder: ASHA RAO")
        input(0, "1000")
        waitFor("Fee ₹10.00")
        click("Send")
        waitFor("Sent ₹1000.00 to Asha Rao.")
        waitFor("Asha Rao: ₹1000.00 + fee ₹10.00", substring = true)
        // 5000 less the 1000 sent and the 10 fee leaves 3990. The ledger records amount and fee
        // together as a single 1010 debit.
        assertEquals(3990.0, backend.users[0].balance, 0.0)
        assertEquals(1010.0, backend.ledger.last().second.amount, 0.0)
    }

    @Test fun deleteBeneficiary() {
        add()
        waitFor("Beneficiary added.")
        click("Delete")
        rule.waitUntil(10_000) { !shows("Asha Rao", substring = true) }
    }

    @Test fun badIfscAndLowBalanceRefused() {
        add("HDFC123")
        waitFor("Invalid IFSC code.")
        // The form keeps its other fields after the IFSC refusal, so only field 3 is retyped.
        input(3, "HDFC0001234")
        click("Add")
        waitFor("Beneficiary added.")
        input(0, "5000")
        // The fee is 25 at 5000 (it was 10 at 1000). 5000 plus 25 exceeds the 5000 balance, so the
        // send is refused and the balance stays.
        waitFor("Fee ₹25.00")
        click("Send")
        waitFor("Insufficient balance for amount and fee ₹5025.00.")
        assertEquals(5000.0, backend.users[0].balance, 0.0)
    }
}
