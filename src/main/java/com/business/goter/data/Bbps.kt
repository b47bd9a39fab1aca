package com.business.goter.data

// ── BBPS ─────────────────────────────────────────────────────────────────────
data class Biller(val code: String, val name: String?)
data class LpgDealer(val code: String, val name: String)
data class LpgListResponse(val success: Boolean, val data: List<String>)
data class LpgDealersResponse(val success: Boolean, val data: List<LpgDealer>)
data class BillFetchResponse(val success: Boolean, val message: String? = null)
data class BbpsBillersResponse(val success: Boolean, val message: String? = null)
