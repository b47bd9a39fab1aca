package com.business.goter.data

import com.business.goter.Prefs
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client. The base URL is a setting (system property goter.api), pointed at this
 * machine; the saved session token goes on every call, and a 401 ends the session.
 */
object ApiClient {
    /**
     * Setting a new URL drops the cached service, so the next access builds one against it.
     */
    var baseUrl: String = System.getProperty("goter.api") ?: "http://127.0.0.1:8080/api/"
        set(v) { field = v; built = null }

    /** Called after a 401 has dropped the token; the view model ends the session. */
    var onUnauthorized: () -> Unit = {}

    /**
     * Null until first use and after a base URL change; service builds and caches it.
     */
    private var built: ApiService? = null

    val service: ApiService
        get() = built ?: Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val req = chain.request().newBuilder()
                // The token is read per request, so signing in or out takes effect without a
                // rebuild.
                Prefs.token?.let { req.header("Authorization", "Bearer $it") }
                chain.proceed(req.build()).also {
                    // Only a 401 while a token is held clears it and fires the hook. This runs on
                    // OkHttp's thread, not main.
                    if (it.code == 401 && Prefs.token != null) { Prefs.token = null; onUnauthorized() }
                }
            }.build())
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ApiService::class.java).also { built = it }
}
