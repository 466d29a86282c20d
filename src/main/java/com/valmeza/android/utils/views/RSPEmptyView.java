package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmeza.android.utils.style.RSPStyle;

/**
 * Container shown by RSPEmptySupportRecyclerView when its list is empty; its children come from
 * the layout that holds it.
 */
public class RSPEmptyView extends LinearLayout {

    public RSPEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }
}
