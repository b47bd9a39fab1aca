/*
 * Wallet-related screens that talk to the server through ApiClient.service and show money through
 * money(). Each screen keeps its own error text in a MutableState<String> and sends every server
 * call through the call helper. That helper turns an exception into error text and a null result,
 * so a failed call leaves the screen's lists as they were. Loads run in LaunchedEffect. Screens
 * that can reload bump an Int counter used as the effect key, which cancels the running load and
 * starts it again. Balances are read from the shared AppViewModel's user.
 */
package com.business.goter.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CurrencyRupee
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.business.goter.data.AddMoneyRequest
import com.business.goter.data.AddMoneyResponse
import com.business.goter.data.AddMoneyStatusResponse
import com.business.goter.data.ApiClient
import com.business.goter.data.ApiService
import com.business.goter.data.DepositBank
import com.business.goter.data.FundRequestBody
import com.business.goter.data.LedgerEntry
import com.business.goter.data.Txn
import com.business.goter.ui.AppViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs a call; a failure puts "Network error. Try again." in this error state and gives null. */
private suspend fun <T> MutableState<String>.call(block: suspend ApiService.() -> T): T? =
    try { ApiClient.service.block() } catch (_: Exception) { value = "Network error. Try again."; null }

/**
 * A radio-style option drawn as text with a filled or hollow circle. The whole label is the click
 * target.
 */
@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) =
    Text((if (selected) "● " else "○ ") + label, Modifier.clickable(onClick = onClick).padding(6.dp))

/** One list row: what and its details, the amount at the right. */
@Composable
private fun Line(title: String, detail: String, amount: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(detail, color = Color(0xFF64748B), fontSize = 12.sp)
        }
        Text(amount, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun WalletScreen(vm: AppViewModel, onBack: () -> Unit, onAddMoney: () -> Unit) {
    val err = remember { mutableStateOf("") }
    var rows by remember { mutableStateOf(listOf<LedgerEntry>()) }
    // Runs once when the screen appears: it asks the view model to refresh the user, then loads
    // the ledger. If the ledger call fails, rows stays empty and the error line shows.
    LaunchedEffect(Unit) { vm.refreshUser(); err.call { ledger() }?.let { rows = it.data } }
    ScreenFrame("Wallet", onBack) {
        Label("Balance")
        // A missing user is shown as a zero balance.
        Text(money(vm.user?.balance ?: 0.0), fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Button(onClick = onAddMoney) { Text("Add money") }
        ErrorText(err.value)
        rows.forEach { Line(it.note, "${it.type} · ${it.date} · balance ${money(it.balance)}", money(it.amount)) }
    }
}

@Composable
fun AddMoneyScreen(vm: AppViewModel, onBack: () -> Unit, onPay: (Int) -> Unit) {
    var amount by remember { mutableStateOf("") }
    // n is recomputed from the digits-only text on each recomposition. Empty text gives 0, which
    // keeps Pay disabled.
    val n = amount.toIntOrNull() ?: 0
    ScreenFrame("Add money", onBack) {
        Label("Balance ${money(vm.user?.balance ?: 0.0)}")
        // Non-digits are dropped and at most 6 digits are kept, so toIntOrNull never overflows.
        // For example, pasting "12,50a0" leaves "12500".
        Input("Amount", Icons.Outlined.CurrencyRupee, amount, KeyboardType.Number) { amount = it.filter(Char::isDigit).take(6) }
        // The quick-pick buttons replace the typed amount instead of adding to it.
        Row { listOf(500, 1000, 2000).forEach { q -> TextButton(onClick = { amount = "$q" }) { Text("₹$q") } } }
        Button(onClick = { onPay(n) }, Modifier.fillMaxWidth(), enabled = n > 0) { Text("Pay") }
    }
}

/** Creates the order, offers its payment link and UPI apps, and polls it every 2 s while pending. */
@Composable
fun CheckoutScreen(vm: AppViewModel, amount: Int, onBack: () -> Unit, onReturnToShop: () -> Unit) {
    val err = remember { mutableStateOf("") }
    var order by remember { mutableStateOf<AddMoneyResponse?>(null) }
    var paid by remember { mutableStateOf<AddMoneyStatusResponse?>(null) }
    val ctx = LocalContext.current
    LaunchedEffect(Unit) {
        // On a network failure the effect ends with the error already set by call. No order is
        // stored, so the body shows only the heading and the error.
        val o = err.call { addMoney(AddMoneyRequest(amount.toDouble())) } ?: return@LaunchedEffect
        if (!o.success) { err.value = o.message ?: "Could not start the payment."; return@LaunchedEffect }
        order = o
        // The loop continues while there is no status yet or the status is "pending". Any other
        // status ends it. A failed status call leaves paid unchanged and is retried after the next
        // 2 s delay. Leaving the screen cancels the delay, and with it the polling.
        while (paid?.status.let { it == null || it == "pending" }) {
            delay(2000)
            err.call { addMoneyStatus(o.order_id) }?.let { paid = it }
        }
    }
    // runCatching swallows the exception startActivity throws when no installed app handles the
    // link, so the tap then does nothing.
    fun open(link: String) = runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
    ScreenFrame("Checkout", onBack) {
        Text("Add ${money(amount.toDouble())} to the wallet", fontWeight = FontWeight.Bold)
        ErrorText(err.value)
        // Until an order exists, returning here skips the payment options and the Return to home
        // button too.
        val o = order ?: return@ScreenFrame
        // paid is read once into s, so the chosen branch and its text use the same status.
        val s = paid
        when (s?.status) {
            "paid" -> Text("Paid: ${money(s.amount)} added. New balance ${money(s.balance)}")
            "failed" -> ErrorText("Payment failed")
            else -> {
                Text("Payment pending")
                Button(onClick = { open(o.payment_url) }, Modifier.fillMaxWidth()) { Text("Pay online") }
                // Each upi entry is split into a name and a link and drawn in the primary colour.
                // A null link makes its button do nothing.
                o.upi?.map { (name, link) -> UpiApp(name, link, MaterialTheme.colorScheme.primary) }?.forEach { app ->
                    TextButton(onClick = { app.link?.let(::open) }, Modifier.fillMaxWidth()) { Text(app.name, color = app.color) }
                }
            }
        }
        TextButton(onClick = onReturnToShop) { Text("Return to home") }
    }
}

@Composable
fun PayScreen(model: AppViewModel, nav: NavHostController) {
    val err = remember { mutableStateOf("") }
    var banks by remember { mutableStateOf(listOf<DepositBank>()) }
    var requests by remember { mutableStateOf(listOf<FundRequestBody>()) }
    var reload by remember { mutableStateOf(0) }
    var amount by remember { mutableStateOf("") }
    var bank by remember { mutableStateOf("") }
    var mode by remember { mutableStateOf("IMPS") }
    var reference by remember { mutableStateOf("") }
    // Starts as today's date in yyyy-MM-dd. Locale.US keeps the digits ASCII whatever the device
    // locale is. The field is free text and is sent exactly as typed.
    var date by remember { mutableStateOf(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) }
    val scope = rememberCoroutineScope()
    // Banks load once, and the first one is preselected. Selection compares names, so banks that
    // share a name would both show as chosen.
    LaunchedEffect(Unit) { err.call { depositBanks() }?.let { banks = it.data; bank = it.data.first().name } }
    // Keyed on reload: each successful send increments it, which refetches the request list.
    LaunchedEffect(reload) { err.call { myFundRequests() }?.let { requests = it.data } }
    ScreenFrame("Fund request", { nav.popBackStack() }) {
        Label("Pay into")
        banks.forEach { Choice("${it.name} · A/c ${it.account} · ${it.ifsc}", it.name == bank) { bank = it.name } }
        Row { listOf("IMPS", "NEFT", "UPI", "Cash").forEach { Choice(it, it == mode) { mode = it } } }
        Input("Amount", Icons.Outlined.CurrencyRupee, amount, KeyboardType.Number) { amount = it.filter(Char::isDigit) }
        Input("Reference", Icons.Outlined.Receipt, reference) { reference = it }
        Input("Date (yyyy-MM-dd)", Icons.Outlined.DateRange, date) { date = it }
        ErrorText(err.value)
        // The error is cleared before each send. Send is enabled only when the digits parse as a
        // positive Int. Empty text gives 0, and a value past Int range such as 9999999999 gives
        // null, so both keep the button disabled.
        Button(onClick = {
            err.value = ""
            scope.launch {
                val r = err.call { fundRequest(FundRequestBody(amount.toDouble(), bank, mode, reference, date)) }
                // On success only the reference is cleared, so amount, bank, mode and date stay
                // for a similar request. A refusal shows the server's message. A network failure
                // already set the error inside call.
                if (r?.success == true) { reference = ""; reload++ } else r?.message?.let { err.value = it }
            }
        }, Modifier.fillMaxWidth(), enabled = (amount.toIntOrNull() ?: 0) > 0) { Text("Send request") }
        requests.forEach { Line("${it.bank} · ${it.mode}", "${it.reference} · ${it.date} · ${it.status}", money(it.amount)) }
    }
}

@Composable
fun HistoryScreen(onBack: () -> Unit) {
    val err = remember { mutableStateOf("") }
    var rows by remember { mutableStateOf(listOf<Txn>()) }
    var from by remember { mutableStateOf("") }
    var to by remember { mutableStateOf("") }
    var reload by remember { mutableStateOf(0) }
    // Blank fields are sent as null, so the first load asks for history with no range. Typing a
    // date does not reload anything; only Show increments reload, which restarts this effect with
    // the current from and to.
    LaunchedEffect(reload) { err.call { history(from.ifBlank { null }, to.ifBlank { null }) }?.let { rows = it.data } }
    ScreenFrame("History", onBack) {
        Input("From (yyyy-MM-dd)", Icons.Outlined.DateRange, from) { from = it }
        Input("To (yyyy-MM-dd)", Icons.Outlined.DateRange, to) { to = it }
        Button(onClick = { reload++ }) { Text("Show") }
        ErrorText(err.value)
        // "No transactions" also shows while the first load runs and after a failed load, because
        // rows is empty in both cases.
        if (rows.isEmpty()) Text("No transactions")
        // A missing operator or number is shown as empty text.
        rows.forEach { Line("${it.type} · ${it.operator.orEmpty()} ${it.number.orEmpty()}", "${it.status} · ${it.date}", money(it.amount)) }
    }
}
