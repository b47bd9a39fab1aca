/*
 * Renders the rows of the biller and LPG choice lists and resets the dependent form fields when a
 * row is tapped. BbpsItemContent writes the chosen biller into the shared state holders, closes
 * the picker and empties the search query. It then blanks the number, the extra field and every
 * LPG field, and calls invalidate so that no bill fetched for the earlier biller remains.
 * LpgItemContent passes its tap to LpgItemClickAction, which each row builds once and caches. The
 * set helpers each assign the value of one holder, and invalidate clears the four fetch-result
 * holders together.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.business.goter.data.Biller
import com.business.goter.data.LpgDealer
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps references to the caller's holders, so each write in the click handler lands in the state
 * that the enclosing screen reads and recomposes from.
 */
class BbpsItemContent(
    private val items: List<Biller>,
    private val ink: Color,
    private val billerState: MutableState<Biller?>,
    private val billerOpenState: MutableState<Boolean>,
    private val billerQueryState: MutableState<String>,
    private val numberState: MutableState<String>,
    private val extraState: MutableState<String>,
    private val lpgStateState: MutableState<String>,
    private val lpgDistrictState: MutableState<String>,
    private val lpgDealerNameState: MutableState<String>,
    private val lpgDistrictsState: MutableState<List<String>>,
    private val lpgDealersState: MutableState<List<LpgDealer>>,
    private val fetchedState: MutableState<Boolean>,
    private val amountState: MutableState<String>,
    private val billRowsState: MutableState<List<List<String>>>,
    private val fetchErrState: MutableState<String>
) {
    /**
     * Draws row index of items; index must lie in 0 until items.size, or the lookup throws.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        Text(
            item.name.orEmpty(),
            color = ink,
            fontSize = 14.sp,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // All of these writes happen inside one click callback, so the next
                    // recomposition sees the new biller together with the cleared fields, not a
                    // mix of old and new values.
                    setBiller(billerState, item)
                    setBillerOpen(billerOpenState, false)
                    setBillerQuery(billerQueryState, "")
                    // clear all dependent state
                    setNumber(numberState, "")
                    setExtra(extraState, "")
                    setLpgState(lpgStateState, "")
                    setLpgDistrict(lpgDistrictState, "")
                    setLpgDealerName(lpgDealerNameState, "")
                    // The lists are replaced with emptyList rather than emptied in place, so
                    // observers see a new value assigned.
                    setLpgDistricts(lpgDistrictsState, emptyList())
                    setLpgDealers(lpgDealersState, emptyList())
                    // invalidate fetch state
                    invalidate(fetchedState, amountState, billRowsState, fetchErrState)
                }
                .padding(horizontal = 0.dp, vertical = 13.dp)
        )
        // A faint translucent black line separates the rows.
        HorizontalDivider(color = Color(0x11000000))
    }
}

/**
 * Draws row i of a LazyColumn of (code, label) pairs; tapping it applies the pick through
 * LpgItemClickAction.
 */
class LpgItemContent(
    private val items: List<Pair<String, String>>,
    private val which: String,
    private val scope: CoroutineScope,
    private val ink: Color,
    private val lpgState: MutableState<String>,
    private val lpgDistrict: MutableState<String>,
    private val extra: MutableState<String>,
    private val lpgDealerName: MutableState<String>,
    private val lpgDistricts: MutableState<List<String>>,
    private val lpgDealers: MutableState<List<LpgDealer>>,
    private val fetched: MutableState<Boolean>,
    private val amount: MutableState<String>,
    private val billRows: MutableState<List<List<String>>>,
    private val fetchErr: MutableState<String>,
    private val lpgPick: MutableState<String?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        i: Int,
    ) {
        // items[i] throws for any i outside the list; pair.second is the label shown, and the
        // whole pair goes to the click action.
        val pair: Pair<String, String> = items[i]
        // The action is rebuilt only when pair, which or scope changes; the state holders are not
        // keys, so a row keeps the action built with the holders it first received.
        val onClick = remember(pair, which, scope) {
            LpgItemClickAction(
                pair, which, scope, lpgState, lpgDistrict, extra, lpgDealerName, lpgDistricts, lpgDealers, fetched, amount, billRows, fetchErr, lpgPick,
            )
        }
        Text(
            text = pair.second,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 13.dp),
            color = ink,
            fontSize = 14.sp,
        )
        HorizontalDivider(
            color = Color(0x11000000),
        )
    }
}

/**
 * Each helper writes or reads the value of exactly one holder and does nothing else; getLpgState
 * returns the value current at the moment of the call.
 */
internal fun setBiller(s: MutableState<Biller?>, v: Biller?) { s.value = v }
internal fun setBillerOpen(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun setBillerQuery(s: MutableState<String>, v: String) { s.value = v }
internal fun setNumber(s: MutableState<String>, v: String) { s.value = v }
internal fun setExtra(s: MutableState<String>, v: String) { s.value = v }
internal fun setLpgState(s: MutableState<String>, v: String) { s.value = v }
internal fun setLpgDistrict(s: MutableState<String>, v: String) { s.value = v }
internal fun setLpgDealerName(s: MutableState<String>, v: String) { s.value = v }
internal fun setLpgDistricts(s: MutableState<List<String>>, v: List<String>) { s.value = v }
internal fun setLpgDealers(s: MutableState<List<LpgDealer>>, v: List<LpgDealer>) { s.value = v }
internal fun getLpgState(s: MutableState<String>): String = s.value

/** Drops a fetched bill: its amount, rows and error belong to the old pick. */
internal fun invalidate(
    fetched: MutableState<Boolean>, amount: MutableState<String>,
    billRows: MutableState<List<List<String>>>, fetchErr: MutableState<String>,
) {
    // Example: after a fetch that left amount "450", two bill rows and no error, a new pick leaves
    // fetched false, amount "", no rows and an empty error.
    fetched.value = false
    amount.value = ""
    billRows.value = emptyList()
    fetchErr.value = ""
}
