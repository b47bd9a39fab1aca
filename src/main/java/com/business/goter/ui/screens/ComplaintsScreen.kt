/*
 * Compose screens for support complaints and KYC uploads. Both load their list from ApiClient on
 * first composition. ComplaintsScreen posts a subject, message and transaction id, and on success
 * clears the form and reloads. KycScreen lets the user pick any file for a named document, reads
 * it into memory and sends it as multipart form data with the document name, then reloads the
 * list. Each screen keeps one error string, where empty means no error.
 */
package com.business.goter.ui.screens

import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.business.goter.data.ApiClient
import com.business.goter.data.Complaint
import com.business.goter.data.KycDoc
import com.business.goter.data.RaiseComplaintRequest
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A private overload that edits a MutableState directly, for the forms in this file.
 */
@Composable
private fun Input(label: String, hint: String, value: MutableState<String>) {
    Label(label)
    Field(Icons.Outlined.Edit, MaterialTheme.colorScheme.primary) { BasicField(value.value, { value.value = it }, hint, KeyboardType.Text) }
    Spacer(Modifier.height(12.dp))
}

/** A list row: bold title, grey detail line. */
@Composable
private fun Item(title: String, detail: String) = Column(Modifier.padding(vertical = 8.dp)) {
    Text(title, fontWeight = FontWeight.SemiBold)
    Text(detail, color = Color(0xFF64748B), fontSize = 12.sp)
}

@Composable
fun ComplaintsScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    var list by remember { mutableStateOf(listOf<Complaint>()) }
    val subject = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    val txn = remember { mutableStateOf("") }
    var err by remember { mutableStateOf("") }
    // Exceptions are not caught here; each caller decides what error to show.
    suspend fun load() { list = ApiClient.service.complaints().data }
    // Runs once on first composition; a failed load leaves the list empty and shows the error.
    LaunchedEffect(Unit) { try { load() } catch (_: Exception) { err = "Network error. Try again." } }
    ScreenFrame("Complaints", onBack) {
        Input("Subject", "What went wrong", subject)
        Input("Message", "Describe the problem", message)
        Input("Transaction ID (optional)", "e.g. GT100001", txn)
        // Enabled only when the message is not blank; subject and transaction id may be empty.
        Button(onClick = {
            scope.launch {
                // err takes the value of the whole try expression, so a successful raise resets it
                // to empty.
                err = try {
                    val r = ApiClient.service.raiseComplaint(RaiseComplaintRequest(subject.value, message.value, txn.value))
                    // A rejection with no message falls back to the fixed text.
                    if (!r.success) r.message ?: "Could not raise the complaint."
                    else { subject.value = ""; message.value = ""; txn.value = ""; load(); "" }
                } catch (_: Exception) { "Network error. Try again." }
            }
        }, enabled = message.value.isNotBlank()) { Text("Raise") }
        if (err.isNotEmpty()) Text(err, color = Color(0xFFB42318))
        // A null txn_id is dropped from the detail line. For example, message "Refund missing"
        // with "GT100001" gives "Refund missing · GT100001".
        list.forEach { Item("${it.subject} · ${it.status}", listOfNotNull(it.message, it.txn_id).joinToString(" · ")) }
    }
}

@Composable
fun KycScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    var docs by remember { mutableStateOf(listOf<KycDoc>()) }
    // Kept across activity recreation, so the picker's result still knows which document it is for
    // if the activity is rebuilt while the chooser is open.
    var doc by rememberSaveable { mutableStateOf("") }
    var err by remember { mutableStateOf("") }
    suspend fun load() { docs = ApiClient.service.kyc().data }
    LaunchedEffect(Unit) { try { load() } catch (_: Exception) { err = "Network error. Try again." } }
    // GetContent gives a null uri when the user backs out, and then nothing is sent.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            err = try {
                val cr = ctx.contentResolver
                // Uses the provider's display name when it has one, then the uri's last path
                // segment, then "file".
                val name = cr.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "file"
                // Reads the whole file into memory before sending.
                val bytes = cr.openInputStream(uri)!!.use { it.readBytes() }
                // The document name goes as a plain text part and the bytes as the part named
                // "file", under the chosen name.
                val r = ApiClient.service.uploadKyc(doc.toRequestBody(), MultipartBody.Part.createFormData("file", name, bytes.toRequestBody()))
                // Reloads whether or not the upload was accepted, so the statuses match the
                // server.
                load()
                // An empty string clears the error; a rejection with no message shows the fixed
                // text.
                if (r.success) "" else r.message ?: "Upload failed."
            } catch (_: Exception) { "Network error. Try again." }
        }
    }
    ScreenFrame("KYC", onBack) {
        docs.forEach { d ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A document with a file reads, for example, "submitted · photo.jpg (20480
                // bytes)"; one with no file shows the status alone.
                Column(Modifier.weight(1f)) { Item(d.name, d.status + (d.file_name?.let { " · $it (${d.size} bytes)" } ?: "")) }
                // The document name is set before the picker opens; the result callback reads it.
                Button(onClick = { doc = d.name; picker.launch("*/*") }) { Text("Upload") }
            }
        }
        if (err.isNotEmpty()) Text(err, color = Color(0xFFB42318))
    }
}
