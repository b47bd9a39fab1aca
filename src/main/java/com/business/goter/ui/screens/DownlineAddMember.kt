/*
 * Sends the add-member form to the downline API and reports the outcome through caller-owned
 * Compose state. Name, email and mobile are trimmed while the password is sent as typed; success
 * clears showAdd, sets a toast and reloads the list, failure fills err with the server message or
 * a fallback, and busy is reset to false on every exit.
 */
package com.business.goter.ui.screens

import androidx.compose.runtime.MutableState
import com.business.goter.data.AddMemberRequest
import com.business.goter.data.ApiClient
import com.business.goter.data.DownlineStats
import com.business.goter.data.Member

internal suspend fun addDownlineMember(
    name: MutableState<String>,
    email: MutableState<String>,
    mobile: MutableState<String>,
    pass: MutableState<String>,
    showAdd: MutableState<Boolean>,
    toast: MutableState<String>,
    role: MutableState<String>,
    members: MutableState<List<Member>>,
    stats: MutableState<DownlineStats>,
    loading: MutableState<Boolean>,
    err: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    try {
        val r = ApiClient.service.downlineAddMember(
            AddMemberRequest(name.value.trim(), email.value.trim(), mobile.value.trim(), pass.value),
        )
        if (r.success) {
            showAdd.value = false
            toast.value = r.message ?: "Member added."
            // The reload sits inside the try, so an exception thrown while reloading also ends in
            // the network error message.
            reloadDownline(role, members, stats, loading)
        } else {
            err.value = r.message ?: "Could not add member."
        }
    } catch (_: Exception) {
        err.value = "Network error. Try again."
    } finally {
        busy.value = false
    }
}
