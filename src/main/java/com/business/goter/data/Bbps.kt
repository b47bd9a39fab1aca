package com.business.goter.data

// ── BBPS ─────────────────────────────────────────────────────────────────────
/** extra names a second field the biller needs (null: none); an "lpg" biller's is a dealer. */
data class Biller(val code: String, val name: String?, val category: String, val extra: String?)
data class LpgDealer(val code: String, val name: String)
/**
 * Plain names; the screen uses it for LPG states.
 */
data class LpgListResponse(val success: Boolean, val data: List<String>)
data class LpgDealersResponse(val success: Boolean, val data: List<LpgDealer>)
/**
 * message is shown even on success; amount becomes the amount the pay button sends.
 */
data class BillFetchResponse(
    val success: Boolean, val message: String?, val name: String?, val bill_number: String?,
    val due_date: String?, val amount: Double
)
/**
 * Each biller's extra, when set, adds a second input on the bill screen.
 */
data class BbpsBillersResponse(val success: Boolean, val data: List<Biller>)
