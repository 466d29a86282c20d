/*
 * Resolves named theme colors into a cache of color ints and applies them to views, tabs, text
 * highlights and the status bar. loadStyle parses each name-to-code entry, falls back to built-in
 * defaults when a code does not parse, stores the result in the shared colorCache and writes the
 * raw code to secured preferences. loadSavedStyle refills the cache from those preferences when it
 * is empty. initStyle reads custom XML attributes of a view and routes each one to a private
 * setter that looks colors up in the cache. Every lookup returns white for a name not yet cached,
 * so a load has to happen before views are styled.
 */
package com.valmeza.android.utils.style

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.utils.R
import com.valmeza.android.utils.highlight.HighlightDescriptor
import com.valmeza.android.utils.highlight.HighlightMarker
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPCircularProgress
import com.valmeza.android.utils.views.RSPRadioButton
import com.valmeza.android.utils.views.RSPSearchView

import java.util.HashMap
import java.util.regex.Pattern

object RSPStyle {

    const val TAG = "RSPStyle"

    /**
     * Shared by every caller of this object. loadStyle fills it and invalidate empties it, and it
     * only ever holds names paired with a parsed value.
     */
    private val colorCache = HashMap<String, Int>()

    /**
     * Looks up an already parsed color by its name. A name that was never loaded yields
     * Color.WHITE rather than null.
     */
    private fun getColor(color: String): Int = (if (colorCache.containsKey(color))
        colorCache[color]
    else
        Color.WHITE)!!

    /**
     * Fallback for a name whose stored code cannot be parsed. Most known names map to a color
     * resource, while RED, BLACK and WHITE return constants without touching resources. Any other
     * name returns 0, which is a fully transparent color int.
     */
    private fun getDefaultColor(context: Context, color: String): Int {
        val resId = when (color) {
            RSPColor.HEADER_COLOR.color -> R.color.HEADER_COLOR
            RSPColor.POSITIVE_ACTION_COLOR.color -> R.color.POSITIVE_ACTION_COLOR
            RSPColor.NEGATIVE_ACTION_COLOR.color -> R.color.NEGATIVE_ACTION_COLOR
            RSPColor.HEADER_TEXT_COLOR.color -> R.color.HEADER_TEXT_COLOR
            RSPColor.COLOR_ACCENT.color -> R.color.colorAccent
            RSPColor.GRAY.color -> R.color.gray
            RSPColor.DARK_GRAY.color -> R.color.dark_gray
            RSPColor.RED.color -> return Color.RED
            RSPColor.BLACK.color -> return Color.BLACK
            RSPColor.WHITE.color -> return Color.WHITE
            RSPColor.TINT_COLOR.color -> R.color.blue_color_picker
            else -> return 0
        }
        return ContextCompat.getColor(context, resId)
    }

    /**
     * A leading '#' is added when missing, so "FF0000" and "#FF0000" both parse to red. An empty
     * or malformed code makes Color.parseColor throw, and the name's default is used instead.
     */
    private fun parseColor(context: Context, color: String, colorCode: String): Int = try {
        Color.parseColor(if (colorCode.startsWith("#")) colorCode else "#$colorCode")
    } catch (e: Exception) {
        getDefaultColor(context, color)
    }

    /**
     * Builds a rounded background that shows the color at 60% of its alpha while pressed; an
     * opaque alpha of 255 becomes 153.
     */
    private fun selectorBackgroundColor(@ColorInt defaultColor: Int): StateListDrawable {
        val states = StateListDrawable()
        val defaultDrawable = GradientDrawable()
        defaultDrawable.setColor(defaultColor)
        defaultDrawable.cornerRadius = 5f
        val pressedDrawable = GradientDrawable()
        pressedDrawable.setColor(adjustAlpha(defaultColor, 0.6f))
        pressedDrawable.cornerRadius = 5f
        // The pressed state must be added first, because a StateListDrawable uses the first
        // matching entry and the empty state set added next matches every state.
        states.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
        states.addState(intArrayOf(), defaultDrawable)
        return states
    }

    /**
     * "0" or "positive" picks the positive action color, and "1" or "negative" picks the negative
     * one. Any other value returns without changing the background.
     */
    private fun setBtnSelectorColor(view: View, actionType: String) {
        if (!TextUtils.isEmpty(actionType)) {
            val rspColor = when (actionType) {
                "0", "positive" -> RSPColor.POSITIVE_ACTION_COLOR

                "1", "negative" -> RSPColor.NEGATIVE_ACTION_COLOR

                else -> return
            }
            view.background = selectorBackgroundColor(getColor(rspColor.color))
        }
    }

    /**
     * Only a TabLayout is affected; unselected tab text is fixed to gray whatever color is given.
     */
    private fun setSelectionColor(view: View, color: String) {
        if (view is TabLayout) {
            view.setSelectedTabIndicatorColor(getColor(color))
            view.setTabTextColors(Color.GRAY, getColor(color))
        }
    }

    private fun setTextColor(v: View, color: String) {
        if (v is TextView) {
            v.setTextColor(getColor(color))
        } else if (v is RSPSearchView) {
            v.setTextColor(getColor(color))
        }
    }

    /**
     * The first matching type wins, and views of any other type are left untouched. A circular
     * progress view takes the color as its own color plus a background at half that alpha.
     */
    private fun setTintColor(v: View, color: String) {
        if (v is ImageView) {
            v.setColorFilter(getColor(color), PorterDuff.Mode.SRC_IN)
        } else if (v is RSPCircularProgress) {
            v.color = getColor(color)
            v.setBackgroundColor(adjustAlpha(getColor(color), 0.5f))
        } else if (v is RSPSearchView) {
            v.imageTint = getColor(color)
        } else if (v is RSPRadioButton) {
            v.buttonTint = getColor(color)
        }
    }

    /**
     * Scales only the alpha channel and rounds it, so a factor between 0 and 1 keeps alpha within
     * 0 to 255. For example, 255 with factor 0.5 gives 128, since 127.5 rounds up.
     */
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int {
        val alpha = Math.round(Color.alpha(color) * factor)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * Works in HSV and scales only the value component, so hue and saturation stay the same; a
     * value of 1.0 with factor 0.25 becomes 0.75.
     */
    fun darkenColor(@ColorInt color: Int, factor: Float): Int {
        val hsvColor = FloatArray(3)
        Color.colorToHSV(color, hsvColor)
        hsvColor[2] = hsvColor[2] * (1f - factor)
        return Color.HSVToColor(hsvColor)
    }

    /**
     * Public lookup by enum, using the same cache and white fallback as the private string
     * overload.
     */
    fun getColor(rspColor: RSPColor): Int = (if (colorCache.containsKey(rspColor.color))
        colorCache[rspColor.color]
    else
        Color.WHITE)!!

    /**
     * Reads the global HighlightDescriptor state and does nothing unless highlighting is applied
     * and a search key is set. For example, key "ab" with ignore-case on the text "Ab cab" marks
     * ranges 0 to 2 and 4 to 6.
     */
    fun highLightText(textView: TextView) {
        if (HighlightDescriptor.isApplied && !TextUtils.isEmpty(HighlightDescriptor.searchKey)) {
            // searchKey is quoted, so it is matched literally and regex metacharacters have no
            // effect.
            val pattern = Pattern.compile((if (HighlightDescriptor.isIgnoreCase) "(?i)" else "") + Pattern.quote(HighlightDescriptor.searchKey))
            val str = textView.text.toString()
            // The view's current text is taken as plain text, so spans it already had are dropped
            // while its line breaks and entities stay as they are.
            val mSpannableString = SpannableString(str)
            val mMatcher = pattern.matcher(mSpannableString.toString())
            // Every non-overlapping match gets both a yellow background span and a black
            // foreground span over the same range.
            while (mMatcher.find()) {
                mSpannableString.setSpan(BackgroundColorSpan(Color.YELLOW), mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                mSpannableString.setSpan(ForegroundColorSpan(Color.BLACK), mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // BufferType.SPANNABLE stores the text as a Spannable, so the spans set above are
            // kept.
            textView.setText(mSpannableString, TextView.BufferType.SPANNABLE)
        }
    }

    /**
     * Applies each supported RFLX_STYLE attribute in turn, taking colors from the cache, so
     * loadStyle or loadSavedStyle should run first. If the attributes cannot be obtained, the
     * method returns at once and applies nothing.
     */
    fun initStyle(context: Context, view: View, attrs: AttributeSet) {
        val a: TypedArray
        try {
            a = context.theme.obtainStyledAttributes(attrs, R.styleable.RFLX_STYLE, 0, 0)
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            return
        }

        // Each attribute is handled in its own try block, so a failing attribute is logged and the
        // remaining ones are still applied.
        try {
            val st = a.getString(R.styleable.RFLX_STYLE_RFLX_TEXT_COLOR)
            if (!TextUtils.isEmpty(st)) {
                setTextColor(view, st!!)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        try {
            val st = a.getString(R.styleable.RFLX_STYLE_RFLX_BACKGROUND_COLOR)
            if (!TextUtils.isEmpty(st)) {
                view.setBackgroundColor(getColor(st!!))
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        // Runs after the background color, so when both attributes are set the pressed-state
        // selector replaces the plain background.
        try {
            val st = a.getString(R.styleable.RFLX_STYLE_RFLX_CLICK_ACTION)
            if (!TextUtils.isEmpty(st)) {
                setBtnSelectorColor(view, st!!)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        try {
            val st = a.getString(R.styleable.RFLX_STYLE_RFLX_TINT_COLOR)
            if (!TextUtils.isEmpty(st)) {
                setTintColor(view, st!!)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        try {
            val st = a.getString(R.styleable.RFLX_STYLE_RFLX_SELECTION_COLOR)
            if (!TextUtils.isEmpty(st)) {
                setSelectionColor(view, st!!)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        // A failure here is logged but not rethrown.
        try {
            // Only text views are highlighted, and only while a highlight is active. A view that
            // also implements HighlightMarker is registered as well.
            if (view is TextView && HighlightDescriptor.isApplied) {
                val st: String? = a.getString(R.styleable.RFLX_STYLE_RFLX_HIGHLIGHT)

                if (st != null) {
                    // "0" marks the view for search highlighting
                    if ("0".equals(st, true)) {
                        highLightText(view)
                        if (view is HighlightMarker) {
                            (view as HighlightMarker).registerForHighlight()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

        // Reached after every block, because each one catches its own exceptions; the TypedArray
        // must not be used after recycling.
        a.recycle()
    }

    /**
     * The next loadSavedStyle call reloads from preferences; until then every lookup returns
     * white.
     */
    fun invalidate() {
        colorCache.clear()
    }

    /**
     * Scales the HSV value up by 1 plus the factor, so a value of 0.5 with factor 0.2 becomes 0.6.
     */
    fun lightenColor(@ColorInt color: Int, factor: Float): Int {
        val hsvColor = FloatArray(3)
        Color.colorToHSV(color, hsvColor)
        hsvColor[2] = hsvColor[2] * (factor + 1f)
        return Color.HSVToColor(hsvColor)
    }

    @JvmOverloads
    fun loadSavedStyle(context: Context, reset: Boolean = false) {
        if (reset) {
            invalidate()
        }
        if (colorCache.isEmpty()) {
            try {
                val prefs = SecuredSharedPreferences.getPrefs(context, RSPStyle::class.java.name, Context.MODE_PRIVATE)
                val map = HashMap<String, String>()
                // Only header, positive, negative and tint have saved values. Every other name
                // gets an empty code, so parseColor falls back to that name's default.
                map[RSPColor.HEADER_COLOR.color] = prefs.getString("HEADER_COLOR", "")!!
                map[RSPColor.HEADER_TEXT_COLOR.color] = ""
                map[RSPColor.POSITIVE_ACTION_COLOR.color] = prefs.getString("POSITIVE_ACTION_COLOR", "")!!
                map[RSPColor.NEGATIVE_ACTION_COLOR.color] = prefs.getString("NEGATIVE_ACTION_COLOR", "")!!
                map[RSPColor.COLOR_ACCENT.color] = ""
                map[RSPColor.RED.color] = ""
                map[RSPColor.BLACK.color] = ""
                map[RSPColor.WHITE.color] = ""
                map[RSPColor.GRAY.color] = ""
                map[RSPColor.DARK_GRAY.color] = ""
                map[RSPColor.TINT_COLOR.color] = prefs.getString("LIGHT_TINT", "")!!
                loadStyle(context, map)
            } catch (e: Exception) {
                // A failure is logged, and the cache keeps whatever loadStyle had stored before
                // it.
                RflxLoggerUtil.logException(TAG, e)
            }

        }
    }

    /**
     * Each entry overwrites its cached value and is saved with its name as the preference key,
     * while names not in the map keep their cached values. The cache changes at once, but apply
     * writes the preferences asynchronously.
     */
    fun loadStyle(context: Context, colors: HashMap<String, String>) {
        val prefs = SecuredSharedPreferences.getPrefs(context, RSPStyle::class.java.name, Context.MODE_PRIVATE)
        val editor = prefs.edit()

        for ((key, value) in colors) {
            colorCache[key] = (parseColor(context, key, value))
            editor.putString(key, value)
        }

        editor.apply()
    }

    fun setStatusBarColor(activity: Activity) {
        // Uses the cached header color, which is white when nothing is loaded.
        setStatusBarColor(activity, getColor(RSPColor.HEADER_COLOR.color))
    }

    fun setStatusBarColor(activity: Activity, @ColorInt statusBarColor: Int) {
        try {
            // Status bar color exists only from Lollipop on, so earlier versions are left
            // untouched. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the window to paint the
            // status bar with the given color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = statusBarColor
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }

    }


}
