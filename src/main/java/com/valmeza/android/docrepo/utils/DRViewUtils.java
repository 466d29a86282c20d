/*
 * Helpers that mirror a view horizontally, set its alpha or set its rotation, and do nothing when
 * the view is null.
 */
package com.valmeza.android.docrepo.utils;

import android.view.View;

import androidx.annotation.FloatRange;

public class DRViewUtils {
    /**
     * Sets scaleX to -1, so repeated calls keep the view mirrored rather than toggling it.
     */
    public void flipImage(View view) {
        if (view != null)
            view.setScaleX(-1);
    }

    public void setAlpha(View view, @FloatRange(from = 0f, to = 1f) float alpha) {
        if (view != null)
            view.setAlpha(alpha);
    }

    public void setRoation(View view, float rotation) {
        if (view != null)
            view.setRotation(rotation);
    }
}
