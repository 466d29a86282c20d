/*
 * Stores the signed-in user's fields in a private preferences file and reads each one back on
 * demand, so the values outlive the process. A single instance, created when the class loads,
 * serves all callers. setSessionData writes the whole set at once from a validated token, and
 * clearSessionData empties the file. Every getter except getDateFormat returns null for a key that
 * was never written. The file is reached through ResourceHandler's application context, so
 * setTintColor is the only method that takes a context.
 */
package com.valmeza.android.account.managers.models.usersession;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.login.ValidateResp;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The signed-in user's session. It is kept in private preferences so that a restarted process
 * finds it again; every getter returns null while nobody is signed in.
 */
public class RSPSession {
    private static final String PREFS_NAME = "rflx_session";
    private static final String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";
    private static final RSPSession ourInstance = new RSPSession();

    private RSPSession() {
    }

    public static RSPSession getInstance() {
        return ourInstance;
    }

    /**
     * This is looked up on every call. Within a process, Android returns the same cached
     * SharedPreferences object for a given name, so the lookup reads from memory rather than from
     * the file.
     */
    private SharedPreferences prefs() {
        return ResourceHandler.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fills the session from a validated token.
     */
    public void setSessionData(ValidateResp.UserInfo user) {
        // Joins first and last name, then trims, so a missing half leaves no stray space: "Ana"
        // with a null last name gives "Ana". If both names are missing the result is "", and the
        // profile name below falls back to userName.
        String profileName = ((user.firstName == null ? "" : user.firstName) + " "
                + (user.lastName == null ? "" : user.lastName)).trim();
        // putString with a null value removes the key, so a field missing from the reply reads
        // back as null rather than as an earlier user's value. commit writes synchronously, so the
        // whole set is on disk before the caller continues.
        prefs().edit()
                .putString("authToken", user.authToken)
                .putString("userId", user.userId)
                .putString("userName", user.userName)
                .putString("firstName", user.firstName)
                .putString("lastName", user.lastName)
                .putString("email", user.email)
                .putString("domainId", user.domainId)
                .putString("domainKey", user.domainKey)
                .putString("langCode", user.langCode)
                .putString("profileId", user.profileId)
                .putString("orgLvl", user.orgLvl)
                .putString("unitId", user.unitId)
                .putString("profileName", TextUtils.isEmpty(profileName) ? user.userName : profileName)
                .putString("dateFormat", TextUtils.isEmpty(user.dateFormat) ? DEFAULT_DATE_FORMAT : user.dateFormat)
                .commit();
    }

    public String getAuthToken() {
        return prefs().getString("authToken", null);
    }

    public String getUserId() {
        return prefs().getString("userId", null);
    }

    public String getUserName() {
        return prefs().getString("userName", null);
    }

    public String getFirstName() {
        return prefs().getString("firstName", null);
    }

    public String getLastName() {
        return prefs().getString("lastName", null);
    }

    public String getEmail() {
        return prefs().getString("email", null);
    }

    public String getDomainId() {
        return prefs().getString("domainId", null);
    }

    public String getDomainKey() {
        return prefs().getString("domainKey", null);
    }

    public String getLangCode() {
        return prefs().getString("langCode", null);
    }

    public String getProfileName() {
        return prefs().getString("profileName", null);
    }

    public String getMaxOrgLevel() {
        return prefs().getString("orgLvl", null);
    }

    /**
     * This is the only getter with a non-null default: a cleared or never-filled session still
     * yields dd/MM/yyyy.
     */
    public String getDateFormat() {
        return prefs().getString("dateFormat", DEFAULT_DATE_FORMAT);
    }

    /**
     * True while a stored token is being validated again, when a logout needs no alert.
     */
    public boolean isSessionStateReInitiate() {
        return prefs().getBoolean("sessionStateReInitiate", false);
    }

    public void setSessionStateReInitiate(boolean reInitiate) {
        // commit blocks until the flag is on disk, so the flag is kept even if the process dies
        // straight after.
        prefs().edit().putBoolean("sessionStateReInitiate", reInitiate).commit();
    }

    /**
     * Keeps the server's theme colours (colour key to value) with the session.
     */
    public void setTintColor(Context context, HashMap<String, String> colors) {
        // The map is stored as one JSON object string under the key tintColors: {k=v} becomes
        // {"k":"v"}. The file is opened through the given context under the same name that prefs()
        // uses, and apply writes it in the background.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("tintColors", new JSONObject(colors).toString())
                .apply();
    }

    public void clearSessionData() {
        // Removes every key in the file, including the re-initiate flag and the tint colours, so
        // each getter goes back to its default.
        prefs().edit().clear().commit();
    }
}
