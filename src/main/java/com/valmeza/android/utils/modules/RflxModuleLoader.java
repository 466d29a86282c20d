package com.valmeza.android.utils.modules;

import android.content.Context;
import android.os.Bundle;

import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.appswitcher.fragments.AppSwitcherFragment;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Base of a feature module: keeps the application context it was loaded with, and gives the
 * "More" screen its menu entries.
 */
public abstract class RflxModuleLoader {

    private static final String TAG = "RflxModuleLoader";

    private WeakReference<Context> contextWrapper;

    protected RflxModuleLoader() {
    }

    public void loadModule(Context context, Bundle bundle) {
        contextWrapper = new WeakReference<>(context.getApplicationContext());
        GlobalData.init(context);
    }

    public WeakReference<Context> getContextWrapper() {
        return contextWrapper;
    }

    /** Loads the saved style and checks that the module's server (its url id) is configured. */
    public void initialization(Context context, int urlId) {
        RSPStyle.INSTANCE.loadSavedStyle(context);
        if (!new UrlUtils(context).isUrlExist(urlId)) {
            RflxLoggerUtil.INSTANCE.e(TAG, "No server configured for url id " + urlId);
        }
    }

    /**
     * Menu entries common to all modules: Logout (which the More screen moves last);
     * modules add their own after these.
     */
    public ArrayList<AppModel> getAppModelList() {
        ArrayList<AppModel> list = new ArrayList<>();
        AppModel logout = new AppModel(AppSwitcherFragment.LOGOUT_APP_ID, contextWrapper.get().getString(R.string.LOGOUT));
        logout.setApp(false);
        list.add(logout);
        return list;
    }

    public AppModel getListSeparator() {
        AppModel divider = new AppModel(0, "");
        divider.setDivider(true);
        return divider;
    }

    public abstract ArrayList<AppModel> addViewTypesList();

    public abstract RSPNetworkAdapterHelper getNetworkAdapterHelper();
}
