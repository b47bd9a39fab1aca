package com.business.goter.stub

import com.business.goter.data.Branding
import com.business.goter.data.LedgerEntry
import com.business.goter.data.Notice
import com.business.goter.data.Operator
import com.business.goter.data.SimpleResponse
import com.business.goter.data.Txn
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.UUID

/**
 * STAND-IN for the app's REST backend, which can't be had here: an in-memory HTTP server on this
 * machine answering the ApiService endpoints with the app's own data classes as JSON, on seeded
 * data. Sign-in runs its OTPs in test mode (code 123456). Each area's routes are in its own file.
 */
class Backend(port: Int = 0) {
    val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/api/"

    class Acct(
        val id: Int, var name: String, var email: String, val mobile: String, var password: String,
        var pin: String? = null, var balance: Double = 0.0, var validTill: LocalDate = LocalDate.now().plusYears(1),
        val role: String = "retailer", val parent: Int? = null, var active: Boolean = true,
    ) { val referral = "GT%04d".format(id) }

    /** Seeded: a retailer with money and a PIN, one of its downline, and one whose validity lapsed. */
    val users = mutableListOf(
        Acct(1, "Ravi Kumar", "ravi@example.com", "9876543210", "secret123", "1234", 5000.0, role = "distributor"),
        Acct(2, "Sita Devi", "sita@example.com", "9876500001", "sita1234", balance = 250.0, parent = 1),
        Acct(3, "Old Shop", "old@example.com", "9876500002", "old12345", validTill = LocalDate.now().minusDays(3)),
    )
    val tokens = mutableMapOf<String, Acct>()
    /** Operators of every service with the commission percent a recharge earns; BSNL is down. */
    val operators = mutableListOf(
        Operator("AT", "Airtel", "mobile", 3.0), Operator("JIO", "Jio", "mobile", 2.5),
        Operator("VI", "Vi", "mobile", 3.5), Operator("BS", "BSNL", "mobile", 4.0, up = false),
        Operator("TP", "Tata Play", "dth", 3.2), Operator("DT", "Dish TV", "dth", 3.0),
        Operator("GP", "Google Play", "googleplay", 1.5),
    )
    val notices = mutableListOf(
        Notice("Welcome", "Recharges, bills and transfers are live.", "2026-12-01"),
        Notice("Service update", "BSNL recharges are down for maintenance.", "2026-12-10"),
    )
    val txns = mutableListOf<Pair<Int, Txn>>()
    val ledger = mutableListOf<Pair<Int, LedgerEntry>>()
    var branding = Branding(
        "Goter Pay", "Recharge · Bills · Payout", "#1E5EFF", null,
        support_phone = "+911800123456", support_whatsapp = "+919800012345", support_email = "help@goter.example",
        support_address = "12 Market Road, Jaipur", support_hours = "Mon–Sat 9:00–19:00",
    )

    /** One request: path parameters, query, JSON body, and the signed-in user (null on open routes). */
    class Call(val ex: HttpExchange, val params: List<String>, val query: Map<String, String>, val raw: ByteArray, val gson: Gson, private val acct: Acct?) {
        val user: Acct get() = acct!!
        inline fun <reified T> body(): T = gson.fromJson(String(raw), T::class.java)
    }

    private class Route(val method: String, val path: Regex, val auth: Boolean, val handler: Call.() -> Any)
    private val routes = mutableListOf<Route>()

    /** Registers a handler; {x} in the path matches one segment, handed on in Call.params. */
    fun route(method: String, path: String, auth: Boolean = true, handler: Call.() -> Any) {
        routes += Route(method, Regex(path.replace(Regex("\\{[^}]+}"), "([^/]+)")), auth, handler)
    }

    fun now(): String = LocalDateTime.now().withNano(0).toString().replace('T', ' ')
    fun fail(message: String) = SimpleResponse(false, message)
    fun find(id: Int) = users.firstOrNull { it.id == id }

    /** Moves money into or out of a wallet and writes the ledger line; the new balance is returned. */
    fun post(u: Acct, amount: Double, note: String): Double {
        u.balance = Math.round((u.balance + amount) * 100) / 100.0
        ledger += u.id to LedgerEntry(ledger.size + 1, if (amount >= 0) "credit" else "debit", Math.abs(amount), u.balance, note, now())
        return u.balance
    }

    /** Writes a history row for the user. */
    fun record(u: Acct, type: String, operator: String?, number: String?, amount: Double, commission: Double = 0.0, status: String = "SUCCESS"): Txn =
        Txn(txns.size + 1, type, operator, number, amount, commission, status, "GT" + (100000 + txns.size + 1), now())
            .also { txns += u.id to it }

    init {
        authRoutes(); homeRoutes(); accountRoutes(); rechargeRoutes(); bbpsRoutes()
        dmtRoutes(); walletRoutes(); downlineRoutes(); supportRoutes()
        server.createContext("/api/") { ex -> ex.use { handle(it) } }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/")
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val raw = ex.requestBody.readBytes()
        var code = 200
        val out: Any = synchronized(this) {
            val r = routes.firstOrNull { it.method == ex.requestMethod && it.path.matches(path) }
            val user = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            when {
                r == null -> { code = 404; fail("Not found") }
                r.auth && user == null -> { code = 401; fail("Unauthenticated") }
                else -> try {
                    r.handler(Call(ex, r.path.matchEntire(path)!!.groupValues.drop(1), query, raw, gson, user))
                } catch (e: Exception) { code = 422; fail(e.message ?: "Bad request") }
            }
        }
        val bytes = gson.toJson(out).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    /** Marks the user's session token as valid and returns it. */
    fun session(u: Acct): String = UUID.randomUUID().toString().also { tokens[it] = u }
}
