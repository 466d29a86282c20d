package com.valmeza.android.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module-wide key/value store. Values stay in memory as given and are also written to shared
 * preferences as text (strings as they are, other objects as JSON), so they survive a restart
 * once {@link #init(Context)} has run. {@link #get(String, Type)} hands back the stored object when
 * it already has the asked type, and otherwise parses its text.
 */
public final class GlobalData {

    private static final String PREFS_NAME = "rflx_global_data";
    private static GlobalData instance;

    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private SharedPreferences prefs;

    private GlobalData() {
    }

    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }

    /** Attaches the persistent copy and loads what it holds. */
    public static synchronized void init(Context context) {
        GlobalData data = getInstance();
        if (data.prefs != null) return;
        data.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : data.prefs.getAll().entrySet()) {
            if (entry.getValue() != null && !data.values.containsKey(entry.getKey())) {
                data.values.put(entry.getKey(), entry.getValue().toString());
            }
        }
    }

    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        values.put(key, value);
        if (prefs != null) {
            prefs.edit().putString(key, toText(value)).apply();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Type type) {
        Object value = values.get(key);
        if (value == null) return null;
        // Typed reads give a copy, as after a restart, so a caller changing what it read does
        // not change the stored value.
        if (value instanceof String && TypeToken.get(type).getRawType() == String.class) {
            return (T) value;
        }
        return gson.fromJson(toText(value), type);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    /** Drops every value, in memory and stored. */
    public void clear() {
        values.clear();
        if (prefs != null) {
            prefs.edit().clear().apply();
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object value = values.get(key);
        return value == null ? def : toText(value);
    }

    /** A value the module received from outside (e.g. app configuration) rather than set itself. */
    public String getExternalString(String key, String def) {
        return getString(key, def);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getFloat(String key) {
        try {
            return Float.parseFloat(getString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        String value = getString(key);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public void setString(String key, String value) {
        put(key, value);
    }

    public void setInt(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void setBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    private String toText(Object value) {
        return value instanceof String ? (String) value : gson.toJson(value);
    }
}
