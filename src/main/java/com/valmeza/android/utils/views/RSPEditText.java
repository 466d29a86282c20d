/*
 * Lets a layout declare an AppCompatEditText that RSPStyle sets up from its XML attributes; with
 * null attributes, as from code, that step is skipped.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.valmeza.android.utils.style.RSPStyle;

/**
 * AppCompatEditText styled by the RFLX_STYLE attributes.
 */
public class RSPEditText extends AppCompatEditText {

    public RSPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }
}
