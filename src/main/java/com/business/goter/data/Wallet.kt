package com.business.goter.data

// ── Wallet / Deposit / History / Ledger ──────────────────────────────────────
/** One recharge, bill, transfer or other money move, as history lists it. */
data class Txn(
    val id: Int, val type: String, val operator: String?, val number: String?, val amount: Double,
    val commission: Double, val status: String, val txn_id: String, val date: String
)
/**
 * History rows, one per Txn.
 */
data class HistoryResponse(val success: Boolean, val data: List<Txn>)
/** type is "credit" or "debit"; balance is the wallet after the entry. */
data class LedgerEntry(val id: Int, val type: String, val amount: Double, val balance: Double, val note: String, val date: String)
/**
 * Ledger rows, one per entry.
 */
data class LedgerResponse(val success: Boolean, val data: List<LedgerEntry>)
/**
 * The amount to add; the reply carries the order to pay.
 */
data class AddMoneyRequest(val amount: Double)
/** An add-money order; upi maps a UPI app's name to its payment link. */
data class AddMoneyResponse(val success: Boolean, val message: String?, val order_id: String, val payment_url: String, val upi: Map<String, String>?)
/** status is "pending", "paid" or "failed"; balance is the wallet now. */
data class AddMoneyStatusResponse(val success: Boolean, val status: String, val amount: Double, val balance: Double)
/** A fund request as sent; the server's list adds its status. */
data class FundRequestBody(val amount: Double, val bank: String, val mode: String, val reference: String, val date: String, val status: String? = null)
/**
 * These rows come back with status set, unlike the body as sent.
 */
data class MyFundRequestsResponse(val success: Boolean, val data: List<FundRequestBody>)
/**
 * A bank account to deposit into, with its IFSC.
 */
data class DepositBank(val name: String, val account: String, val ifsc: String)
/**
 * Deposit banks, as the fund request form lists them.
 */
data class DepositBanksResponse(val success: Boolean, val data: List<DepositBank>)
