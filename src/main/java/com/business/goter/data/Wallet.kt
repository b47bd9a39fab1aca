package com.business.goter.data

// ── Wallet / Deposit / History / Ledger ──────────────────────────────────────
/** One recharge, bill, transfer or other money move, as history lists it. */
data class Txn(
    val id: Int, val type: String, val operator: String?, val number: String?, val amount: Double,
    val commission: Double, val status: String, val txn_id: String, val date: String
)
data class HistoryResponse(val success: Boolean, val data: List<Txn>)
/** type is "credit" or "debit"; balance is the wallet after the entry. */
data class LedgerEntry(val id: Int, val type: String, val amount: Double, val balance: Double, val note: String, val date: String)
data class LedgerResponse(val success: Boolean, val data: List<LedgerEntry>)
data class AddMoneyRequest(val success: Boolean, val message: String? = null)
data class AddMoneyResponse(val success: Boolean, val message: String? = null)
data class AddMoneyStatusResponse(val success: Boolean, val message: String? = null)
data class FundRequestBody(val success: Boolean, val message: String? = null)
data class MyFundRequestsResponse(val success: Boolean, val message: String? = null)
data class DepositBanksResponse(val success: Boolean, val message: String? = null)
