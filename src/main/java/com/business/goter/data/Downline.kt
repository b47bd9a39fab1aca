/*
 * Wire shapes for a downline: adding a member, the member list with its totals, and moving funds
 * by amount.
 */
package com.business.goter.data

// ── Downline ─────────────────────────────────────────────────────────────────
data class AddMemberRequest(val name: String, val email: String, val mobile: String, val password: String)
data class Member(val id: Int, val name: String, val mobile: String, val balance: Double, val active: Boolean)
/**
 * Every field has a default, so DownlineStats() is an empty summary.
 */
data class DownlineStats(val total: Int = 0, val active: Int = 0, val balance: Double = 0.0)
data class DownlineResponse(val success: Boolean, val role: String?, val data: List<Member>, val stats: DownlineStats)
data class FundMoveRequest(val amount: Double)
