package com.business.goter.data

// ── Account ──────────────────────────────────────────────────────────────────
data class PasswordRequest(val success: Boolean, val message: String? = null)
data class PinRequest(val success: Boolean, val message: String? = null)
data class RemovePinRequest(val success: Boolean, val message: String? = null)
data class ProfileRequest(val success: Boolean, val message: String? = null)
