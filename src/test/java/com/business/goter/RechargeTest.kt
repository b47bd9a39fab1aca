/*
 * Recharge tests for mobile, DTH and a voucher product, plus refusals. After the screen is filled
 * in, the recharge helper presses Recharge and checks the Backend three ways. The balance falls by
 * the amount less commission, the last two ledger entries hold the amount and the commission, and
 * the last transaction records the commission.
 */
package com.business.goter

import org.junit.Assert.assertEquals
import org.junit.Test

class RechargeTest : AppTest() {
    /**
     * A getter, so each read returns the Backend's current first user.
     */
    private val ravi get() = backend.users[0]

    /** Recharges amount; wallet, ledger and history move by amount less commission. */
    private fun recharge(amount: String, commission: Double) {
        val before = ravi.balance
        click("Recharge")
        waitFor("SUCCESS · Ref GT", true)
        // For 199 with a 5.97 commission, 5000 becomes 4806.97. The 0.001 tolerance absorbs Double
        // rounding.
        assertEquals(before - amount.toDouble() + commission, ravi.balance, 0.001)
        assertEquals(listOf(amount.toDouble(), commission), backend.ledger.takeLast(2).map { it.second.amount })
        assertEquals(commission, backend.txns.last().second.commission, 0.0)
    }

    @Test fun mobileRecharge() {
        signIn(); click("Mobile"); waitFor("Airtel")
        input(0, "9876543210")
        // These two plans appear only once the typed number has filled in its operator and circle.
        waitFor("₹99"); waitFor("₹149")  // the Delhi plan and the offer: number info filled operator and circle
        click("₹199")
        // 5.97 is 3% of 199. The DTH case earns 9.57, which is 3.2% of 299 rounded, and the
        // voucher case earns 7.5, which is 1.5% of 500.
        waitFor("You earn ₹5.97")
        recharge("199", 5.97)
    }

    @Test fun dthRecharge() {
        signIn(); click("DTH"); waitFor("Tata Play"); click("Tata Play")
        // An unknown subscriber is reported as soon as the number is typed, before any plan is
        // chosen.
        input(0, "999"); waitFor("Subscriber not found")
        input(0, "1234567890"); waitFor("Anil Sharma · Hindi Smart · ₹299.00/month")
        click("₹299")
        recharge("299", 9.57)
    }

    @Test fun googlePlayRecharge() {
        signIn(); click("Google Play"); waitFor("Google Play"); click("Google Play")
        input(0, "ravi@example.com"); input(1, "500")
        recharge("500", 7.5)
    }

    @Test fun refusals() {
        val txns = backend.txns.size
        signIn(); click("Mobile"); waitFor("Airtel")
        // 9999 exceeds the 5000 balance.
        input(0, "9876543210"); waitFor("₹199"); input(1, "9999"); click("Recharge")
        waitFor("Insufficient balance")
        input(0, "98765"); click("Recharge")
        waitFor("Enter a 10-digit mobile number")
        // This number's operator is marked down. The warning shows on entry, and the recharge is
        // refused with the same text.
        input(0, "9414012345"); waitFor("BSNL is down"); click("Recharge")
        waitFor("BSNL is down. Try later.")
        assertEquals(5000.0, ravi.balance, 0.0)
        // None of the three refusals may charge the wallet or add a transaction.
        assertEquals(txns, backend.txns.size)
    }
}
