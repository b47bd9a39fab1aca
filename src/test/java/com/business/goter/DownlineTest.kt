/*
 * Tests for the downline screens: commission totals, the commission rate chart, adding a member,
 * moving money to and from a member, and switching a member off. Data is seeded or checked
 * directly through the Backend's users, record, txns and ledger.
 */
package com.business.goter

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test

class DownlineTest : AppTest() {
    private fun open(tile: String) { signIn(); click(tile) }

    @Test fun earningsSumCommissions() {
        val ravi = backend.users[0]
        backend.record(ravi, "recharge", "Airtel", "9812345678", 100.0, 3.0)
        backend.record(ravi, "recharge", "Jio", "9812345679", 80.0, 2.0)
        // Moving the second transaction to an earlier year leaves only the first in Today and This
        // month. That gives 3 for today and 5 in all.
        backend.txns[1] = 1 to backend.txns[1].second.copy(date = "2020-01-05 10:00")
        open("Earnings")
        waitFor("Today ₹3.00 · This month ₹3.00 · In all ₹5.00")
        assert(shows("2020-01-05 Jio 9812345679: ₹2.00"))
    }

    @Test fun commissionChartListsRates() {
        open("Commission")
        waitFor("Tata Play (dth): 3.2%")
    }

    @Test fun addedMemberListedTakenMobileRefused() {
        open("Downline"); waitFor("Sita Devi", true)
        click("Add member")
        // Member fields start at index 1. Field 0 is the amount field that move types into.
        listOf("Asha", "asha@x.in", "9876500001", "asha1234").forEachIndexed { i, v -> input(i + 1, v) }
        click("Create")
        waitFor("This mobile number is already registered.")
        input(3, "9876500009"); click("Create")
        waitFor("9876500009 · ₹0.00 · Active", true)
    }

    @Test fun transferReverseMoveBothBalances() {
        val (ravi, sita) = backend.users
        open("Downline"); waitFor("Sita Devi", true)
        // Starting from 5000 and 250: transferring 100 gives 4900 and 350, and reversing 50 gives
        // 4950 and 300. Reversing 301 or transferring 4951 exceeds the source balance and is
        // refused with the limit, so the balances and the ledger size of 4 stay unchanged.
        fun move(amount: String, button: String, result: String) { input(0, amount); click(button); waitFor(result, true) }
        move("100", "Transfer", "You: ₹4900.00 · Sita Devi: ₹350.00")
        move("50", "Reverse", "You: ₹4950.00 · Sita Devi: ₹300.00")
        move("301", "Reverse", "up to ₹300.00")
        move("4951", "Transfer", "up to ₹4950.00")
        assertEquals(listOf(4950.0, 300.0, 4), listOf(ravi.balance, sita.balance, backend.ledger.size))
    }

    @Test fun switchTurnsMemberOff() {
        open("Downline"); waitFor("Active", true)
        // onNode requires exactly one match, so the member's switch must be the only toggleable
        // node.
        rule.onNode(isToggleable()).performClick()
        waitFor("Sita Devi is now off.")
        assert(!backend.users[1].active)
    }
}
