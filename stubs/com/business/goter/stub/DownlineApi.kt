package com.business.goter.stub

import com.business.goter.data.AddMemberRequest
import com.business.goter.data.CommissionChartResponse
import com.business.goter.data.DownlineActionResponse
import com.business.goter.data.DownlineResponse
import com.business.goter.data.DownlineStats
import com.business.goter.data.EarningsResponse
import com.business.goter.data.FundMoveRequest
import com.business.goter.data.Member

/** Earnings, the commission chart, and the downline: accounts whose parent is the user. */
fun Backend.downlineRoutes() {
    route("GET", "account/earnings") {
        val rows = txns.filter { it.first == user.id && it.second.commission > 0 }.map { it.second }
        fun since(day: String) = rows.filter { it.date.startsWith(day) }.sumOf { it.commission }
        EarningsResponse(true, since(now().take(10)), since(now().take(7)), since(""), rows)
    }
    route("GET", "account/commissions") { CommissionChartResponse(true, operators) }
    route("GET", "downline/members") {
        val list = users.filter { it.parent == user.id }.map { Member(it.id, it.name, it.mobile, it.balance, it.active) }
        DownlineResponse(true, user.role, list, DownlineStats(list.size, list.count { it.active }, list.sumOf { it.balance }))
    }
    route("POST", "downline/add-member") {
        val r = body<AddMemberRequest>()
        if (users.any { it.mobile == r.mobile }) return@route DownlineActionResponse(false, "This mobile number is already registered.")
        users += Backend.Acct(users.maxOf { it.id } + 1, r.name, r.email, r.mobile, r.password, parent = user.id)
        DownlineActionResponse(true, "${r.name} added.")
    }

    fun Backend.Call.member() = users.first { it.id == params[0].toInt() && it.parent == user.id }

    /** From the user to the member (sign 1) or back (-1): at most the payer's balance. */
    fun Backend.Call.move(type: String, sign: Int): DownlineActionResponse {
        val m = member()
        val amount = body<FundMoveRequest>().amount
        val payer = if (sign < 0) m else user
        if (amount !in 0.01..payer.balance) return DownlineActionResponse(false, "Enter an amount up to ₹%.2f.".format(payer.balance))
        post(user, -sign * amount, "$type: ${m.name}")
        post(m, sign * amount, "$type: ${m.name}")
        record(user, type, m.name, m.mobile, amount)
        return DownlineActionResponse(true, "$type done.", balance = user.balance, member_balance = m.balance)
    }
    route("POST", "downline/{id}/transfer") { move("Downline transfer", 1) }
    route("POST", "downline/{id}/reverse") { move("Downline reverse", -1) }
    route("POST", "downline/{id}/toggle") {
        val m = member().apply { active = !active }
        DownlineActionResponse(true, active = m.active)
    }
}
