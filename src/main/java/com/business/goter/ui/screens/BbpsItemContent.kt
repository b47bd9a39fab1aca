package com.business.goter.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.business.goter.data.Biller
import com.business.goter.data.LpgDealer

class BbpsItemContent(
    private val items: List<Biller>,
    private val ink: Color,
    private val billerState: MutableState<Biller?>,
    private val billerOpenState: MutableState<Boolean>,
    private val billerQueryState: MutableState<String>,
    private val numberState: MutableState<String>,
    private val extraState: MutableState<String>,
    private val lpgStateState: MutableState<String?>,
    private val lpgDistrictState: MutableState<String?>,
    private val lpgDealerNameState: MutableState<String?>,
    private val lpgDistrictsState: MutableState<List<String>>,
    private val lpgDealersState: MutableState<List<LpgDealer>>,
    private val fetchedState: MutableState<Boolean>,
    private val amountState: MutableState<String>,
    private val billRowsState: MutableState<List<List<String>>>,
    private val fetchErrState: MutableState<String?>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items; the list must match the count given to the lazy list.
        val item = items[index]
        Text(
            item.name.orEmpty(),
            color = ink,
            fontSize = 14.sp,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Picking a biller resets everything that depended on the previous one, so
                    // stale numbers or dealers never carry over.
                    setBiller(billerState, item)
                    setBillerOpen(billerOpenState, false)
                    setBillerQuery(billerQueryState, "")
                    // clear all dependent state
                    setNumber(numberState, "")
                    setExtra(extraState, "")
                    // These nullable fields are set to an empty string, not null, so checks for
                    // null will not see them as cleared.
                    setLpgState(lpgStateState, "")
                    setLpgDistrict(lpgDistrictState, "")
                    setLpgDealerName(lpgDealerNameState, "")
                    // Cleared lists force districts and dealers to be loaded again for the new
                    // biller.
                    setLpgDistricts(lpgDistrictsState, emptyList())
                    setLpgDealers(lpgDealersState, emptyList())
                    // invalidate fetch state
                    invalidate(fetchedState, amountState, billRowsState, fetchErrState)
                }
                .padding(horizontal = 0.dp, vertical = 13.dp)
        )
        // The divider is drawn outside the clickable text, so tapping it does nothing.
        HorizontalDivider(color = Color(0x11000000))
    }
}
