package com.valmeza.android.account.managers.accountlaunchers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.PreferenceKeys;

/**
 * Starts the apps of the suite by their app id. The app itself is started through its launcher
 * activity; another app answers ACTION_LAUNCH_APP on "rflxapp://launch/&lt;appId&gt;".
 */
public class RflxLaunchers {
    public static final String ACTION_LAUNCH_APP = "com.valmeza.android.action.LAUNCH_APP";
    public static final String EXTRA_APP_ID = "APP_ID";
    private static final String TAG = "RflxLaunchers";

    private final Context context;
    private Intent launchIntent;

    public RflxLaunchers(Context context) {
        this.context = context;
    }

    public Intent buildLaunchIntent(int appId) {
        return buildLaunchIntent(appId, false);
    }

    /**
     * appId -1 or the app's own product id gives the app's launcher; clearTask starts it afresh.
     * The intent is kept for launchAppIfExist().
     */
    public Intent buildLaunchIntent(int appId, boolean clearTask) {
        AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
        int productId = prefs.getInt(PreferenceKeys.appId);
        if (productId == -1) {
            productId = prefs.getInt(PreferenceKeys.productId);
        }
        Intent intent;
        if (appId == -1 || appId == productId) {
            intent = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
        } else {
            intent = new Intent(ACTION_LAUNCH_APP, Uri.parse("rflxapp://launch/" + appId));
        }
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        launchIntent = intent;
        return intent;
    }

    /**
     * Starts the intent of the last buildLaunchIntent.
     */
    public boolean launchAppIfExist() {
        return launchAppIfExist(launchIntent);
    }

    public boolean launchAppIfExist(Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LibLogger.INSTANCE.d(TAG, "No app for " + intent);
            return false;
        }
    }

    /**
     * As launchAppIfExist(Intent), telling the user when no app answers.
     */
    public boolean launchAppIfExist(Intent intent, String notFoundTitle, String message, int appId) {
        if (launchAppIfExist(intent)) {
            return true;
        }
        LibLogger.INSTANCE.d(TAG, "App " + appId + " is not installed");
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle(notFoundTitle)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Class name of the app's receiver for LAUNCH, RELOGIN and IS_LOGOUT.
     */
    public void setLogoutPackage(String receiverClassName) {
        AppLevelPreferencesManager.Companion.getInstance().setValue(PreferenceKeys.logoutReceiver, receiverClassName);
    }
}
