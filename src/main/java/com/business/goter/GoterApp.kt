/*
 * Initialises Prefs at process start, before any activity runs.
 */
package com.business.goter

import android.app.Application

class GoterApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Prefs.init(this)
    }
}
