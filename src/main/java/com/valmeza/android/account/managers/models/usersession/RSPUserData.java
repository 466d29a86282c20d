/*
 * Caches the signed-in user's id and name. The cache is checked against RSPSession on every
 * getInstance() call.
 */
package com.valmeza.android.account.managers.models.usersession;

import android.text.TextUtils;

/**
 * The signed-in user, taken from the session. getInstance() is null while nobody is signed in.
 */
public class RSPUserData {
    private static RSPUserData instance;

    private final String userId;
    private final String userName;

    private RSPUserData(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public static synchronized RSPUserData getInstance() {
        RSPSession session = RSPSession.getInstance();
        String userId = session.getUserId();
        // A missing token or user id drops the cache, so after clearSessionData getInstance()
        // returns null.
        if (TextUtils.isEmpty(session.getAuthToken()) || TextUtils.isEmpty(userId)) {
            instance = null;
        } else if (instance == null || !userId.equals(instance.userId)) {
            instance = new RSPUserData(userId, session.getUserName());
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
