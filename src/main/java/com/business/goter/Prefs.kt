package com.business.goter

import android.content.Context
import android.content.SharedPreferences

/** What must outlive the process: the session token, the saved mobile and the biometric switch. */
object Prefs {
    /**
     * init must run before any property here is read or set; until then every access throws.
     */
    private lateinit var sp: SharedPreferences

    fun init(ctx: Context) {
        sp = ctx.getSharedPreferences("goter", Context.MODE_PRIVATE)
    }

    /**
     * Null means no saved session; putting null removes the key.
     */
    var token: String?
        get() = sp.getString("token", null)
        set(v) = sp.edit().putString("token", v).apply()

    var mobile: String
        get() = sp.getString("mobile", "").orEmpty()
        set(v) = sp.edit().putString("mobile", v).apply()

    var biometric: Boolean
        get() = sp.getBoolean("biometric", false)
        set(v) = sp.edit().putBoolean("biometric", v).apply()
}
