/*
 * One process-wide instance over the "rflx_app_prefs" preferences. A missing key reads as false,
 * -1 or "", and writes are applied asynchronously.
 */
package com.valmeza.android.account.managers.validators

import android.content.Context
import android.content.SharedPreferences

import com.valmeza.android.account.managers.derivative.ResourceHandler

/**
 * App-wide flags and values, keyed by the names in PreferenceKeys.
 */
class AppLevelPreferencesManager private constructor() {
    /**
     * The context is fetched on every access, so the singleton holds none itself.
     */
    private val prefs: SharedPreferences
        get() = ResourceHandler.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getInt(key: String): Int = prefs.getInt(key, -1)

    /**
     * A null stored string is also returned as "".
     */
    fun getString(key: String): String = prefs.getString(key, "") ?: ""

    fun setValue(key: String, value: Boolean) {
        // apply makes the value visible to readers at once but writes it to disk later.
        prefs.edit().putBoolean(key, value).apply()
    }

    fun setValue(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    companion object {
        private const val PREFS_NAME = "rflx_app_prefs"
        private val instance = AppLevelPreferencesManager()

        fun getInstance(): AppLevelPreferencesManager = instance
    }
}
