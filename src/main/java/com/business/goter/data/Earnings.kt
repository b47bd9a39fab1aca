package com.business.goter.data

// ── Account: earnings and commission ─────────────────────────────────────────
data class EarningsResponse(val success: Boolean, val message: String? = null)
data class CommissionChartResponse(val success: Boolean, val message: String? = null)
