/*
 * Runs the sign-in flow for a LoginView. initiateLogin looks for a token through UrlUtils and then
 * does one of three things: validates the token, hands off to the view's native sign-in, or opens
 * the browser sign-in page. onActivityResult picks up a token that the browser returns as result
 * data. Validation runs on a new thread, and its result is posted to the main thread. There,
 * onValidated records the outcome in RSPSession and in the app-level preferences. onDestroy
 * detaches the view, and each entry point checks for that before touching the view.
 */
package com.valmeza.android.account.managers.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valmeza.android.account.managers.derivative.LibLogger;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.network.ZNUrlSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.PreferenceKeys;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Signs the user in. The sign-in page opens in the browser, which comes back to the app as
 * "&lt;scheme&gt;://login?authToken=…"; that token is validated on a worker thread, fills the
 * session and starts the app's login task.
 */
public class LoginPresenter {
    private static final String TAG = "LoginPresenter";

    /**
     * onDestroy sets this to null, and each step that reaches the view checks for null first.
     */
    private LoginView view;
    /**
     * Bound to the main looper, so validation results are handled on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stored by initiateLogin and used both to start the browser and to filter onActivityResult.
     * It is 0 until initiateLogin runs.
     */
    private int requestCode;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void initiateLogin(int requestCode) {
        if (view == null) {
            return;
        }
        this.requestCode = requestCode;
        UrlUtils urlUtils = new UrlUtils(view.getActivityView());
        String authToken = urlUtils.getChromeTabAuthToken();
        // A token that is already present skips the sign-in page. Without one, a login type other
        // than the browser one goes to the view's own form.
        if (!TextUtils.isEmpty(authToken)) {
            validateToken(authToken);
        } else if (urlUtils.getLoginType() != UrlUtils.LOGIN_TYPE_BROWSER) {
            view.showNativeLogin();
        } else {
            showSignIn();
        }
    }

    private void showSignIn() {
        Activity activity = view.getActivityView();
        UrlUtils urlUtils = new UrlUtils(activity);
        // "signin" is appended directly to getUrl(512), so that base must end with a slash. The
        // redirect query parameter carries the app's scheme, which the browser uses to return to
        // the app.
        Uri signIn = Uri.parse(urlUtils.getUrl(512) + "signin").buildUpon()
                .appendQueryParameter("redirect", urlUtils.getScheme())
                .build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, signIn), requestCode);
    }

    private void validateToken(final String authToken) {
        // The application context outlives the activity, so the worker thread and the later
        // callback do not depend on the screen still existing.
        final Context context = view.getActivityView().getApplicationContext();
        // Set before the thread starts and cleared first thing in onValidated, so the flag covers
        // the whole time the token is being validated.
        RSPSession.getInstance().setSessionStateReInitiate(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call. It runs on this thread because Android forbids network
                // I/O on the main thread.
                final ValidateResp resp = requestValidation(context, authToken);
                // Posted back because onValidated touches the view and may start an activity, both
                // of which belong on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onValidated(context, resp);
                    }
                });
            }
        }, TAG).start();
    }

    // POST {512}service/users/validateToken; null when the server cannot be reached or answers
    // something else than the reply envelope
    private ValidateResp requestValidation(Context context, String authToken) {
        Request request = new Request.Builder()
                .url(new UrlUtils(context).getUrl(512) + "service/users/validateToken")
                .post(new FormBody.Builder().add("authToken", authToken).build())
                .build();
        // try-with-resources closes the response and its body on every path, including the early
        // return.
        try (Response response = ZNUrlSession.getHttpClient(context).newCall(request).execute()) {
            ResponseBody body = response.body();
            // A status outside 2xx or a missing body gives null, which onValidated treats the same
            // as a refused token.
            if (!response.isSuccessful() || body == null) {
                LibLogger.INSTANCE.d(TAG, "validateToken: HTTP " + response.code());
                return null;
            }
            // Gson returns null for an empty body and throws JsonParseException for malformed
            // JSON; both cases end as null. Fields missing from the JSON stay null in the result.
            return new Gson().fromJson(body.string(), ValidateResp.class);
        } catch (IOException | JsonParseException e) {
            LibLogger.INSTANCE.d(TAG, "validateToken failed: " + e);
            return null;
        }
    }

    private void onValidated(Context context, ValidateResp resp) {
        RSPSession session = RSPSession.getInstance();
        // Reset before the view check, so the flag is cleared even when the screen is already
        // gone.
        session.setSessionStateReInitiate(false);
        // A destroyed screen leaves the token to the next one
        if (view == null) {
            return;
        }
        // Cleared once handled, so the next initiateLogin does not validate the same token again.
        new UrlUtils(context).clearChromeTabAuthToken();
        // resp is null after a network or parse failure. isValid also rejects a reply whose status
        // is not exactly OK or that has no user data.
        if (resp == null || !resp.isValid()) {
            LibLogger.INSTANCE.d(TAG, "Sign-in refused: " + (resp == null ? null : resp.getErrorMsg()));
            // A refused token wipes any stored session and marks the app signed out before the
            // sign-in page reopens.
            session.clearSessionData();
            AppLevelPreferencesManager.Companion.getInstance().setValue(PreferenceKeys.appIsLogin, false);
            showSignIn();
            return;
        }
        // isValid has already confirmed that getResponse() is non-null at this point.
        session.setSessionData(resp.getResponse());
        AppLevelPreferencesManager.Companion.getInstance().setValue(PreferenceKeys.appIsLogin, true);
        view.showProgress();
        // The login task receives the full reply, plus the validated token as its execute
        // argument.
        view.getLoginTask().setValidateResp(resp).executeOnExecutor(resp.getResponse().authToken);
    }

    /**
     * A browser that answers with the redirect as result data signs in as the splash would.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and results that arrive after onDestroy, are ignored.
        if (requestCode != this.requestCode || view == null) {
            return;
        }
        String authToken = new UrlUtils(view.getActivityView()).getAuthTokenForChromeTabLoginEnabled(data);
        // If the returned data holds no token, nothing further happens and nothing is retried.
        if (!TextUtils.isEmpty(authToken)) {
            validateToken(authToken);
        }
    }

    public void onDestroy() {
        // Validations still in flight finish and reset the flag, but stop before touching the
        // view.
        view = null;
    }
}
