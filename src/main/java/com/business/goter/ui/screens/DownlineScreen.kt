package com.business.goter.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel

@Composable
fun DownlineScreen(vm: AppViewModel, onBack: () -> Unit) { ScreenFrame("DownlineScreen", {}) { Text("TODO") } }

/** Loads the members and stats of the user's downline into the screen's states. */
internal suspend fun reloadDownline(
    role: androidx.compose.runtime.MutableState<String>,
    members: androidx.compose.runtime.MutableState<List<com.business.goter.data.Member>>,
    stats: androidx.compose.runtime.MutableState<com.business.goter.data.DownlineStats>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
) {
    loading.value = true
    try {
        val r = com.business.goter.data.ApiClient.service.downline()
        role.value = r.role.orEmpty(); members.value = r.data; stats.value = r.stats
    } catch (_: Exception) {
    } finally { loading.value = false }
}
