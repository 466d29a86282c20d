/*
 * Keeps the account values in AppLevelPreferencesManager: build numbers from the package info, the
 * registration code and its flag, and the session expiry stored as a decimal string.
 * validateUserData reads the expiry together with the session token and ends a logged-in session
 * that has expired or lost its token.
 */
package com.valmeza.android.account.managers.validators;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;

/**
 * Keeps the account state of the device consistent: build number, registration code and the
 * session expiry.
 */
public class AccountValidator {
    private static final String EXPIRES_ON = "expiresOn";

    private final Context context;

    public AccountValidator(Context context) {
        // A null context falls back to the one from ResourceHandler.
        this.context = context != null ? context : ResourceHandler.getContext();
    }

    /**
     * Stores the build number shown in the More tab, e.g. "4.2" and "4.2.117".
     */
    public void initializeAccount() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes "", so the display value would then start with ".";
            // versionCode 117 with "4.2" gives "4.2.117".
            String versionName = info.versionName == null ? "" : info.versionName;
            AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
            prefs.setValue(PreferenceKeys.appBuildNum, versionName);
            prefs.setValue(PreferenceKeys.appDisplayBuildNum, versionName + "." + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package must always be found, so a lookup failure is turned into an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends a session that has expired or whose data is gone.
     */
    public void validateUserData() {
        AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
        // Does nothing unless the app is marked as logged in.
        if (!prefs.getBoolean(PreferenceKeys.appIsLogin)) {
            return;
        }
        String expiresOn = prefs.getString(EXPIRES_ON);
        // "-1", "0" or an unset value never expire; "1000" is earlier than now and so counts as
        // expired. A non-numeric value throws NumberFormatException.
        boolean expired = !TextUtils.isEmpty(expiresOn) && Long.parseLong(expiresOn) > 0
                && Long.parseLong(expiresOn) < System.currentTimeMillis();
        // Even an unexpired session ends when its auth token is empty.
        if (expired || TextUtils.isEmpty(RSPSession.getInstance().getAuthToken())) {
            RSPSession.getInstance().clearSessionData();
            prefs.setValue(PreferenceKeys.appIsLogin, false);
        }
    }

    public void updateRegistrationCode(String registrationCode) {
        AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
        prefs.setValue(PreferenceKeys.qrRegistrationCode, registrationCode);
        // The flag becomes true whatever code is passed in.
        prefs.setValue(PreferenceKeys.isRegistrationCodeExist, true);
    }

    /**
     * expiresOn is a time in milliseconds; -1 means the session does not expire.
     */
    public void updateExpiresOn(long expiresOn) {
        // Stored as text because the preferences manager has no long setter; validateUserData
        // parses it back.
        AppLevelPreferencesManager.Companion.getInstance().setValue(EXPIRES_ON, String.valueOf(expiresOn));
    }
}
