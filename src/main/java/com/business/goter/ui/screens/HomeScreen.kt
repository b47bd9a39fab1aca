package com.business.goter.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel

/** Label and route of each tile on home. */
private val tiles = listOf(
    "Mobile" to "recharge/mobile", "DTH" to "recharge/dth", "Google Play" to "googleplay",
    "Bill Pay" to "bbps", "Money Transfer" to "dmt", "Fund Request" to "pay",
    "Add Money" to "addmoney", "Wallet" to "wallet", "History" to "history",
    "Earnings" to "earnings", "Commission" to "commission", "Downline" to "downline",
    "Complaints" to "complaints", "KYC" to "kyc", "Refer" to "referral",
    "Contact" to "contact", "Profile" to "profile",
)

/** Rupees with two decimals, as every screen shows money. */
internal fun money(v: Double) = "₹%.2f".format(v)

@Composable
fun HomeScreen(model: AppViewModel, nav: NavHostController) {
    LaunchedEffect(Unit) { model.loadDashboard(); model.refreshUser() }
    val d = model.dashboard
    val primary = MaterialTheme.colorScheme.primary
    Column(Modifier.fillMaxSize().background(Color(0xFFF4F6FB)).verticalScroll(rememberScrollState())) {
        Column(Modifier.fillMaxWidth().background(primary).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Hi, ${model.user?.name ?: ""}", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = { nav.navigate("notifications") }) { Icon(Icons.Outlined.Notifications, "Notifications", tint = Color.White) }
            }
            Text("Wallet balance", color = Color.White.copy(.8f), fontSize = 12.sp)
            Text(money(d?.balance ?: model.user?.balance ?: 0.0), color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text("Today: sales ${money(d?.today_sales ?: 0.0)} · commission ${money(d?.today_commission ?: 0.0)} · ${d?.today_count ?: 0} txns",
                color = Color.White, fontSize = 12.sp)
        }
        tiles.chunked(3).forEach { row ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                row.forEach { (label, route) ->
                    Box(
                        Modifier.weight(1f).height(64.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
                            .clickable { nav.navigate(route) },
                        contentAlignment = Alignment.Center,
                    ) { Text(label, color = primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold) }
                }
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
