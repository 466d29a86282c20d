/*
 * Turns a stored language code into a Locale and applies it to the JVM default and to a context's
 * resources. getLangCode reads the code from RSPSession, so it is null before sign-in. A single
 * instance is created when the class loads.
 */
package com.valmeza.android.account.managers.models.usersession;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the session language to the app's resources.
 */
public class RFLXSession {
    private static final RFLXSession ourInstance = new RFLXSession();

    private RFLXSession() {
    }

    public static RFLXSession getInstance() {
        return ourInstance;
    }

    public String getLangCode() {
        return RSPSession.getInstance().getLangCode();
    }

    /**
     * langCode is "en" or "en_US"; nothing changes while it is empty (nobody signed in).
     */
    public void setLocale(Context context, String langCode) {
        if (TextUtils.isEmpty(langCode)) {
            return;
        }
        // Either separator splits the code: "en_US" and "en-US" both give ["en","US"] and
        // Locale("en","US"), while "en" gives one part and a language-only locale. Any part after
        // the second is ignored.
        String[] parts = langCode.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        // The process-wide default changes too, so any later formatting that reads
        // Locale.getDefault() follows the session language.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
