/*
 * Wraps a context so that its resources answer text lookups from an in-memory map of server
 * strings. The map is filled once from the database on the first wrap, or replaced wholesale by
 * setStrings. The map and the loaded flag are static, so every wrapped context shares one bundle.
 * If setStrings runs before any wrap, it marks loading as done and the database is then never
 * read.
 */
package com.valmeza.android.utils.stringcache;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.stringcache.data.ResourceStringData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the strings fetched from the server (see {@link RspStringsLoader}) in place of the app's
 * own, matched by resource entry name. Strings the server did not send come from the app.
 */
public final class Restring {

    private static final String TAG = "Restring";
    private static final Map<String, String> strings = new ConcurrentHashMap<>();
    private static volatile boolean loaded;

    private Restring() {
    }

    public static Context wrapContext(Context base) {
        load(base);
        return new RestringContextWrapper(base);
    }

    /** Replaces the served strings with a newly fetched bundle. */
    static synchronized void setStrings(Map<String, String> values) {
        strings.clear();
        strings.putAll(values);
        loaded = true;
    }

    private static synchronized void load(Context context) {
        if (loaded) return;
        // Set before reading, so a failing read is not retried on each later wrap and the app's
        // own strings stay in use.
        loaded = true;
        try {
            for (ResourceStringData data : UtilsDataFactory.getInstance(context).getResourceStringDao().getAll()) {
                // Rows with a null value are skipped, so lookups fall back to the app's text for
                // those names.
                if (data.getResourceValue() != null) {
                    strings.put(data.getResourceKey(), data.getResourceValue());
                }
            }
        } catch (Exception e) {
            // Without the stored bundle the app's own strings are shown.
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    private static final class RestringContextWrapper extends ContextWrapper {
        private Resources resources;

        RestringContextWrapper(Context base) {
            super(base);
        }

        @Override
        public Resources getResources() {
            // Built lazily, once per wrapper, and reused, so every getResources call returns the
            // same overriding object.
            if (resources == null) {
                resources = new RestringResources(super.getResources());
            }
            return resources;
        }

        @Override
        public Context createConfigurationContext(Configuration overrideConfiguration) {
            // AppCompat builds its themed context this way; keep serving the bundle there too.
            return new RestringContextWrapper(super.createConfigurationContext(overrideConfiguration));
        }
    }

    private static final class RestringResources extends Resources {

        @SuppressWarnings("deprecation")
        RestringResources(Resources base) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public CharSequence getText(int id) throws NotFoundException {
            String value = lookup(id);
            return value != null ? value : super.getText(id);
        }

        @Override
        public CharSequence getText(int id, CharSequence def) {
            String value = lookup(id);
            return value != null ? value : super.getText(id, def);
        }

        private String lookup(int id) {
            // An empty map means no bundle, so the name lookups are skipped and the app's text is
            // used.
            if (strings.isEmpty()) return null;
            try {
                // Only string-type ids are matched by entry name; a layout or plural id that
                // shares the name is not replaced.
                if (!"string".equals(getResourceTypeName(id))) return null;
                return strings.get(getResourceEntryName(id));
            } catch (NotFoundException e) {
                return null;
            }
        }
    }
}
