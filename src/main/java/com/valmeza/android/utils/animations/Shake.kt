/*
 * Shakes a view sideways with a translate animation whose interpolator swings it back and forth.
 * Chain setDuration before start, because start reads the duration at that moment.
 */
package com.valmeza.android.utils.animations

import android.content.Context
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

/** Shakes a view sideways, e.g. to point at a field that needs input. */
class Shake(private val context: Context, private val view: View) {

    private var duration: Long = 500

    fun setDuration(duration: Long): Shake {
        this.duration = duration
        return this
    }

    fun start() {
        val distance = 8 * context.resources.displayMetrics.density
        val animation = TranslateAnimation(0f, distance, 0f, 0f)
        animation.duration = duration
        // Four sine cycles over the duration, so the offset swings between plus and minus distance
        // four times.
        animation.interpolator = CycleInterpolator(4f)
        view.startAnimation(animation)
    }
}
