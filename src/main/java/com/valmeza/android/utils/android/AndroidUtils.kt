package com.valmeza.android.utils.android

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Locale

object AndroidUtils {

    private const val LANG_PREFS = "rflx_language"
    private const val LANG_KEY = "LANG_CODE"
    /** Request code of [requestPermission]; activities match it in onRequestPermissionsResult. */
    private const val PERMISSION_REQUEST_CODE = 52

    private val AVATAR_COLORS = intArrayOf(
        0xFFE57373.toInt(), 0xFFF06292.toInt(), 0xFFBA68C8.toInt(), 0xFF9575CD.toInt(),
        0xFF7986CB.toInt(), 0xFF64B5F6.toInt(), 0xFF4DB6AC.toInt(), 0xFF81C784.toInt(),
        0xFFFFB74D.toInt(), 0xFFA1887F.toInt()
    )

    /** Applies a language code such as "en", "fr_CA" or "pt-BR" to the app's resources. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun setDeviceLocale(context: Context, langCode: String?) {
        if (TextUtils.isEmpty(langCode)) return
        val parts = langCode!!.split('_', '-')
        val locale = if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /** The language chosen for the app, or the device language when none was chosen. */
    @JvmStatic
    fun getLanguagePref(context: Context): String =
        context.getSharedPreferences(LANG_PREFS, Context.MODE_PRIVATE)
            .getString(LANG_KEY, null) ?: Locale.getDefault().language

    @JvmStatic
    fun setLanguagePref(context: Context, langCode: String?) {
        context.getSharedPreferences(LANG_PREFS, Context.MODE_PRIVATE).edit()
            .putString(LANG_KEY, langCode).apply()
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }

    /** Up to two initials, e.g. "jane doe" gives "JD" and "Jane" gives "J". */
    @JvmStatic
    fun setupInitials(name: String?): String {
        if (name.isNullOrBlank()) return ""
        return name.trim().split(Regex("\\s+")).take(2)
            .joinToString("") { it.substring(0, 1).uppercase(Locale.getDefault()) }
    }

    /** A fixed avatar colour for a name, the same for the same name. */
    @JvmStatic
    fun generateColor(name: String?): Int {
        if (name.isNullOrEmpty()) return Color.GRAY
        return AVATAR_COLORS[Math.floorMod(name.hashCode(), AVATAR_COLORS.size)]
    }

    /** Tablet layouts: smallest width of 600dp or more. */
    @JvmStatic
    fun isTab(context: Context?): Boolean =
        context != null && context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        if (context == null || TextUtils.isEmpty(message)) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * True when [permission] is already granted. Otherwise asks for it (request code 52) and
     * returns false; the answer arrives in the activity's onRequestPermissionsResult.
     */
    @JvmStatic
    fun requestPermission(activity: Activity, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(activity, arrayOf(permission), PERMISSION_REQUEST_CODE)
        return false
    }
}
