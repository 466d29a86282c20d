package com.valmeza.android.account.managers.validators;

import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * The JWT token the app holds for its account (PreferenceKeys.appJWTToken).
 */
public class JWTTokenValidator {
    private final Context context;

    public JWTTokenValidator(Context context) {
        this.context = context;
    }

    public String getJwtAuthToken() {
        return AppLevelPreferencesManager.Companion.getInstance().getString(PreferenceKeys.appJWTToken);
    }

    /**
     * Drops the token here and, when the token came from an Android account, from its cache too.
     */
    public void invalidateAuthToken(String authToken) {
        AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
        String accountType = prefs.getString(PreferenceKeys.appJWTAccountType);
        if (!TextUtils.isEmpty(accountType)) {
            AccountManager.get(context).invalidateAuthToken(accountType, authToken);
        }
        if (authToken != null && authToken.equals(getJwtAuthToken())) {
            prefs.setValue(PreferenceKeys.appJWTToken, "");
            prefs.setValue(PreferenceKeys.appJWTTokenFetch, "");
        }
    }
}
