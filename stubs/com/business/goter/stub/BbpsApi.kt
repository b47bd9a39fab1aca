package com.business.goter.stub

import com.business.goter.data.BbpsBillersResponse
import com.business.goter.data.BillFetchResponse
import com.business.goter.data.Biller
import com.business.goter.data.LpgDealer
import com.business.goter.data.LpgDealersResponse
import com.business.goter.data.LpgListResponse
import com.business.goter.data.RechargeRequest
import com.business.goter.data.RechargeResponse

/** STAND-IN for the backend's bill payments, on seeded billers, bills and LPG dealers. */
fun Backend.bbpsRoutes() {
    val billers = listOf(
        Biller("JVVNL", "Jaipur Electricity", "electricity", null),
        Biller("PHED", "City Water Board", "water", "Ward number"),
        Biller("HPGAS", "HP Gas", "lpg", "Dealer"),
    )
    val bills = mutableMapOf(
        "JVVNL:1001" to BillFetchResponse(true, null, "Anil Sharma", "EB-1001-12", "2026-12-28", 840.0),
        "PHED:2001" to BillFetchResponse(true, null, "Meena Joshi", "WB-2001-12", "2026-12-30", 310.0),
        "HPGAS:LPG5001" to BillFetchResponse(true, null, "Ravi Kumar", "LPG-5001-7", "2026-12-31", 903.0),
    )
    val lpg = mapOf(
        "Rajasthan" to mapOf("Jaipur" to listOf(LpgDealer("HP101", "Shree Gas Agency"))),
        "Gujarat" to mapOf("Surat" to listOf(LpgDealer("HP301", "Surat Gas Service"))),
    )
    route("GET", "bbps/billers") { BbpsBillersResponse(true, billers) }
    route("GET", "bbps/lpg/states") { LpgListResponse(true, lpg.keys.toList()) }
    route("GET", "bbps/lpg/districts") { LpgListResponse(true, lpg[query["state"]]!!.keys.toList()) }
    route("GET", "bbps/lpg/dealers") { LpgDealersResponse(true, lpg[query["state"]]!![query["district"]]!!) }
    route("GET", "bbps/fetch") { bills[query["operator"] + ":" + query["number"]] ?: fail("No bill due for this consumer number") }
    /** A paid bill is no longer due. */
    route("POST", "bbps") {
        val r = body<RechargeRequest>()
        val key = r.operator + ":" + r.number
        when {
            key !in bills -> fail("No bill due for this consumer number")
            r.amount > user.balance -> fail("Insufficient balance")
            else -> {
                bills -= key
                post(user, -r.amount, "Bill payment ${r.operator} ${r.number}")
                val t = record(user, "bbps", r.operator, r.number, r.amount)
                RechargeResponse(true, "Bill paid", t.status, t.txn_id, user.balance)
            }
        }
    }
}
