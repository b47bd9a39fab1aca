/*
 * Renders the sign-in screen and passes its input to AppViewModel, which owns loading, errors,
 * saved-session and biometric flags and the pending OTP challenge; the screen itself keeps only
 * field text and toggles in remembered state. On entry a biometric prompt may start at once.
 * Otherwise the user picks the PIN or OTP tab, fills in the mobile number plus a PIN or password,
 * and submit() calls the matching view-model login with a callback that runs onLoggedIn only when
 * it reports true. Whenever the view model holds a pending OTP, a dialog is drawn over the form.
 * Label, Field, BasicField and SegTab are small layout helpers shared by these inputs.
 */
package com.business.goter.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.PhoneIphone
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import coil.compose.AsyncImage
import com.business.goter.ui.AppViewModel
import com.business.goter.ui.BiometricAuth

@Composable
fun LoginScreen(
    vm: AppViewModel,
    onLoggedIn: () -> Unit,
    onForgot: () -> Unit,
    onRegister: () -> Unit,
) {
    // Seeded from vm.savedMobile once: remember has no key, so a later change to savedMobile does
    // not replace what is in the field. Because this is remember rather than rememberSaveable,
    // every value here resets when the screen leaves composition or the activity is recreated.
    var mobile by remember { mutableStateOf(vm.savedMobile) }
    var password by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    // Starts false, so the first view is the password form under the OTP tab.
    var usePin by remember { mutableStateOf(false) }
    var showPassword by remember { mutableStateOf(false) }
    // Gates the biometric pill below together with the session and availability checks.
    var showBio by remember { mutableStateOf(true) }

    val ctx = LocalContext.current
    // Null when the context is not a FragmentActivity; every biometric path checks this and does
    // nothing in that case.
    val activity = ctx as? FragmentActivity
    // Checked once and cached for as long as the screen stays composed, so enrolling a fingerprint
    // while it is open is not picked up.
    val bioAvailable = remember { BiometricAuth.isAvailable(ctx) }

    val primary = MaterialTheme.colorScheme.primary
    // Moves each colour channel 28% of the way toward black, so a channel at 1.0 ends at 1.0 + (0
    // − 1) × 0.28 = 0.72. The header and both sign-in buttons share this gradient.
    val deep = lerp(primary, Color.Black, 0.28f)  // darkened brand, smooth gradient
    val gradBrush = Brush.verticalGradient(listOf(primary, deep))

    // The branding name wins when branding is loaded; otherwise the view model's own appName is
    // used. It feeds the header, the logo description and the biometric prompt title.
    val appName = vm.branding?.app_name ?: vm.appName
    val logo = vm.branding?.logo

    // Shared by the buttons and the keyboard Done action. The loading guard matters for the
    // keyboard path, which ignores the button's enabled flag, so repeated Done presses cannot
    // start a second request.
    fun submit() {
        if (vm.loading) return
        // Clears any stale error before every attempt, so a banner left from a failed try
        // disappears once the user submits again.
        vm.clearLoginError()
        if (usePin) {
            // Mirrors the PIN button's enabled rule; with incomplete input the Done key silently
            // does nothing. Typed mobile input is capped at ten digits, so this check only passes
            // at exactly ten.
            if (mobile.length >= 10 && pin.length == 4) vm.loginPin(mobile, pin) { if (it) onLoggedIn() }
        } else {
            // Password mode accepts any non-blank password, so a value made only of spaces is
            // rejected. A false result leaves the user here; surfacing the error is up to the view
            // model.
            if (mobile.length >= 10 && password.isNotBlank()) vm.login(mobile, password) { if (it) onLoggedIn() }
        }
    }

    // The prompt title carries appName. Success goes through vm.unlockWithBiometric, which decides
    // whether to call onLoggedIn. An error message is shown in the same banner as login errors.
    fun runBiometric() {
        if (activity != null) {
            BiometricAuth.authenticate(activity, "Unlock $appName", "Confirm it's you to continue",
                onSuccess = { vm.unlockWithBiometric(onLoggedIn) },
                onError = { msg -> vm.setLoginError(msg) })
        }
    }

    // Prompt for biometric unlock on entry when a saved session allows it
    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition, not on recomposition. It needs a saved
        // session, biometrics enabled in the view model, and hardware available.
        if (vm.hasSavedSession && vm.biometricEnabled && bioAvailable) runBiometric()
    }

    // The whole form scrolls as one column, so the card stays reachable when the keyboard shrinks
    // the window.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).background(Color(0xFFF4F6FB))) {

        // ── Brand header (gradient) — logo + welcome sit on the colour ──
        Column(
            Modifier.fillMaxWidth().background(gradBrush).padding(start = 24.dp, end = 24.dp, top = 40.dp, bottom = 26.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(48.dp).clip(RoundedCornerShape(14.dp)).background(Color.White.copy(.18f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null or blank logo URL falls back to the app name's first letter. If
                    // appName is empty, take(1) yields an empty string and the box shows nothing.
                    if (!logo.isNullOrBlank()) {
                        AsyncImage(model = logo, contentDescription = appName, modifier = Modifier.size(34.dp))
                    } else {
                        Text(appName.take(1).uppercase(), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    }
                }
                Spacer(Modifier.width(11.dp))
                Column {
                    Text(appName, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    // Uses a fixed tagline when branding has none.
                    Text(vm.branding?.tagline ?: "Recharge · Bills · Payout", color = Color.White.copy(.8f), fontSize = 11.sp)
                }
            }
            Spacer(Modifier.height(22.dp))
            Text("Welcome back", color = Color.White, fontSize = 23.sp, fontWeight = FontWeight.Bold)
            Text("Sign in to your account", color = Color.White.copy(.85f), fontSize = 13.sp)
        }

        // ── Card (overlaps header) ──
        Surface(
            Modifier.fillMaxWidth().offset(y = (-18).dp),
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
            color = Color.White,
        ) {
            Column(Modifier.padding(horizontal = 24.dp).padding(top = 22.dp, bottom = 28.dp)) {
                // Shown for any login error: a failed password, PIN or OTP call, or a biometric
                // error passed through setLoginError.
                if (vm.loginError != null) {
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(11.dp)).background(Color(0xFFFEF2F2))
                            .border(1.dp, Color(0xFFFEE2E2), RoundedCornerShape(11.dp)).padding(11.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Outlined.Info, null, tint = Color(0xFFE23A52), modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(8.dp))
                        Text(vm.loginError!!, color = Color(0xFFB42318), fontSize = 12.sp, fontWeight = FontWeight.Medium)
                    }
                    Spacer(Modifier.height(14.dp))
                }

                // Expiry / suspension banner — shown red when blocked
                val expired = vm.isExpired && (vm.expiryMessage != null || vm.loginError != null)
                // Needs vm.isExpired plus at least one message. loginError takes precedence over
                // expiryMessage, so the same error text can appear in both this banner and the one
                // above.
                if (expired) {
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFFFEF2F2)).border(1.dp, Color(0xFFFEE2E2), RoundedCornerShape(12.dp))
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Outlined.Info, null, tint = Color(0xFFE23A52), modifier = Modifier.size(17.dp))
                        Spacer(Modifier.width(9.dp))
                        Text(
                            vm.loginError ?: vm.expiryMessage ?: "Your account needs attention",
                            color = Color(0xFFB42318), fontSize = 12.sp, fontWeight = FontWeight.Bold,
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                }

                // Biometric quick unlock pill — shown when enabled, on PIN view
                if (showBio && usePin && vm.hasSavedSession && vm.biometricEnabled && bioAvailable && activity != null) {
                    // Shown only on the PIN tab and only when every biometric precondition holds.
                    // The activity != null check smart-casts the local val, which lets the Unlock
                    // button below pass it without a null check.
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(primary.copy(.08f))
                            .border(1.dp, primary.copy(.25f), RoundedCornerShape(14.dp)).padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Outlined.Fingerprint, null, tint = primary, modifier = Modifier.size(22.dp))
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text("Unlock with biometric", color = Color(0xFF101828), fontWeight = FontWeight.Bold, fontSize = 13.sp)
                            Text("Use fingerprint or face to sign in", color = Color(0xFF98A2B3), fontSize = 10.sp)
                        }
                        // Repeats runBiometric's call: same title, subtitle, success and error
                        // handling.
                        TextButton(onClick = {
                            BiometricAuth.authenticate(activity, "Unlock $appName", "Confirm it's you to continue",
                                onSuccess = { vm.unlockWithBiometric(onLoggedIn) },
                                onError = { vm.setLoginError(it) })
                        }) { Text("Unlock", color = primary, fontWeight = FontWeight.Bold, fontSize = 12.sp) }
                    }
                    Spacer(Modifier.height(14.dp))
                }

                // Segmented PIN / OTP switch
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0xFFEEF1F5)).padding(4.dp),
                ) {
                    // Switching tabs clears the error but keeps both the PIN and password text,
                    // since each lives in its own state.
                    SegTab("🔐  PIN", usePin, primary, Modifier.weight(1f)) {
                        usePin = true; vm.clearLoginError()
                    }
                    SegTab("📱  OTP", !usePin, primary, Modifier.weight(1f)) {
                        usePin = false; vm.clearLoginError()
                    }
                }
                Spacer(Modifier.height(18.dp))

                Label("Mobile number")
                // "+91" is only drawn as a prefix; it never becomes part of mobile, so the view
                // model receives just the ten local digits.
                Field(Icons.Outlined.PhoneIphone, primary, prefix = "+91") {
                    // Strips non-digits and then truncates, so pasting "98765-43210" stores
                    // "9876543210". The field uses BasicField's default ImeAction.Next, so there
                    // is no Done handler here.
                    BasicField(mobile, { mobile = it.filter(Char::isDigit).take(10) }, "Enter mobile number", KeyboardType.Number)
                }
                Spacer(Modifier.height(14.dp))

                if (usePin) {
                    Label("4-digit PIN")
                    Field(Icons.Outlined.Lock, primary, trailing = {
                        TextButton(onClick = onForgot) { Text("Forgot?", color = primary, fontSize = 12.sp, fontWeight = FontWeight.Medium) }
                    }) {
                        // Keeps only digits and at most four of them, matching the pin.length == 4
                        // check in submit().
                        BasicField(
                            pin, { pin = it.filter(Char::isDigit).take(4) }, "Enter 4-digit PIN",
                            KeyboardType.NumberPassword, visualTransformation = PasswordVisualTransformation(),
                            imeAction = ImeAction.Done,
                            onDone = { submit() },
                        )
                    }
                    Spacer(Modifier.height(20.dp))
                    // Same condition as submit(), so the button and the keyboard accept exactly
                    // the same input.
                    Button(
                        onClick = { submit() }, enabled = !vm.loading && mobile.length >= 10 && pin.length == 4,
                        modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(14.dp), contentPadding = PaddingValues(0.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = Color.White),
                    ) {
                        // The gradient fills the whole button because the button above sets zero
                        // content padding and a transparent container colour.
                        Box(Modifier.fillMaxSize().background(gradBrush), contentAlignment = Alignment.Center) {
                            Text(if (vm.loading) "Signing in…" else "Sign in", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                } else {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Label("Password")
                        Spacer(Modifier.weight(1f))
                        TextButton(onClick = onForgot) { Text("Forgot password?", color = primary, fontSize = 12.sp, fontWeight = FontWeight.Medium) }
                    }
                    Field(Icons.Outlined.Lock, primary, trailing = {
                        IconButton(onClick = { showPassword = !showPassword }) { Icon(if (showPassword) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility, null, tint = Color(0xFF667085)) }
                    }) {
                        // The password is stored unfiltered and untrimmed. The eye icon toggles
                        // between masked and plain display; the underlying text is unchanged.
                        BasicField(
                            password, { password = it }, "Enter your password",
                            KeyboardType.Password, visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                            imeAction = ImeAction.Done,
                            onDone = { submit() },
                        )
                    }
                    Spacer(Modifier.height(20.dp))
                    // Same rule as the password branch of submit().
                    Button(
                        onClick = { submit() }, enabled = !vm.loading && mobile.length >= 10 && password.isNotBlank(),
                        modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(14.dp), contentPadding = PaddingValues(0.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = Color.White),
                    ) {
                        Box(Modifier.fillMaxSize().background(gradBrush), contentAlignment = Alignment.Center) {
                            Text(if (vm.loading) "Signing in…" else "Sign in", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }

                Spacer(Modifier.height(18.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                    Text("New here?  ", color = Color(0xFF667085), fontSize = 13.sp)
                    // Only the "Create account" text is clickable, not the "New here?" prefix.
                    Text("Create account →", color = primary, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(onClick = onRegister))
                }
            }
        }
    }

    // OTP dialog
    vm.pendingLoginOtp?.let { pending ->
        var code by remember(pending.token) { mutableStateOf("") }
        // Shown whenever vm.pendingLoginOtp is non-null. The code field is remembered under
        // pending.token, so a new challenge starts from an empty field. Dismissing the dialog or
        // tapping Cancel calls vm.cancelLoginOtp. Verify needs at least four digits, and the field
        // accepts at most six.
        AlertDialog(
            onDismissRequest = vm::cancelLoginOtp,
            confirmButton = {
                Button(onClick = { vm.verifyLoginOtp(code) { if (it) onLoggedIn() } }, enabled = !vm.loading && code.length >= 4) {
                    // Reflects vm.loading, which is shared with the main sign-in buttons.
                    Text(if (vm.loading) "Verifying…" else "Verify")
                }
            },
            dismissButton = { TextButton(onClick = vm::cancelLoginOtp) { Text("Cancel") } },
            title = { Text("Enter OTP") },
            text = {
                Column {
                    // A server-supplied message wins. Otherwise the masked number is shown, or a
                    // generic phrase when that is null too.
                    Text(pending.message ?: "OTP sent to ${pending.masked ?: "your number"}", color = Color(0xFF64748B), fontSize = 13.sp)
                    if (pending.testMode) {
                        Spacer(Modifier.height(4.dp))
                        Text("Test mode — use 123456", color = primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                    Spacer(Modifier.height(12.dp))
                    OutlinedTextField(value = code, onValueChange = { code = it.filter(Char::isDigit).take(6) }, modifier = Modifier.fillMaxWidth(), singleLine = true, label = { Text("OTP") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), shape = RoundedCornerShape(12.dp))
                    // Verification errors appear here, separate from loginError, so the form
                    // banners behind the dialog stay unchanged.
                    vm.otpError?.let {
                        Spacer(Modifier.height(8.dp))
                        Text(it, color = Color(0xFFDC2626), fontSize = 12.sp)
                    }
                }
            },
            shape = RoundedCornerShape(18.dp),
        )
    }
}

/**
 * Draws one half of the PIN/OTP switch. Its width comes from the weight modifier the caller passes
 * in, and a selected tab gets a white background, brand-coloured bold text and the visual
 * selection.
 */
@Composable
private fun SegTab(label: String, sel: Boolean, primary: Color, m: Modifier, onClick: () -> Unit) = Box(
    m.clip(RoundedCornerShape(9.dp)).background(if (sel) Color.White else Color.Transparent)
        .clickable { onClick() }.padding(vertical = 9.dp),
    contentAlignment = Alignment.Center,
) { Text(label, color = if (sel) primary else Color(0xFF94A3B8), fontSize = 13.sp, fontWeight = if (sel) FontWeight.Bold else FontWeight.Medium) }

@Composable
internal fun Label(text: String) = Text(text, color = Color(0xFF64748B), fontSize = 11.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(bottom = 6.dp))

/**
 * Wraps an input in a rounded row: icon, optional prefix text, the content in a weighted box that
 * takes all remaining width, then an optional trailing slot. err swaps the border and icon to red
 * and thickens the border from 1dp to 1.5dp. End padding drops from 14dp to 2dp whenever a
 * trailing slot is given.
 */
@Composable internal fun Field(icon: ImageVector, primary: Color, err: Boolean = false, prefix: String? = null, trailing: (@Composable () -> Unit)? = null, content: @Composable () -> Unit) {
    val border = if (err) Color(0xFFDC2626) else Color(0xFFE7ECF3)
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(13.dp)).background(Color(0xFFF7F9FC))
            .border(BorderStroke(if (err) 1.5.dp else 1.dp, border), RoundedCornerShape(13.dp)).padding(start = 14.dp, end = if (trailing != null) 2.dp else 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = if (err) Color(0xFFDC2626) else primary, modifier = Modifier.size(20.dp))  // brand-coloured
        Spacer(Modifier.width(10.dp))
        if (prefix != null) { Text(prefix, color = Color(0xFF475569), fontSize = 15.sp, fontWeight = FontWeight.SemiBold); Spacer(Modifier.width(8.dp)) }
        Box(Modifier.weight(1f).padding(vertical = 14.dp), contentAlignment = Alignment.TopStart) { content() }
        trailing?.invoke()
    }
}

/**
 * Single-line text field with a placeholder. Both the Done and Go keyboard actions call onDone.
 * The default imeAction is Next, so callers must pass Done for onDone to be reachable.
 */
@Composable internal fun BasicField(value: String, onValueChange: (String) -> Unit, placeholder: String, keyboardType: KeyboardType, visualTransformation: VisualTransformation = VisualTransformation.None, enabled: Boolean = true, imeAction: ImeAction = ImeAction.Next, onDone: () -> Unit = {}) {
    BasicTextField(
        value = value, onValueChange = onValueChange, enabled = enabled, singleLine = true,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = KeyboardActions(onDone = { onDone() }, onGo = { onDone() }),
        textStyle = TextStyle(color = Color(0xFF0F172A), fontSize = 15.sp),
        decorationBox = { inner ->
            Box(contentAlignment = Alignment.TopStart) {
                // The placeholder shows only while value is empty and is drawn in the same box as
                // the inner field, so the cursor sits over it.
                if (value.isEmpty()) Text(placeholder, color = Color(0xFFA0AAB8), fontSize = 15.sp)
                inner()
            }
        },
    )
}
