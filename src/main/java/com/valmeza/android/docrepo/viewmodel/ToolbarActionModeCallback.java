package com.valmeza.android.docrepo.viewmodel;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.view.ActionMode;

import com.valmeza.android.docrepo.R;

/**
 * Action mode shown while documents are selected; its menu holds the download action. Subclasses
 * handle prepare, item clicks and the end of the mode.
 */
public abstract class ToolbarActionModeCallback implements ActionMode.Callback {
    private final Context context;

    public ToolbarActionModeCallback(Context context) {
        this.context = context;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        new MenuInflater(context).inflate(R.menu.toolbar_action_mode_menu, menu);
        return true;
    }
}
