package com.business.goter.stub

import com.business.goter.data.AddBenRequest
import com.business.goter.data.BenListResponse
import com.business.goter.data.BenResponse
import com.business.goter.data.Beneficiary
import com.business.goter.data.ChargeResponse
import com.business.goter.data.SimpleResponse
import com.business.goter.data.Transfer
import com.business.goter.data.TransferListResponse
import com.business.goter.data.TransferRequest
import com.business.goter.data.TransferResponse

/** STAND-IN for money transfer: beneficiaries and transfers in memory, per user. */
fun Backend.dmtRoutes() {
    val bens = mutableListOf<Pair<Int, Beneficiary>>()
    val transfers = mutableListOf<Pair<Int, Transfer>>()
    var seq = 0
    /** The fee slab: ₹10 up to ₹1000, ₹25 up to ₹5000, 1% above. */
    fun fee(amount: Double) = if (amount <= 1000) 10.0 else if (amount <= 5000) 25.0 else Math.round(amount) / 100.0
    fun Backend.Call.ben(id: Int) = bens.firstOrNull { it.first == user.id && it.second.id == id }

    route("GET", "dmt/beneficiaries") { BenListResponse(true, bens.filter { it.first == user.id }.map { it.second }) }
    route("POST", "dmt/beneficiaries") {
        val r = body<AddBenRequest>()
        when {
            !r.account_no.matches(Regex("\\d{9,18}")) -> fail("Account number must be 9 to 18 digits.")
            !r.ifsc.matches(Regex("[A-Z]{4}0[A-Z0-9]{6}")) -> fail("Invalid IFSC code.")
            else -> { bens += user.id to Beneficiary(++seq, r.name, r.account_no, r.ifsc, r.bank, false); SimpleResponse(true, "Beneficiary added.") }
        }
    }
    /** The bank gives the holder's name in capitals. */
    route("POST", "dmt/beneficiaries/{id}/verify") {
        val b = ben(params[0].toInt())?.second ?: return@route fail("No such beneficiary.")
        b.verified = true
        BenResponse(true, null, b.name.uppercase())
    }
    route("DELETE", "dmt/beneficiaries/{id}") {
        bens -= ben(params[0].toInt()) ?: return@route fail("No such beneficiary.")
        SimpleResponse(true, "Beneficiary deleted.")
    }
    route("GET", "dmt/charge") { ChargeResponse(true, fee(query["amount"]!!.toDouble())) }
    route("POST", "dmt/transfer") {
        val r = body<TransferRequest>()
        val b = ben(r.beneficiary_id)?.second ?: return@route fail("No such beneficiary.")
        if (r.amount <= 0) return@route fail("Enter an amount.")
        val fee = fee(r.amount)
        if (r.amount + fee > user.balance) return@route fail("Insufficient balance for amount and fee ₹%.2f.".format(r.amount + fee))
        post(user, -(r.amount + fee), "DMT to ${b.name} with fee")
        val t = record(user, "dmt", b.bank, b.account_no, r.amount)
        transfers += user.id to Transfer(b.name, r.amount, fee, t.txn_id, t.date)
        TransferResponse(true, "Sent ₹%.2f to ${b.name}.".format(r.amount))
    }
    route("GET", "dmt/history") { TransferListResponse(true, transfers.filter { it.first == user.id }.map { it.second }.reversed()) }
}
