/*
 * Applies a tap on one entry of the LPG state, district or dealer picker, with which naming the
 * list. Each branch stores the entry's code in its field, clears the selections that depend on it,
 * and passes the bill-fetch states to invalidate. State and district picks then launch a coroutine
 * in scope to load the next list down. The picker is closed last, by setting lpgPick to null.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.MutableState
import com.business.goter.data.LpgDealer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Applies a pick from the LPG state, district or dealer list.
internal class LpgItemClickAction(
    private val pair: Pair<String, String>,
    private val which: String,
    private val scope: CoroutineScope,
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
) : Function0<Unit> {
    override fun invoke() {
        val code = pair.first
        // Any value of which other than state or district is treated as a dealer pick.
        when (which) {
            "state" -> {
                lpgState.value = code
                lpgDistrict.value = ""
                extra.value = ""
                lpgDealerName.value = ""
                // Lists are emptied at once so options from the previous state or district cannot
                // stay selectable.
                lpgDistricts.value = emptyList()
                lpgDealers.value = emptyList()
                invalidate(fetched, amount, billRows, fetchErr)
                scope.launch { loadLpgDistricts(code, lpgDistricts) }
            }
            "district" -> {
                lpgDistrict.value = code
                extra.value = ""
                lpgDealerName.value = ""
                lpgDealers.value = emptyList()
                invalidate(fetched, amount, billRows, fetchErr)
                scope.launch { loadLpgDealers(code, lpgState, lpgDealers) }
            }
            else -> {
                extra.value = code
                // If no loaded dealer has this code, the name becomes an empty string.
                lpgDealerName.value = lpgDealers.value.firstOrNull { it.code == code }?.name.orEmpty()
                invalidate(fetched, amount, billRows, fetchErr)
            }
        }
        lpgPick.value = null
    }

}
