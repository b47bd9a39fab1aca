/*
 * Compose screen for paying a bill. The user picks a biller from a searchable list, then enters
 * the consumer number and any extra field. For an LPG biller the user picks state, district and
 * dealer instead. The screen then fetches the bill and pays the fetched amount. Every value is its
 * own remembered state. Editing the number or extra field runs drop, which hands the fetched-bill
 * states to invalidate. Each network step goes through call, which turns any exception into the
 * error line at the bottom.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavHostController
import com.business.goter.data.ApiClient
import com.business.goter.data.Biller
import com.business.goter.data.LpgDealer
import com.business.goter.data.RechargeRequest
import com.business.goter.ui.AppViewModel
import kotlinx.coroutines.launch

/**
 * The text color shared by this screen's rows and pickers.
 */
private val ink = Color(0xFF0F172A)

/** Pick a biller (LPG: a dealer by state and district), fetch the bill, pay it. */
@Composable
fun BbpsScreen(model: AppViewModel, nav: NavHostController) {
    val primary = MaterialTheme.colorScheme.primary
    val scope = rememberCoroutineScope()
    val billers = state(listOf<Biller>())
    val lpgStates = state(listOf<String>())
    val biller = state<Biller?>(null)
    val billerOpen = state(false)
    val billerQuery = state("")
    val number = state("")
    val extra = state("")
    val lpgState = state("")
    val lpgDistrict = state("")
    val lpgDealerName = state("")
    val lpgDistricts = state(listOf<String>())
    val lpgDealers = state(listOf<LpgDealer>())
    val fetched = state(false)
    val amount = state("")
    val billRows = state(listOf<List<String>>())
    val fetchErr = state("")
    val lpgPick = state<String?>(null)
    // Handed the fetched flag, amount, bill rows and error; it runs on each edit of a text field
    // below.
    val drop = { invalidate(fetched, amount, billRows, fetchErr) }
    // Uses the composition's scope with no dispatcher given. Only Exception is caught, and every
    // kind shows the same network error.
    fun call(block: suspend () -> Unit) = scope.launch {
        try { block() } catch (_: Exception) { fetchErr.value = "Network error. Try again." }
    }
    // One block loads both lists, so if billers fails the LPG states are never requested.
    LaunchedEffect(Unit) {
        call {
            billers.value = ApiClient.service.bbpsBillers().data
            lpgStates.value = ApiClient.service.lpgStates().data
        }
    }
    ScreenFrame("Bill Payment", { nav.popBackStack() }) {
        Label("Biller")
        // Tapping toggles the searchable list open or closed.
        Pick(biller.value?.name ?: "Choose biller") { billerOpen.value = !billerOpen.value }
        if (billerOpen.value) {
            Field(Icons.Outlined.Search, primary) { BasicField(billerQuery.value, { billerQuery.value = it }, "Search billers", KeyboardType.Text) }
            // Case-insensitive substring match on the name. For example, "elec" matches
            // "Electricity Board". A biller with no name matches only an empty query.
            val shown = billers.value.filter { it.name.orEmpty().contains(billerQuery.value, true) }
            // Built from the filtered list and the form's state holders; the LazyColumn below
            // calls it once for each row index.
            val rows = BbpsItemContent(shown, ink, biller, billerOpen, billerQuery, number, extra, lpgState, lpgDistrict,
                lpgDealerName, lpgDistricts, lpgDealers, fetched, amount, billRows, fetchErr)
            LazyColumn(Modifier.heightIn(max = 240.dp)) {
                items(shown.size, contentType = BbpsItemContentTypeWrapper(shown, BbpsItemContentTypeDefault)) { rows.invoke(this, it) }
            }
        }
        // Until a biller is chosen, nothing below the list is drawn.
        val b = biller.value ?: return@ScreenFrame
        val lpg = b.category == "lpg"
        // The consumer number always shows. A second field shows only for a non-LPG biller whose
        // extra names one, and that name is its label. A biller with a null extra gets one field.
        listOfNotNull("Consumer number" to number, b.extra?.takeIf { !lpg }?.to(extra)).forEach { (label, s) ->
            Label(label)
            // Every keystroke also runs drop, so a fetched bill does not stay on screen after its
            // inputs change.
            Field(Icons.Outlined.Receipt, primary) { BasicField(s.value, { s.value = it; drop() }, label, KeyboardType.Text) }
        }
        // Each picker records which list to open; the dialog below reacts to lpgPick.
        if (lpg) listOf("state" to lpgState, "district" to lpgDistrict, "dealer" to lpgDealerName).forEach { (which, s) ->
            Pick(s.value.ifEmpty { "Choose $which" }) { lpgPick.value = which }
        }
        lpgPick.value?.let { which ->
            val list = when (which) { "state" -> lpgStates.value; "district" -> lpgDistricts.value; else -> null }
                ?.map { it to it } ?: lpgDealers.value.map { it.code to it.name }
            val rows = LpgItemContent(list, which, scope, ink, lpgState, lpgDistrict, extra, lpgDealerName,
                lpgDistricts, lpgDealers, fetched, amount, billRows, fetchErr, lpgPick)
            // Dismissing the dialog clears lpgPick, which closes it.
            Dialog({ lpgPick.value = null }) {
                LazyColumn(Modifier.background(Color.White)) {
                    items(list.size, contentType = ItemContentTypeLambda(NullItemKey, list)) { rows(this, it) }
                }
            }
        }
        Button({
            call {
                // An empty extra is sent as null, so the fetch carries no extra value.
                val r = ApiClient.service.billFetch(b.code, number.value, extra.value.ifEmpty { null })
                // Set even on success, so the server's message shows under the bill; a null
                // message clears the line.
                fetchErr.value = r.message.orEmpty()
                if (r.success) {
                    billRows.value = listOf(
                        listOf("Name", r.name.orEmpty()), listOf("Bill number", r.bill_number.orEmpty()),
                        listOf("Due date", r.due_date.orEmpty()), listOf("Amount", money(r.amount)),
                    )
                    // Stored as the Double's text, so 450.0 becomes "450.0"; Pay parses it back.
                    amount.value = r.amount.toString()
                    fetched.value = true
                }
            }
        }) { Text("Fetch bill") }
        billRows.value.forEach { (k, v) -> Text("$k: $v", color = ink) }
        if (fetched.value) Button({
            call {
                // The extra field goes as optional1 as it stands, even when empty.
                val r = ApiClient.service.bbps(RechargeRequest(b.code, number.value, amount.value.toDouble(), optional1 = extra.value))
                if (r.success) {
                    // On success drop runs first, so the Pay button goes away; the rows then show
                    // only the result message and the new balance.
                    drop()
                    billRows.value = listOf(listOf(r.message.orEmpty(), "balance ${money(r.balance)}"))
                } else fetchErr.value = r.message.orEmpty()
            }
        }) { Text("Pay ${money(amount.value.toDouble())}") }
        // Drawn even when empty, as a blank line.
        Text(fetchErr.value, color = Color(0xFFB42318))
    }
}

/**
 * remember with no keys: the value lasts across recompositions while the screen stays composed.
 */
@Composable
private fun <T> state(value: T) = remember { mutableStateOf(value) }

/** Shows the current pick; tapping it opens the list. */
@Composable
private fun Pick(text: String, onClick: () -> Unit) = Field(Icons.Outlined.Receipt, MaterialTheme.colorScheme.primary) {
    // The text fills the row, so the whole width is tappable.
    Text(text, Modifier.fillMaxWidth().clickable(onClick = onClick), ink)
}
