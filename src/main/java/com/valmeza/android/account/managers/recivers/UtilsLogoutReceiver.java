/*
 * Ends the session for the RELOGIN and IS_LOGOUT broadcasts, then relays every action to the app's
 * own receiver. The domain id and auth token are read from the session before it is cleared,
 * because the server logout still needs them. The server call runs on a worker thread under
 * goAsync, so the broadcast stays pending until the request ends and the cookie store is cleared.
 * Relaying happens on the main thread right away and does not wait for the logout request.
 */
package com.valmeza.android.account.managers.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.ZNUrlSession;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.PreferenceKeys;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives LAUNCH, RELOGIN and IS_LOGOUT (extras TITLE, MESSAGE). RELOGIN and IS_LOGOUT end the
 * session here and on the server. Every action then goes on to the app's receiver set through
 * RflxLaunchers.setLogoutPackage.
 */
public class UtilsLogoutReceiver extends BroadcastReceiver {
    public static final String ACTION_LAUNCH = "LAUNCH";
    public static final String ACTION_RELOGIN = "RELOGIN";
    public static final String ACTION_IS_LOGOUT = "IS_LOGOUT";
    private static final String TAG = "UtilsLogoutReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
        // LAUNCH skips this block and is only relayed below.
        if (ACTION_IS_LOGOUT.equals(action) || ACTION_RELOGIN.equals(action)) {
            RSPSession session = RSPSession.getInstance();
            String domainId = session.getDomainId();
            String authToken = session.getAuthToken();
            prefs.setValue(PreferenceKeys.appIsLogin, false);
            session.clearSessionData();
            // With no token there is nothing to send, so goAsync is not taken and the broadcast
            // completes when onReceive returns.
            if (!TextUtils.isEmpty(authToken)) {
                // The worker gets the application context because it outlives this onReceive call,
                // and goAsync keeps the broadcast open until the thread calls finish.
                logoutUser(context.getApplicationContext(), domainId, authToken, goAsync());
            }
        }
        String receiverClass = prefs.getString(PreferenceKeys.logoutReceiver);
        if (!TextUtils.isEmpty(receiverClass)) {
            // The relayed intent keeps the incoming action, so the app's receiver sees LAUNCH,
            // RELOGIN or IS_LOGOUT unchanged; setClassName makes it explicit within this package.
            Intent forward = new Intent(action);
            forward.setClassName(context.getPackageName(), receiverClass);
            // Copies the incoming extras, such as TITLE and MESSAGE.
            forward.putExtras(intent);
            // Lets the broadcast reach the receiver even while the package is in the stopped
            // state.
            forward.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(forward);
        }
    }

    // Tells the server on a worker thread; the cookies of the session go afterwards
    private void logoutUser(final Context context, final String domainId, final String authToken,
                            final PendingResult pendingResult) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder form = new FormBody.Builder().add("authToken", authToken);
                // Only authToken is required in the form; a null domain id is left out.
                if (domainId != null) {
                    form.add("domainId", domainId);
                }
                // getUrl always ends in "/", so appending the path never produces a double slash;
                // server id 512 picks the stored base URL or the built-in default.
                Request request = new Request.Builder()
                        .url(new UrlUtils(context).getUrl(512) + "service/users/logoutUser")
                        .post(form.build())
                        .build();
                // try-with-resources closes the response; only the status code is logged and the
                // body is never read.
                try (Response response = ZNUrlSession.getHttpClient(context).newCall(request).execute()) {
                    LibLogger.INSTANCE.d(TAG, "logoutUser: " + response.code());
                } catch (IOException e) {
                    // A failed call is only logged and is not retried; the local session is
                    // already gone either way.
                    LibLogger.INSTANCE.d(TAG, "logoutUser failed: " + e);
                } finally {
                    // Because this runs in finally, the cookies are cleared after success, an HTTP
                    // error or an IOException alike.
                    RSPCookieStore.getInstance(context).clear();
                    // null when onReceive was called directly rather than by a broadcast
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                }
            }
        }, TAG).start();
    }
}
