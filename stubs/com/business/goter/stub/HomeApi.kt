package com.business.goter.stub

import com.business.goter.data.DashboardResponse

fun Backend.homeRoutes() {
    /** The day's figures are summed from the user's own successful transactions of today. */
    route("GET", "dashboard") {
        val today = txns.filter { it.first == user.id && it.second.status == "SUCCESS" && it.second.date.startsWith(now().take(10)) }.map { it.second }
        DashboardResponse(true, user.balance, today.sumOf { it.amount }, today.sumOf { it.commission }, today.size, notices)
    }
}
