/*
 * Decoded result of downline add, transfer, reverse and toggle calls, with both balances
 * defaulting to zero.
 */
package com.business.goter.data

data class DownlineActionResponse(
    val success: Boolean, val message: String? = null,
    val status: String? = null, val active: Boolean? = null,
    val balance: Double = 0.0, val member_balance: Double = 0.0
)
