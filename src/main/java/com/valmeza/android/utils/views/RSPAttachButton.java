/*
 * Inflates its own layout into itself, registers itself as the click listener on each of the five
 * source views, and forwards taps to a single ClickListener together with the tapped view's id.
 * The show methods switch single sources between visible and gone, so hidden sources take up no
 * space.
 */
package com.valmeza.android.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.style.RSPStyle;

/**
 * Row of attachment sources (file browser, camera, gallery, video, link). A tap reports the id of
 * the source view.
 */
public class RSPAttachButton extends LinearLayout implements View.OnClickListener {

    public interface ClickListener {
        void onClick(View view, int id);
    }

    private ClickListener clickListener;

    public RSPAttachButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rsp_attach_button, this, true);
        int[] ids = {R.id.browseView, R.id.cameraView, R.id.galleryView, R.id.videoView, R.id.linkView};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Style attributes are applied only when the view is inflated with attributes; with null
        // attrs the default look stays.
        if (attrs != null) RSPStyle.INSTANCE.initStyle(context, this, attrs);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is set are dropped.
        if (clickListener != null) clickListener.onClick(v, v.getId());
    }

    /**
     * Passing null stops the forwarding of taps.
     */
    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void showCamera(boolean show) {
        findViewById(R.id.cameraView).setVisibility(show ? VISIBLE : GONE);
    }

    public void showGallery(boolean show) {
        findViewById(R.id.galleryView).setVisibility(show ? VISIBLE : GONE);
    }

    public void showFileBrowse(boolean show) {
        findViewById(R.id.browseView).setVisibility(show ? VISIBLE : GONE);
    }

    public void showLink(boolean show) {
        findViewById(R.id.linkView).setVisibility(show ? VISIBLE : GONE);
    }
}
