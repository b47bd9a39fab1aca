package com.business.goter.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.business.goter.Prefs
import com.business.goter.data.ApiClient
import com.business.goter.data.PasswordRequest
import com.business.goter.data.PinRequest
import com.business.goter.data.ProfileRequest
import com.business.goter.data.RemovePinRequest
import com.business.goter.data.SimpleResponse
import com.business.goter.data.User
import com.business.goter.ui.AppViewModel
import kotlinx.coroutines.launch

@Composable
fun ProfileScreen(onBack: () -> Unit, onNavigate: (String) -> Unit, onLogout: () -> Unit) {
    val scope = rememberCoroutineScope()
    val primary = MaterialTheme.colorScheme.primary
    var user by remember { mutableStateOf<User?>(null) }
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var current by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    var bio by remember { mutableStateOf(Prefs.biometric) }
    // The last result, shown under the part of the form (at) that asked for it.
    var at by remember { mutableStateOf("") }
    var ok by remember { mutableStateOf(false) }
    var msg by remember { mutableStateOf("") }

    suspend fun load() {
        user = ApiClient.service.me().data?.also { name = it.name; email = it.email.orEmpty() }
    }
    LaunchedEffect(Unit) { runCatching { load() } }

    fun send(part: String, call: suspend () -> SimpleResponse) {
        at = part
        scope.launch {
            try {
                val r = call()
                ok = r.success
                msg = r.message.orEmpty()
                if (r.success) load()
            } catch (_: Exception) {
                ok = false
                msg = "Network error. Try again."
            }
        }
    }

    val result: @Composable (String) -> Unit = { if (at == it) Text(msg, color = if (ok) primary else Color(0xFFB42318), fontSize = 13.sp) }

    ScreenFrame("Profile", onBack) {
        user?.let {
            Text(it.name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text("Mobile: ${it.mobile}\nEmail: ${it.email.orEmpty()}\nReferral code: ${it.referral_code.orEmpty()}\nValid till: ${it.valid_till.orEmpty()}")
        }
        Spacer(Modifier.height(16.dp))
        Label("Name")
        Field(Icons.Outlined.Person, primary) { BasicField(name, { name = it }, "Your name", KeyboardType.Text) }
        Label("Email")
        Field(Icons.Outlined.Email, primary) { BasicField(email, { email = it }, "Your email", KeyboardType.Email) }
        Button({ send("profile") { ApiClient.service.updateProfile(ProfileRequest(name, email)) } }) { Text("Save profile") }
        result("profile")

        Spacer(Modifier.height(16.dp))
        Label("Current password")
        Field(Icons.Outlined.Lock, primary) { BasicField(current, { current = it }, "Current password", KeyboardType.Password, PasswordVisualTransformation()) }
        Label("New password")
        Field(Icons.Outlined.Lock, primary) { BasicField(password, { password = it }, "At least 6 characters", KeyboardType.Password, PasswordVisualTransformation()) }
        Button({ send("password") { ApiClient.service.changePassword(PasswordRequest(current, password)) } }) { Text("Change password") }
        result("password")

        Spacer(Modifier.height(16.dp))
        Label("4-digit PIN")
        Field(Icons.Outlined.Lock, primary) {
            BasicField(pin, { pin = it.filter(Char::isDigit).take(4) }, "4-digit PIN", KeyboardType.NumberPassword, PasswordVisualTransformation())
        }
        Row {
            Button({ send("pin") { ApiClient.service.setPin(PinRequest(pin)) } }) { Text("Set PIN") }
            if (user?.has_pin == true) TextButton({ send("pin") { ApiClient.service.removePin(RemovePinRequest(pin)) } }) { Text("Remove PIN") }
        }
        result("pin")

        Row(Modifier.fillMaxWidth().toggleable(bio) { bio = it; Prefs.biometric = it }, verticalAlignment = Alignment.CenterVertically) {
            Text("Biometric unlock", Modifier.weight(1f))
            Switch(bio, null)
        }
        listOf("KYC" to "kyc", "Refer" to "referral", "Contact" to "contact", "Complaints" to "complaints").forEach { (label, route) ->
            TextButton({ onNavigate(route) }) { Text(label) }
        }
        Button(onLogout, Modifier.fillMaxWidth()) { Text("Log out") }
    }
}

@Composable
fun ReferralScreen(model: AppViewModel, appName: String, onBack: () -> Unit) {
    LaunchedEffect(Unit) { model.refreshUser() }
    val code = model.user?.referral_code.orEmpty()
    val ctx = LocalContext.current
    ScreenFrame("Refer", onBack) {
        Label("Your referral code")
        Text(code, color = MaterialTheme.colorScheme.primary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        Button({
            ctx.startActivity(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Join $appName with my referral code $code"))
        }, Modifier.fillMaxWidth(), enabled = code.isNotEmpty()) { Text("Share") }
    }
}
