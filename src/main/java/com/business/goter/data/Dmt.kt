package com.business.goter.data

// ── DMT ──────────────────────────────────────────────────────────────────────
data class BenListResponse(val success: Boolean, val message: String? = null)
data class AddBenRequest(val success: Boolean, val message: String? = null)
data class BenResponse(val success: Boolean, val message: String? = null)
data class ChargeResponse(val success: Boolean, val message: String? = null)
data class TransferRequest(val success: Boolean, val message: String? = null)
data class TransferResponse(val success: Boolean, val message: String? = null)
data class TransferListResponse(val success: Boolean, val message: String? = null)
