package com.business.goter.data

// ── Account: KYC and complaints ──────────────────────────────────────────────
data class KycResponse(val success: Boolean, val message: String? = null)
data class ComplaintsResponse(val success: Boolean, val message: String? = null)
data class RaiseComplaintRequest(val success: Boolean, val message: String? = null)
