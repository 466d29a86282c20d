/*
 * Inflates its row layout into itself, keeps the title, selection and progress children, and
 * passes taps on the categoryLayout child to a single listener as this view's own id, so one
 * listener can serve several rows told apart by id.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.style.RSPStyle;

/**
 * A row with a title and the current selection. A tap on the row reports this view's id.
 */
public class RSPItemSelectionView extends LinearLayout {

    public interface OnViewClickListener {
        void onRowViewClicked(int viewId);
    }

    private final TextView itemTitle;
    private final TextView itemSelection;
    private final ProgressBar itemProgress;
    private OnViewClickListener listener;

    public RSPItemSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rsp_item_selection_view, this, true);
        itemTitle = findViewById(R.id.itemTitle);
        itemSelection = findViewById(R.id.itemSelection);
        itemProgress = findViewById(R.id.itemProgress);
        findViewById(R.id.categoryLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read at tap time, so a later setId is what gets reported; with no
                // listener the tap is dropped, and a view with no id reports View.NO_ID.
                if (listener != null) listener.onRowViewClicked(getId());
            }
        });
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        itemTitle.setText(title);
    }

    public void setSelectionText(String selection) {
        itemSelection.setText(selection);
    }

    /**
     * The progress bar and the selection text swap places; GONE rather than INVISIBLE lets the bar
     * take the text's space, and stopProgressBar swaps them back.
     */
    public void showProgressBar() {
        itemProgress.setVisibility(VISIBLE);
        itemSelection.setVisibility(GONE);
    }

    public void stopProgressBar() {
        itemProgress.setVisibility(GONE);
        itemSelection.setVisibility(VISIBLE);
    }
}
