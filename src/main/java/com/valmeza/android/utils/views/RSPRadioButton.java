/*
 * Lets a layout declare a radio button that RSPStyle sets up from its attributes, with a tint
 * property whose setter applies one colour to the button.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.valmeza.android.utils.style.RSPStyle;

/**
 * RadioButton whose button takes a single tint colour (RSPStyle sets it from RFLX_TINT_COLOR).
 */
public class RSPRadioButton extends AppCompatRadioButton {

    private int buttonTint;

    public RSPRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }

    public int getButtonTint() {
        return buttonTint;
    }

    public void setButtonTint(int color) {
        buttonTint = color;
        // valueOf gives the same colour for every state, checked or not, and CompoundButtonCompat
        // applies it on older platform levels too.
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color));
    }
}
