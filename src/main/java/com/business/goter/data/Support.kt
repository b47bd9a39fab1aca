package com.business.goter.data

// ── Account: KYC and complaints ──────────────────────────────────────────────
/** status is "pending" until a file is uploaded, then "submitted" with the file's name and size. */
data class KycDoc(val name: String, val status: String, val file_name: String?, val size: Long)
/**
 * One entry per KYC document.
 */
data class KycResponse(val success: Boolean, val data: List<KycDoc>)
/**
 * txn_id is null when the complaint names no transaction.
 */
data class Complaint(val id: Int, val subject: String, val message: String, val txn_id: String?, val status: String)
data class ComplaintsResponse(val success: Boolean, val data: List<Complaint>)
/**
 * ComplaintsScreen always sends the field's text, so a blank field arrives as an empty string, not
 * null.
 */
data class RaiseComplaintRequest(val subject: String, val message: String, val txn_id: String?)
