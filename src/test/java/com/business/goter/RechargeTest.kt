package com.business.goter

import org.junit.Assert.assertEquals
import org.junit.Test

class RechargeTest : AppTest() {
    private val ravi get() = backend.users[0]

    /** The wallet moved by amount minus commission, in two ledger lines and one history row. */
    private fun charged(before: Double, amount: Double, commission: Double) {
        assertEquals(before - amount + commission, ravi.balance, 0.001)
        assertEquals(listOf(amount, commission), backend.ledger.takeLast(2).map { it.second.amount })
        assertEquals(amount to commission, backend.txns.last().second.let { it.amount to it.commission })
    }

    @Test fun mobileRecharge() {
        val before = ravi.balance
        signIn(); click("Mobile"); waitFor("Airtel")
        input(0, "9876543210")
        waitFor("₹99"); waitFor("₹149")  // the Delhi plan and the offer: number info filled operator and circle
        click("₹199")
        waitFor("You earn ₹5.97")
        click("Recharge")
        waitFor("SUCCESS · Ref GT", true)
        charged(before, 199.0, 5.97)
    }

    @Test fun dthRecharge() {
        val before = ravi.balance
        signIn(); click("DTH"); waitFor("Tata Play"); click("Tata Play")
        input(0, "999"); waitFor("Subscriber not found")
        input(0, "1234567890"); waitFor("Anil Sharma · Hindi Smart · ₹299.00/month")
        click("₹299"); click("Recharge")
        waitFor("SUCCESS · Ref GT", true)
        charged(before, 299.0, 9.57)
    }

    @Test fun googlePlayRecharge() {
        val before = ravi.balance
        signIn(); click("Google Play"); waitFor("Google Play Recharge"); waitFor("Google Play"); click("Google Play")
        input(0, "ravi@example.com"); input(1, "500"); click("Recharge")
        waitFor("SUCCESS · Ref GT", true)
        charged(before, 500.0, 7.5)
    }

    @Test fun refusals() {
        val before = ravi.balance
        val txns = backend.txns.size
        signIn(); click("Mobile"); waitFor("Airtel")
        input(0, "9876543210"); waitFor("₹199"); input(1, "9999"); click("Recharge")
        waitFor("Insufficient balance")
        input(0, "98765"); click("Recharge")
        waitFor("Enter a 10-digit mobile number")
        input(0, "9414012345"); waitFor("BSNL is down"); click("Recharge")
        waitFor("BSNL is down. Try later.")
        assertEquals(before, ravi.balance, 0.0)
        assertEquals(txns, backend.txns.size)
    }
}
