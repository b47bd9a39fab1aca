/*
 * Earnings totals with their transactions, plus the commission chart, which reuses Operator rows.
 */
package com.business.goter.data

// ── Account: earnings and commission ─────────────────────────────────────────
data class EarningsResponse(val success: Boolean, val today: Double, val month: Double, val total: Double, val data: List<Txn>)
data class CommissionChartResponse(val success: Boolean, val data: List<Operator>)
