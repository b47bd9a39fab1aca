package com.business.goter.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CurrencyRupee
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.business.goter.data.ApiClient
import com.business.goter.data.ApiService
import com.business.goter.data.DownlineActionResponse
import com.business.goter.data.DownlineStats
import com.business.goter.data.FundMoveRequest
import com.business.goter.data.Member
import com.business.goter.ui.AppViewModel
import kotlinx.coroutines.launch

private val red = Color(0xFFB42318)

/** Shows what call returns once loaded, or the network error. */
@Composable
private fun <T> Loaded(call: suspend ApiService.() -> T, content: @Composable (T) -> Unit) {
    val r = remember { mutableStateOf<T?>(null) }
    val err = remember { mutableStateOf("") }
    LaunchedEffect(Unit) { try { r.value = ApiClient.service.call() } catch (_: Exception) { err.value = "Network error. Try again." } }
    Text(err.value, color = red)
    r.value?.let { content(it) }
}

@Composable
fun EarningsScreen(onBack: () -> Unit) = ScreenFrame("Earnings", onBack) {
    Loaded({ earnings() }) { r ->
        Text("Today ${money(r.today)} · This month ${money(r.month)} · In all ${money(r.total)}")
        r.data.forEach { Text("${it.date.take(10)} ${it.operator ?: it.type} ${it.number.orEmpty()}: ${money(it.commission)}") }
    }
}

@Composable
fun CommissionScreen(onBack: () -> Unit) = ScreenFrame("Commission", onBack) {
    Loaded({ commissionChart() }) { r -> r.data.forEach { Text("${it.name} (${it.type}): ${it.commission}%") } }
}

@Composable
private fun FormField(label: String, icon: ImageVector, state: MutableState<String>, type: KeyboardType = KeyboardType.Text) {
    Label(label)
    Field(icon, MaterialTheme.colorScheme.primary) {
        BasicField(state.value, { state.value = it }, label, type,
            if (type == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None)
    }
}

@Composable
fun DownlineScreen(vm: AppViewModel, onBack: () -> Unit) {
    val members = remember { mutableStateOf(listOf<Member>()) }
    val stats = remember { mutableStateOf(DownlineStats()) }
    val (showAdd, loading, busy) = List(3) { remember { mutableStateOf(false) } }
    val (name, email, mobile, pass) = List(4) { remember { mutableStateOf("") } }
    val (role, err, toast, amount) = List(4) { remember { mutableStateOf("") } }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) { reloadDownline(role, members, stats, loading) }

    fun act(call: suspend ApiService.() -> DownlineActionResponse, more: (DownlineActionResponse) -> String = { "" }) = scope.launch {
        toast.value = ""; err.value = ""
        try {
            val r = ApiClient.service.call()
            if (!r.success) err.value = r.message.orEmpty()
            else { toast.value = r.message.orEmpty() + more(r); reloadDownline(role, members, stats, loading) }
        } catch (_: Exception) { err.value = "Network error. Try again." }
    }
    fun move(m: Member, reverse: Boolean) = act({
        val r = FundMoveRequest(amount.value.toDoubleOrNull() ?: 0.0)
        if (reverse) downlineReverse(m.id, r) else downlineTransfer(m.id, r)
    }) { " You: ${money(it.balance)} · ${m.name}: ${money(it.member_balance)}" }

    ScreenFrame("Downline", onBack, actions = {
        TextButton({ listOf(name, email, mobile, pass, err).forEach { it.value = "" }; showAdd.value = true }) {
            Text("Add member", color = Color.White)
        }
    }) {
        Text(with(stats.value) { "${role.value} · $total members, $active active · ${money(balance)}" })
        Text(toast.value)
        Text(err.value, color = red)
        FormField("Amount", Icons.Outlined.CurrencyRupee, amount, KeyboardType.Decimal)
        members.value.forEach { m ->
            Text("${m.name} · ${m.mobile} · ${money(m.balance)} · ${if (m.active) "Active" else "Inactive"}")
            Row {
                TextButton({ move(m, false) }) { Text("Transfer") }
                TextButton({ move(m, true) }) { Text("Reverse") }
                Switch(m.active, { act({ downlineToggle(m.id) }) { "${m.name} is now ${if (it.active == true) "on" else "off"}." } })
            }
        }
    }

    if (showAdd.value) AlertDialog(
        { showAdd.value = false },
        title = { Text("Add member") },
        text = {
            Column {
                FormField("Name", Icons.Outlined.Person, name)
                FormField("Email", Icons.Outlined.Email, email)
                FormField("Mobile", Icons.Outlined.Phone, mobile, KeyboardType.Phone)
                FormField("Password", Icons.Outlined.Lock, pass, KeyboardType.Password)
                Text(err.value, color = red)
            }
        },
        confirmButton = {
            Button({
                busy.value = true; err.value = ""
                scope.launch { addDownlineMember(name, email, mobile, pass, showAdd, toast, role, members, stats, loading, err, busy) }
            }, enabled = !busy.value) { CreateButtonContent(busy) }
        },
    )
}

/** Loads the members and stats of the user's downline into the screen's states. */
internal suspend fun reloadDownline(
    role: MutableState<String>,
    members: MutableState<List<Member>>,
    stats: MutableState<DownlineStats>,
    loading: MutableState<Boolean>,
) {
    loading.value = true
    try {
        val r = ApiClient.service.downline()
        role.value = r.role.orEmpty(); members.value = r.data; stats.value = r.stats
    } catch (_: Exception) {
    } finally { loading.value = false }
}
