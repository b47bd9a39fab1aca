/*
 * Fetches districts for the given value and stores the response data; a thrown exception is
 * swallowed, which keeps the old list.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.MutableState

import com.business.goter.data.ApiClient

internal suspend fun loadLpgDistricts(value: String, lpgDistrictsState: MutableState<List<String>>) {
    try {
        val resp = ApiClient.service.lpgDistricts(value)
        setLpgDistricts(lpgDistrictsState, resp.data)
    } catch (_: Exception) {}
}
