/*
 * Wire shapes for money transfer: saved beneficiaries, adding or checking one, the fee for an
 * amount, sending money and the list of past transfers.
 */
package com.business.goter.data

// ── DMT ──────────────────────────────────────────────────────────────────────
data class Beneficiary(val id: Int, val name: String, val account_no: String, val ifsc: String, val bank: String, var verified: Boolean)
data class BenListResponse(val success: Boolean, val data: List<Beneficiary>)
data class AddBenRequest(val name: String, val account_no: String, val ifsc: String, val bank: String)
data class BenResponse(val success: Boolean, val message: String?, val holder_name: String?)
data class ChargeResponse(val success: Boolean, val charge: Double)
/**
 * The payee is named by its Beneficiary id, not by account number and IFSC.
 */
data class TransferRequest(val beneficiary_id: Int, val amount: Double)
data class TransferResponse(val success: Boolean, val message: String? = null)
data class Transfer(val name: String, val amount: Double, val fee: Double, val txn_id: String, val date: String)
data class TransferListResponse(val success: Boolean, val data: List<Transfer>)
