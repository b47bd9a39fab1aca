package com.business.goter.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.CurrencyRupee
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.business.goter.data.AddBenRequest
import com.business.goter.data.ApiClient
import com.business.goter.data.ApiService
import com.business.goter.data.Beneficiary
import com.business.goter.data.Transfer
import com.business.goter.data.TransferRequest
import kotlinx.coroutines.launch

@Composable
fun DmtScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val primary = MaterialTheme.colorScheme.primary
    var bens by remember { mutableStateOf(listOf<Beneficiary>()) }
    var history by remember { mutableStateOf(listOf<Transfer>()) }
    var amount by remember { mutableStateOf("") }
    var fee by remember { mutableStateOf<Double?>(null) }
    val form = remember { mutableStateListOf("", "", "", "") }
    var note by remember { mutableStateOf<String?>(null) }
    var failed by remember { mutableStateOf(false) }

    fun show(ok: Boolean, message: String?) { note = message; failed = !ok }
    /** null when the server can't be reached (shown as the error). */
    suspend fun <T> io(call: suspend ApiService.() -> T): T? =
        try { ApiClient.service.call() } catch (_: Exception) { show(false, "Network error. Try again."); null }
    suspend fun reload() = io { bens = beneficiaries().data; history = dmtHistory().data }
    /** Runs an action giving (success, message), shows it, reloads the lists. */
    fun act(call: suspend ApiService.() -> Pair<Boolean, String?>) = scope.launch { io(call)?.let { show(it.first, it.second) }; reload() }

    LaunchedEffect(Unit) { reload() }
    LaunchedEffect(amount) { fee = null; fee = amount.toDoubleOrNull()?.let { io { dmtCharge(it).charge } } }

    ScreenFrame("Money Transfer", onBack) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            note?.let { Text(it, color = if (failed) Color(0xFFB42318) else primary) }
            Field(Icons.Outlined.CurrencyRupee, primary) { BasicField(amount, { amount = it }, "Amount to send", KeyboardType.Decimal) }
            fee?.let { Text("Fee ${money(it)}") }
            Label("Beneficiaries")
            bens.forEach { b ->
                Text("${b.name} · ${b.account_no} · ${b.ifsc} · ${b.bank}" + if (b.verified) " · verified" else "")
                Row {
                    if (!b.verified) TextButton(onClick = {
                        act { verifyBeneficiary(b.id).run { success to if (success) "Account holder: $holder_name" else message } }
                    }) { Text("Verify") }
                    TextButton(onClick = { act { deleteBeneficiary(b.id).run { success to message } } }) { Text("Delete") }
                    TextButton(onClick = {
                        act { transfer(TransferRequest(b.id, amount.toDouble())).run { if (success) amount = ""; success to message } }
                    }, enabled = fee != null) { Text("Send") }
                }
            }
            Label("Add beneficiary")
            listOf("Name", "Account number", "IFSC", "Bank").forEachIndexed { i, hint ->
                Field(Icons.Outlined.AccountBalance, primary) { BasicField(form[i], { form[i] = it }, hint, KeyboardType.Text) }
            }
            Button(onClick = {
                act { addBeneficiary(AddBenRequest(form[0], form[1], form[2], form[3])).run { if (success) form.fill(""); success to message } }
            }) { Text("Add") }
            Label("Past transfers")
            history.forEach { Text("${it.name}: ${money(it.amount)} + fee ${money(it.fee)} · ${it.txn_id} · ${it.date}") }
        }
    }
}
