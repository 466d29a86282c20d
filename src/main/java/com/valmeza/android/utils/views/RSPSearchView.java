/*
 * Inflates an icon, an input and a clear button into itself; a watcher on the input shows the
 * clear button only while there is text and passes each resulting string to the listener, so
 * typing, the clear button and setText all reach it the same way. setImageTint recolours both
 * images and keeps the colour for its getter.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.style.RSPStyle;

/**
 * Search box: an icon, an input and a clear button. Every change of the text goes to the listener.
 */
public class RSPSearchView extends LinearLayout {

    public interface SearchTextListener {
        void onSearchText(@NonNull String s);
    }

    private final EditText searchEdit;
    private final ImageView searchIcon;
    private final ImageView searchClear;
    private SearchTextListener textListener;
    private int imageTint;

    public RSPSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rsp_search_view, this, true);
        searchEdit = findViewById(R.id.searchEdit);
        searchIcon = findViewById(R.id.searchIcon);
        searchClear = findViewById(R.id.searchClear);
        // Hidden until the first change, since only the watcher shows it.
        searchClear.setVisibility(GONE);
        searchClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the input goes through the watcher, which hides this button and sends
                // "" to the listener.
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                // With no listener set the change is not kept anywhere, so a listener set later
                // hears only later edits.
                if (textListener != null) textListener.onSearchText(s.toString());
            }
        });
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }

    public void setTextListener(SearchTextListener listener) {
        textListener = listener;
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public void setTextColor(int color) {
        searchEdit.setTextColor(color);
    }

    public String getHint() {
        CharSequence hint = searchEdit.getHint();
        // A null hint comes back as "", so callers never get null.
        return hint == null ? "" : hint.toString();
    }

    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    public int getImageTint() {
        return imageTint;
    }

    public void setImageTint(int color) {
        imageTint = color;
        // SRC_IN keeps each image's shape, its alpha, and fills it with the tint colour.
        searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        searchClear.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
