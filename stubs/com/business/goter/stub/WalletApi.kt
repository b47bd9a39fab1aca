package com.business.goter.stub

import com.business.goter.data.AddMoneyRequest
import com.business.goter.data.AddMoneyResponse
import com.business.goter.data.AddMoneyStatusResponse
import com.business.goter.data.DepositBank
import com.business.goter.data.DepositBanksResponse
import com.business.goter.data.FundRequestBody
import com.business.goter.data.HistoryResponse
import com.business.goter.data.LedgerResponse
import com.business.goter.data.MyFundRequestsResponse
import com.business.goter.data.SimpleResponse

/**
 * STAND-IN (see Backend.kt) for the wallet. Add money is a billing stand-in: an order is a history
 * row that stays "pending" until a test calls markPaid. Fund requests stay pending.
 */
private val banks = listOf(
    DepositBank("State Bank of India", "30211234567", "SBIN0001234"),
    DepositBank("HDFC Bank", "50100987654321", "HDFC0000456"),
)

/** The user's rows, newest first, dated within from..to (yyyy-MM-dd), at most per_page or 50. */
private fun <T> Backend.Call.mine(rows: List<Pair<Int, T>>, date: (T) -> String) = rows.filter { (u, r) ->
    val d = date(r).take(10)
    u == user.id && d >= query["from"].orEmpty() && d <= (query["to"] ?: "9999")
}.map { it.second }.reversed().take(query["per_page"]?.toInt() ?: 50)

fun Backend.walletRoutes() {
    route("GET", "history") { HistoryResponse(true, mine(txns) { it.date }) }
    route("GET", "ledger") { LedgerResponse(true, mine(ledger) { it.date }) }
    route("GET", "wallet/deposit-banks") { DepositBanksResponse(true, banks) }

    val requests = mutableListOf<Pair<Int, FundRequestBody>>()
    route("POST", "wallet/fund-request") {
        val b = body<FundRequestBody>()
        if (b.reference.isBlank()) return@route fail("Enter the payment reference")
        requests += user.id to b.copy(status = "pending")
        SimpleResponse(true, "Fund request sent")
    }
    route("GET", "wallet/fund-requests") { MyFundRequestsResponse(true, mine(requests) { it.date }) }

    route("POST", "wallet/add-money") {
        val a = body<AddMoneyRequest>().amount
        if (a <= 0) return@route fail("Enter an amount")
        val id = record(user, "addmoney", null, null, a, status = "pending").txn_id
        val q = "pay?pa=goter@upi&am=$a&tr=$id"
        AddMoneyResponse(true, null, id, "https://pay.example/checkout/$id", mapOf("Google Pay" to "tez://upi/$q", "PhonePe" to "phonepe://$q"))
    }
    route("GET", "wallet/add-money/{id}/status") {
        val t = txns.first { it.first == user.id && it.second.txn_id == params[0] }.second
        AddMoneyStatusResponse(true, t.status, t.amount, user.balance)
    }
}

/** The gateway's word that the order is paid: the order's row turns "paid" and the wallet is credited. */
fun Backend.markPaid(orderId: String) = synchronized(this) {
    val i = txns.indexOfFirst { it.second.txn_id == orderId }
    val (id, t) = txns[i]
    txns[i] = id to t.copy(status = "paid")
    post(find(id)!!, t.amount, "Add money $orderId")
}
