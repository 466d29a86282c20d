/*
 * Keeps a clear icon in the right compound-drawable slot exactly while the field holds text,
 * updated by a watcher after every edit, and treats a finger lifted over that icon's strip as
 * emptying the field.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.style.RSPStyle;

/**
 * EditText with a clear icon at its end, shown while it holds text; touching the icon empties it.
 */
public class RSPEditClearView extends AppCompatEditText {

    private final Drawable clearIcon;

    public RSPEditClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear);
        // setCompoundDrawables uses a drawable's own bounds, so they are set to its intrinsic size
        // here; a missing drawable leaves clearIcon null, with no icon and no touch handling.
        if (clearIcon != null) clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // The watcher misses text set by the superclass constructor, so the icon is matched to it
        // here.
        updateClearIcon();
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Only index 2, the right slot, changes; the other three drawables are put back as they
        // were.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && length() > 0 && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
