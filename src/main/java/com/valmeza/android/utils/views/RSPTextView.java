package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valmeza.android.utils.highlight.HighlightMarker;
import com.valmeza.android.utils.style.RSPStyle;

/**
 * TextView styled by the RFLX_STYLE attributes. Once registered for highlight, every new text is
 * highlighted again with the current search key.
 */
public class RSPTextView extends AppCompatTextView implements HighlightMarker {

    private boolean highlight;
    private boolean applying;

    public RSPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }

    @Override
    public void registerForHighlight() {
        highlight = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // highLightText calls setText itself, so the flag stops the recursion
        if (highlight && !applying) {
            applying = true;
            RSPStyle.INSTANCE.highLightText(this);
            applying = false;
        }
    }
}
