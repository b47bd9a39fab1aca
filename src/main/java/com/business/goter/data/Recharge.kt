/*
 * Wire shapes for recharge: operators with their commission and up flag, plans, circles, a
 * number's operator lookup and operator status. The request and reply here are also used for bill
 * payment.
 */
package com.business.goter.data

// ── Recharge ─────────────────────────────────────────────────────────────────
/** commission is the percent of the amount credited back to the retailer. */
data class Operator(val code: String, val name: String, val type: String, val commission: Double, val up: Boolean = true)
data class OperatorsResponse(val success: Boolean, val data: List<Operator>)
/** Recharge and bill payment share this body; optional1/optional2 carry a biller's extra fields. */
data class RechargeRequest(
    val operator: String, val number: String, val amount: Double, val circle: String? = null,
    val optional1: String? = null, val optional2: String? = null
)
/**
 * BbpsScreen shows message and balance after a successful bill payment. It shows message alone on
 * failure.
 */
data class RechargeResponse(
    val success: Boolean, val message: String? = null, val status: String? = null, val txn_id: String? = null,
    val balance: Double = 0.0, val commission: Double = 0.0
)
/**
 * amount is a whole number here, while RechargeRequest.amount is a Double.
 */
data class Plan(val amount: Int, val validity: String, val description: String)
data class PlansResponse(val success: Boolean, val data: List<Plan>)
data class OperatorStatusResponse(val success: Boolean, val up: Boolean, val message: String?)
/**
 * Gives the operator and circle found for a number.
 */
data class NumberInfoResponse(val success: Boolean, val operator: String, val circle: String)
data class CirclesResponse(val success: Boolean, val data: List<String>)
data class CommissionResponse(val success: Boolean, val commission: Double)
data class DthInfoResponse(val success: Boolean, val message: String?, val name: String, val plan: String, val monthly: Double)
