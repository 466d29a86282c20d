/*
 * A base fragment for a pager page that keeps a tab title and icon and wraps the page content in a
 * frame with a hidden progress overlay. A subclass's onCreateView returns the frame from
 * addIntoMainView; after that, showProgressBar and stopProgressBar toggle the overlay until
 * onDestroyView drops it. showProgress and stopProgress go to the shared RSPProgressDialog
 * instead, using the context saved in onAttach.
 */
package com.valmeza.android.utils.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeza.android.utils.dialogs.RSPProgressDialog;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

/**
 * A page of a view pager with a tab title and icon. Pages put their content through
 * {@link #addIntoMainView}, which adds an in-page progress overlay ({@link #showProgressBar});
 * {@link #showProgress} blocks the whole screen instead.
 */
public class PagerFragment extends Fragment {

    /**
     * Set in onAttach, so it is null before attachment; RSPProgressDialog then finds no activity
     * and shows nothing.
     */
    protected Context context;
    private String title;
    private int icon;
    private View progressLayout;
    private TextView progressText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public View addIntoMainView(LayoutInflater inflater, ViewGroup container, View content) {
        Context ctx = inflater.getContext();
        FrameLayout mainView = new FrameLayout(ctx);
        mainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout overlay = new LinearLayout(ctx);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        // A clickable overlay takes every touch, so the content underneath can't be tapped while
        // it shows.
        overlay.setClickable(true);
        overlay.setVisibility(View.GONE);
        ProgressBar progressBar = new ProgressBar(ctx);
        // The indeterminate drawable may be null, so the tint is applied only when one exists.
        if (progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable().setTint(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR));
        }
        overlay.addView(progressBar);
        progressText = new TextView(ctx);
        progressText.setGravity(Gravity.CENTER);
        overlay.addView(progressText);
        // A FrameLayout draws later children above earlier ones, so this overlay, added second,
        // covers the content.
        mainView.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // A second call replaces both view fields, so only the newest frame's overlay is
        // controlled.
        progressLayout = overlay;
        return mainView;
    }

    /**
     * Blocks the whole screen; a repeat call over the same activity only changes the dialog's
     * message.
     */
    public void showProgress(String msg) {
        RSPProgressDialog.INSTANCE.show(context, msg);
    }

    public void stopProgress() {
        RSPProgressDialog.INSTANCE.stop(context);
    }

    /**
     * Does nothing before addIntoMainView or after onDestroyView. A null or empty msg hides the
     * text and keeps just the spinner.
     */
    public void showProgressBar(String msg) {
        if (progressLayout == null) return;
        progressText.setText(msg);
        progressText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void stopProgressBar() {
        if (progressLayout != null) progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a first creation, so the hook runs only when state was saved.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    /** Called with the saved state once the page's view state is restored. */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the views keeps the fragment from holding the destroyed view tree. Progress-bar
        // calls do nothing until addIntoMainView runs again.
        progressLayout = null;
        progressText = null;
    }
}
