/*
 * Hosts the whole app in a single activity whose Compose content is built from one shared
 * AppViewModel. App derives the theme from the model's branding and wraps the navigation graph in
 * UpdateGate, so the update dialog can overlay every route. AppNav starts at splash, maps each
 * route string to a screen, and watches the model's login flag to send the user back to login when
 * a session ends. Every screen receives the same model instance and nav controller, so state set
 * on one route is visible on the others.
 */
package com.business.goter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.screens.BbpsScreen
import com.business.goter.ui.screens.ForgotScreen
import com.business.goter.ui.screens.GooglePlayScreen
import com.business.goter.ui.screens.HomeScreen
import com.business.goter.ui.screens.PayScreen
import com.business.goter.ui.screens.RechargeScreen

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Compose content replaces a view layout; App is the single root for every screen.
        setContent {
            App()
        }
    }
}

/** The whole app: one view model, the brand's primary colour, the update gate over the graph. */
@Composable
fun App() {
    val model: AppViewModel = viewModel()
    // Any colour string parseColor rejects, such as a malformed hex, becomes null through
    // runCatching, so the default light scheme is used instead of crashing.
    val primary = model.branding?.primary_color?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
    MaterialTheme(colorScheme = if (primary != null) lightColorScheme(primary = primary) else lightColorScheme()) {
        UpdateGate(model) { AppNav(model) }
    }
}

/**
 * Navigation graph — one Activity, multiple full-screen routes.
 */
@Composable
private fun AppNav(model: AppViewModel) {
    val nav = rememberNavController()
    // The branding name wins when present; otherwise the model's own name is used.
    val appName = model.branding?.app_name ?: model.appName

    // If a live session drops, return to login.
    val wasLoggedIn = remember { mutableStateOf(model.loggedIn) }
    // The effect reruns whenever loggedIn changes. The check must run before the update below, or
    // a true-to-false change would never be seen.
    LaunchedEffect(model.loggedIn) {
        if (wasLoggedIn.value && !model.loggedIn) {
            // popUpTo(0) clears the whole back stack, so back cannot return to a logged-in screen.
            nav.navigate("login") { popUpTo(0) }
        }
        wasLoggedIn.value = model.loggedIn
    }

    NavHost(navController = nav, startDestination = "splash") {
        // These route helpers return a content lambda, which is called at once with the
        // destination's receiver and back stack entry.
        composable("splash") { SplashRoute(appName, model, nav)(this, it) }
        composable("login") { LoginRouteContent(model, nav)(this, it) }
        composable("register") { RegisterRouteContent(model, nav)(this, it) }
        composable("forgot") { ForgotScreen(model, nav) }

        composable("home") { HomeScreen(model, nav) }

        // The {type} segment is a path argument, so for example "recharge/mobile" matches this
        // route.
        composable("recharge/{type}") { RechargeScreen(model, nav) }
        composable("bbps") { BbpsScreen(model, nav) }
        composable("pay") { PayScreen(model, nav) }
        composable("googleplay") { GooglePlayScreen(model, nav) }
        composable("dmt") { DmtRoute(nav)(this, it) }

        composable("addmoney") { AddMoneyRoute(model, nav)(this, it) }
        // The amount travels in the route itself, as in "checkout/500".
        composable("checkout/{amount}") { CheckoutRoute(model, nav)(this, it) }
        composable("history") { HistoryRoute(nav)(this, it) }
        composable("wallet") { WalletRoute(model, nav)(this, it) }
        composable("earnings") { EarningsRoute(nav)(this, it) }
        composable("commission") { CommissionRoute(nav)(this, it) }
        composable("downline") { DownlineRoute(model, nav)(this, it) }
        composable("complaints") { ComplaintsRouteContent(nav)(this, it) }

        composable("contact") { ContactUsRouteContent(model, nav)(this, it) }
        composable("notifications") { NotificationsRouteContent(model, nav)(this, it) }
        composable("kyc") { KycRouteContent(nav)(this, it) }
        composable("referral") { ReferralRouteContent(model, appName, nav)(this, it) }
        composable("profile") { ProfileRouteContent(nav, model)(this, it) }
    }
}

/**
 * Wraps the whole app: shows an update prompt from branding.update, and
 * blocks the app with a non-dismissable dialog when a forced update is
 * required (min_code above the installed build).
 */
@Composable
private fun UpdateGate(
    model: AppViewModel,
    content: @Composable () -> Unit,
) {
    // Content is drawn first, so the dialog sits on top of whichever route is showing.
    content()
    val u = model.branding?.update ?: return
    // Both conditions must hold: with force true but min_code 3, the prompt is not forced, and it
    // shows only if latest_code exceeds 3.
    val force = u.force && u.min_code > 3
    val available = u.latest_code > 3
    // This flag lives only while this composable stays in composition, so the optional prompt can
    // return after recreation.
    var dismissed by remember { mutableStateOf(false) }
    // Forced updates always reach the dialog. An optional one is skipped once dismissed or when no
    // newer code exists.
    if (!force && (!available || dismissed)) return
    val ctx = LocalContext.current
    AlertDialog(
        onDismissRequest = { if (!force) dismissed = true },
        properties = DialogProperties(
            dismissOnBackPress = !force,
            dismissOnClickOutside = !force,
        ),
        title = { Text(if (force) "Update required" else "Update available") },
        text = {
            Text(u.message ?: "A new version is available. Please update to continue.")
        },
        confirmButton = {
            TextButton(onClick = {
                u.url?.takeIf { it.isNotBlank() }?.let {
                    // Any failure to open the link is ignored, and the dialog stays open.
                    try {
                        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    } catch (_: Exception) {}
                }
            }) { Text("Update now") }
        },
        dismissButton = if (force) null else ({
            // This button exists only for optional updates. It hides the prompt until the flag
            // resets.
            TextButton(onClick = { dismissed = true }) { Text("Later") }
        }),
    )
}
