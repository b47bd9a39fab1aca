package com.business.goter.stub

import com.business.goter.data.CirclesResponse
import com.business.goter.data.CommissionResponse
import com.business.goter.data.DthInfoResponse
import com.business.goter.data.NumberInfoResponse
import com.business.goter.data.Operator
import com.business.goter.data.OperatorStatusResponse
import com.business.goter.data.OperatorsResponse
import com.business.goter.data.Plan
import com.business.goter.data.PlansResponse
import com.business.goter.data.RechargeRequest
import com.business.goter.data.RechargeResponse

// STAND-IN for the backend (see Backend.kt): the recharge routes, on the seed data below.

private val circles = listOf("Delhi", "Mumbai", "Karnataka", "Rajasthan")

/** Number series: a mobile's first four digits name its operator and circle. */
private val series = mapOf(
    "9876" to ("AT" to "Delhi"), "9988" to ("JIO" to "Mumbai"),
    "9123" to ("VI" to "Karnataka"), "9414" to ("BS" to "Rajasthan"),
)

/** Plans by operator; a plan with a circle is sold in that circle only. */
private val plans = listOf(
    Triple("AT", null, Plan(199, "28 days", "1.5GB/day")),
    Triple("AT", "Delhi", Plan(99, "14 days", "1GB/day")),
    Triple("JIO", null, Plan(239, "28 days", "1.5GB/day")),
    Triple("VI", null, Plan(299, "28 days", "2GB/day")),
    Triple("BS", null, Plan(187, "28 days", "2GB/day")),
    Triple("TP", null, Plan(299, "1 month", "Hindi Smart")),
    Triple("DT", null, Plan(250, "1 month", "Super Family")),
)

/** Offers by "operator/number". */
private val offers = mapOf("AT/9876543210" to listOf(Plan(149, "28 days", "1GB/day offer")))

/** DTH subscribers by "operator/number". */
private val subscribers = mapOf(
    "TP/1234567890" to DthInfoResponse(true, null, "Anil Sharma", "Hindi Smart", 299.0),
    "DT/01234567890" to DthInfoResponse(true, null, "Meena Joshi", "Super Family", 250.0),
)

/** What a recharge of amount earns at the operator's commission percent. */
private fun commission(op: Operator, amount: Double) = Math.round(amount * op.commission) / 100.0

fun Backend.rechargeRoutes() {
    fun op(code: String?) = operators.first { it.code == code }

    route("GET", "operators") { OperatorsResponse(true, operators.filter { query["type"] in listOf(null, it.type) }) }
    route("GET", "circles") { CirclesResponse(true, circles) }
    route("GET", "recharge/number-info") {
        val (operator, circle) = series[query["mobile"].orEmpty().take(4)] ?: return@route fail("Unknown number series")
        NumberInfoResponse(true, operator, circle)
    }
    route("GET", "recharge/plans") {
        PlansResponse(true, plans.filter { it.first == query["operator"] && it.second in listOf(null, query["circle"]) }.map { it.third })
    }
    route("GET", "recharge/offers") { PlansResponse(true, offers["${query["operator"]}/${query["mobile"]}"].orEmpty()) }
    route("GET", "recharge/operator-status") {
        val op = op(query["operator"])
        OperatorStatusResponse(true, op.up, if (op.up) null else "${op.name} is down")
    }
    route("GET", "recharge/commission") { CommissionResponse(true, commission(op(query["operator"]), query["amount"]!!.toDouble())) }
    route("GET", "recharge/dth-info") { subscribers["${query["operator"]}/${query["number"]}"] ?: fail("Subscriber not found") }
    route("POST", "recharge") {
        val r = body<RechargeRequest>()
        val op = operators.firstOrNull { it.code == r.operator } ?: return@route fail("Choose an operator")
        when {
            op.type == "mobile" && !r.number.matches(Regex("\\d{10}")) -> fail("Enter a 10-digit mobile number")
            op.type == "dth" && "${op.code}/${r.number}" !in subscribers -> fail("Subscriber not found")
            r.number.isBlank() -> fail("Enter the number")
            r.amount <= 0 -> fail("Enter an amount")
            !op.up -> fail("${op.name} is down. Try later.")
            r.amount > user.balance -> fail("Insufficient balance")
            else -> {
                val c = commission(op, r.amount)
                post(user, -r.amount, "Recharge ${op.name} ${r.number}")
                val balance = post(user, c, "Commission ${op.name} ${r.number}")
                val t = record(user, "recharge", op.name, r.number, r.amount, c)
                RechargeResponse(true, null, t.status, t.txn_id, balance, c)
            }
        }
    }
}
