/*
 * Request bodies for account edits: a password change that carries the current one, setting or
 * removing a PIN, and the profile.
 */
package com.business.goter.data

// ── Account ──────────────────────────────────────────────────────────────────
data class PasswordRequest(val current_password: String, val password: String)
data class PinRequest(val pin: String)
data class RemovePinRequest(val pin: String)
data class ProfileRequest(val name: String, val email: String)
