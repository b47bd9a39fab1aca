package com.business.goter

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extends FragmentActivity rather than ComponentActivity, so Compose UI can still host
        // fragment-based APIs.
        setContent {
            App()
        }
    }
}
