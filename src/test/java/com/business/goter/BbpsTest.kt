/*
 * Bill payment tests: choose a biller, enter a consumer number, fetch the bill and pay it. The
 * resulting balance is checked on screen and in the Backend's ledger and transactions. LPG bills
 * first go through state, district and dealer pickers.
 */
package com.business.goter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BbpsTest : AppTest() {
    @Test fun paysElectricityBill() {
        signIn(); click("Bill Pay")
        click("Choose biller")
        input(0, "electric")
        click("Jaipur Electricity")
        input(0, "1001")
        click("Fetch bill")
        waitFor("Bill number: EB-1001-12")
        click("Pay ₹840.00")
        waitFor("Bill paid: balance ₹4160.00")
        // The starting balance of 5000 minus the 840 bill gives 4160, which the last ledger entry
        // must hold.
        assertEquals(4160.0, backend.ledger.last().second.balance, 0.0)
        assertEquals("bbps", backend.txns.last().second.type)
        // Fetching again after paying must show no bill due, so a paid bill is not offered a
        // second time.
        click("Fetch bill")
        waitFor("No bill due for this consumer number")
    }

    @Test fun booksLpgThroughStateDistrictDealer() {
        pickLpgDealer("LPG5001")
        waitFor("Amount: ₹903.00")
        click("Pay ₹903.00")
        waitFor("Bill paid: balance ₹4097.00")
    }

    /** An unknown consumer number is refused; a new state clears district and dealer. */
    @Test fun unknownNumberAndNewState() {
        pickLpgDealer("LPG0000")
        waitFor("No bill due for this consumer number")
        // Clicking the chosen state reopens the state list. Picking another state must reset
        // district and dealer to their prompts.
        click("Rajasthan")
        click("Gujarat")
        assertTrue(shows("Choose district") && shows("Choose dealer"))
    }

    /**
     * Each label is waited for before it is clicked, because each next option appears only after
     * the previous choice.
     */
    private fun pickLpgDealer(number: String) {
        signIn(); click("Bill Pay")
        listOf("Choose biller", "HP Gas", "Choose state", "Rajasthan", "Choose district", "Jaipur", "Choose dealer", "Shree Gas Agency")
            .forEach { waitFor(it); click(it) }
        input(0, number)
        click("Fetch bill")
    }
}
