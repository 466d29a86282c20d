package com.valmeza.android.account.managers.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences private to the app; callers pass hex-encoded names for what they keep hidden.
 */
public final class SecuredSharedPreferences {
    private SecuredSharedPreferences() {
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return getPrefs(context, name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
