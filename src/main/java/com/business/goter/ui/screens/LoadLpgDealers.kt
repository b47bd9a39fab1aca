/*
 * Fetches dealers for the current LPG state value plus the given value and stores the response
 * data; any exception leaves the previous dealer list unchanged.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.MutableState

import com.business.goter.data.ApiClient
import com.business.goter.data.LpgDealer

internal suspend fun loadLpgDealers(value: String, lpgStateState: MutableState<String>, lpgDealersState: MutableState<List<LpgDealer>>) {
    try {
        val resp = ApiClient.service.lpgDealers(getLpgState(lpgStateState), value)
        setLpgDealers(lpgDealersState, resp.data)
    } catch (_: Exception) {}
}
