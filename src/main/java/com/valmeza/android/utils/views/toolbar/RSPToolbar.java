package com.valmeza.android.utils.views.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.utils.style.RSPStyle;

/**
 * Toolbar styled by the RFLX_STYLE attributes (header colour by default in the layouts).
 */
public class RSPToolbar extends Toolbar {

    public RSPToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }
}
