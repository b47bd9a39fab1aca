package com.business.goter.stub

import com.business.goter.data.Complaint
import com.business.goter.data.ComplaintsResponse
import com.business.goter.data.KycDoc
import com.business.goter.data.KycResponse
import com.business.goter.data.RaiseComplaintRequest
import com.business.goter.data.SimpleResponse

/** The documents every user is asked for. */
val kycRequired = listOf("PAN card", "Aadhaar card", "Shop photo")

fun Backend.supportRoutes() {
    val complaints = mutableListOf<Pair<Int, Complaint>>()
    val kyc = mutableMapOf<Int, MutableList<KycDoc>>()
    fun docs(u: Backend.Acct) = kyc.getOrPut(u.id) { kycRequired.map { KycDoc(it, "pending", null, 0) }.toMutableList() }

    route("GET", "account/complaints") { ComplaintsResponse(true, complaints.filter { it.first == user.id }.map { it.second }) }
    route("POST", "account/complaints") {
        val r = body<RaiseComplaintRequest>()
        if (r.message.isBlank()) return@route fail("Enter the message.")
        complaints += user.id to Complaint(complaints.size + 1, r.subject, r.message, r.txn_id?.ifBlank { null }, "open")
        SimpleResponse(true, "Complaint raised.")
    }
    route("GET", "account/kyc") { KycResponse(true, docs(user)) }
    /** Multipart: a doc_name part and a file part; bytes read as ISO-8859-1 so lengths stay byte counts. */
    route("POST", "account/kyc") {
        val boundary = "--" + ex.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")
        val parts = String(raw, Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1)
            .map { it.removePrefix("\r\n").removeSuffix("\r\n").split("\r\n\r\n", limit = 2) }
        val name = parts.first { "name=\"doc_name\"" in it[0] }[1]
        val file = parts.first { "filename=" in it[0] }
        val list = docs(user)
        val i = list.indexOfFirst { it.name == name }
        if (i < 0) return@route fail("Unknown document.")
        list[i] = KycDoc(name, "submitted", file[0].substringAfter("filename=\"").substringBefore('"'), file[1].length.toLong())
        SimpleResponse(true, "$name submitted.")
    }
}
