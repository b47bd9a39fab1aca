/*
 * Compose screens for account creation, password reset, the list of notices and support contacts.
 * RegisterScreen and ContactUsScreen use the shared AppViewModel's sign-in and branding state.
 * ForgotScreen calls ApiClient directly and keeps its own step state: it moves from entering the
 * mobile to the OTP form once the send succeeds, and leaves after a successful reset.
 * NotificationsScreen shows the notices held in the model's dashboard and loads the dashboard when
 * none is held.
 */
package com.business.goter.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PhoneIphone
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.business.goter.data.ApiClient
import com.business.goter.data.ForgotResendRequest
import com.business.goter.data.ForgotResetRequest
import com.business.goter.data.ForgotSendRequest
import com.business.goter.data.ForgotSendResponse
import com.business.goter.data.RegisterRequest
import com.business.goter.ui.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Register, forgot password, notifications and contact us.

@Composable
fun RegisterScreen(model: AppViewModel, onBack: () -> Unit, onDone: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var mobile by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // A stale login error is not this form's.
    LaunchedEffect(Unit) { model.clearLoginError() }
    ScreenFrame("Create account", onBack) {
        Input("Full name", Icons.Outlined.Person, name, KeyboardType.Text) { name = it }
        Input("Email", Icons.Outlined.Email, email, KeyboardType.Email) { email = it }
        // Keeps digits only, then the first ten. For example, pasting "+91 98765 43210" gives
        // "919876543210", trimmed to "9198765432".
        Input("Mobile number", Icons.Outlined.PhoneIphone, mobile, KeyboardType.Number) { mobile = it.filter(Char::isDigit).take(10) }
        Input("Password", Icons.Outlined.Lock, password, KeyboardType.Password, true) { password = it }
        // The button is disabled while the model is loading, so only one request runs at a time.
        // onDone runs only when a session starts: an OTP challenge sets pendingLoginOtp and calls
        // no callback, so the screen stays.
        Button(onClick = { model.register(RegisterRequest(name, email, mobile, password)) { if (it) onDone() } }, enabled = !model.loading, modifier = Modifier.fillMaxWidth()) {
            Text("Create")
        }
        // Shows the model's shared error, which register failures also set.
        ErrorText(model.loginError)
    }
}

/** Mobile, then the OTP sent to it with the new password; a reset returns to login. */
@Composable
fun ForgotScreen(model: AppViewModel, nav: NavHostController) {
    // Tied to this composition, so leaving the screen cancels any call still running.
    val scope = rememberCoroutineScope()
    // Prefilled with the mobile saved by the last successful sign-in.
    var mobile by remember { mutableStateOf(model.savedMobile) }
    // Null means step one, entering the mobile. The reply, once set, holds the reset token and the
    // message for step two.
    var sent by remember { mutableStateOf<ForgotSendResponse?>(null) }
    var otp by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var err by remember { mutableStateOf<String?>(null) }

    // On Main: the reset pops the back stack, which only the main thread may do.
    fun call(block: suspend () -> Unit) = scope.launch(Dispatchers.Main) {
        // Each call clears the previous error before it runs.
        err = null
        // Retrofit throws for non-2xx replies, so a server rejection sent that way shows the
        // network error, not the server's message.
        try { block() } catch (_: Exception) { err = "Network error. Try again." }
    }

    // Copied to a local so it can be smart-cast; the delegated sent property cannot be.
    val s = sent
    ScreenFrame("Forgot password", { nav.popBackStack() }) {
        if (s == null) {
            Input("Mobile number", Icons.Outlined.PhoneIphone, mobile, KeyboardType.Number) { mobile = it.filter(Char::isDigit).take(10) }
            // On failure err takes the server message, which may be null and then shows nothing.
            Button(onClick = {
                call { ApiClient.service.forgotSend(ForgotSendRequest(mobile)).let { if (it.success) sent = it else err = it.message } }
            }, modifier = Modifier.fillMaxWidth()) { Text("Send OTP") }
        } else {
            Text(s.message.orEmpty(), color = Color(0xFF64748B), fontSize = 13.sp)
            if (s.test_mode) Text("Test mode — use 123456", color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(14.dp))
            // Keeps digits only, then the first six.
            Input("OTP", Icons.Outlined.Lock, otp, KeyboardType.NumberPassword) { otp = it.filter(Char::isDigit).take(6) }
            Input("New password", Icons.Outlined.Lock, password, KeyboardType.Password, true) { password = it }
            Button(onClick = {
                call { ApiClient.service.forgotReset(ForgotResetRequest(s.token.orEmpty(), otp, password)).let { if (it.success) nav.popBackStack() else err = it.message } }
            }, modifier = Modifier.fillMaxWidth()) { Text("Reset password") }
            TextButton(onClick = {
                call { ApiClient.service.forgotResend(ForgotResendRequest(s.token.orEmpty())).let { if (it.success) sent = s.copy(message = it.message) else err = it.message } }
            }) { Text("Resend OTP") }
        }
        // One error line serves both steps.
        ErrorText(err)
    }
}

/** The dashboard's notices, as home holds them. */
@Composable
fun NotificationsScreen(model: AppViewModel, onBack: () -> Unit) {
    // Loads only when the model holds no dashboard, so notices already held are not refreshed
    // here.
    LaunchedEffect(Unit) { if (model.dashboard == null) model.loadDashboard() }
    // A null list means nothing loaded yet or the load failed: no row and no empty text. An empty
    // list shows the text.
    val list = model.dashboard?.notifications
    ScreenFrame("Notifications", onBack) {
        if (list?.isEmpty() == true) Text("No notifications.", color = Color(0xFF64748B))
        list?.forEach {
            Column(Modifier.fillMaxWidth().padding(bottom = 10.dp).background(Color.White).padding(12.dp)) {
                Text(it.title, fontWeight = FontWeight.Bold)
                Text(it.message, color = Color(0xFF475569), fontSize = 13.sp)
                Text(it.date, color = Color(0xFF98A2B3), fontSize = 11.sp)
            }
        }
    }
}

/** One support detail, shown only when branding gives it; tappable when onClick is given. */
@Composable
private fun Detail(label: String, value: String?, onClick: ((String) -> Unit)? = null) {
    // Both the label and the value are skipped for a null or blank value.
    if (value.isNullOrBlank()) return
    Label(label)
    Text(
        value, color = if (onClick != null) MaterialTheme.colorScheme.primary else Color(0xFF0F172A), fontSize = 15.sp,
        modifier = (if (onClick != null) Modifier.clickable { onClick(value) } else Modifier).padding(bottom = 14.dp),
    )
}

@Composable
fun ContactUsScreen(model: AppViewModel, onBack: () -> Unit, onNavigate: (String) -> Unit) {
    // With no branding every detail is hidden and only the complaint button shows.
    val b = model.branding
    val ctx = LocalContext.current
    // With no app for the intent (no dialer) the tap does nothing.
    fun open(action: String, uri: String) = runCatching { ctx.startActivity(Intent(action, Uri.parse(uri))) }
    ScreenFrame("Contact us", onBack) {
        Detail("Phone", b?.support_phone) { open(Intent.ACTION_DIAL, "tel:$it") }
        Detail("WhatsApp", b?.support_whatsapp) { open(Intent.ACTION_VIEW, "https://wa.me/" + it.filter(Char::isDigit)) }
        Detail("Email", b?.support_email) { open(Intent.ACTION_SENDTO, "mailto:$it") }
        Detail("Address", b?.support_address)
        Detail("Hours", b?.support_hours)
        // Passes the route name "complaints" to the caller's navigation.
        Button(onClick = { onNavigate("complaints") }, modifier = Modifier.fillMaxWidth()) { Text("Raise a complaint") }
    }
}
