package com.business.goter.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.business.goter.data.LpgDealer

/**
 * Draws row i of a LazyColumn of (code, label) pairs; tapping it applies the pick through
 * BbpsItemClickAction.
 */
class BbpsItemContent(
    private val items: List<Pair<String, String>>,
    private val which: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val ink: Color,
    private val lpgState: androidx.compose.runtime.MutableState<String>,
    private val lpgDistrict: androidx.compose.runtime.MutableState<String>,
    private val extra: androidx.compose.runtime.MutableState<String>,
    private val lpgDealerName: androidx.compose.runtime.MutableState<String>,
    private val lpgDistricts: androidx.compose.runtime.MutableState<List<String>>,
    private val lpgDealers: androidx.compose.runtime.MutableState<List<LpgDealer>>,
    private val fetched: androidx.compose.runtime.MutableState<Boolean>,
    private val amount: androidx.compose.runtime.MutableState<String>,
    private val billRows: androidx.compose.runtime.MutableState<List<List<String>>>,
    private val fetchErr: androidx.compose.runtime.MutableState<String>,
    private val lpgPick: androidx.compose.runtime.MutableState<String?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        i: Int,
    ) {
        // i must be a valid index into items.
        val pair: Pair<String, String> = items[i]
        // Keyed on pair, which and scope so the click action is rebuilt only when the row's data
        // or list kind changes; the state holders are the same objects for every row and are not
        // keys.
        val onClick = remember(pair, which, scope) {
            BbpsItemClickAction(
                pair, which, scope, lpgState, lpgDistrict, extra, lpgDealerName, lpgDistricts, lpgDealers, fetched, amount, billRows, fetchErr, lpgPick,
            )
        }
        // Shows the label; the code in pair.first is what gets stored on tap.
        Text(
            text = pair.second,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 13.dp),
            color = ink,
            fontSize = 14.sp,
        )
        // Faint divider between rows.
        HorizontalDivider(
            color = Color(0x11000000),
        )
    }
}
