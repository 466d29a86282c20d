/*
 * Callbacks LoginPresenter uses: its activity, the login task, progress display and the native
 * sign-in form.
 */
package com.valmeza.android.account.managers.derivative;

import android.app.Activity;

/**
 * The sign-in screen LoginPresenter drives.
 */
public interface LoginView {
    void showNativeLogin();

    Activity getActivityView();

    LoginTaskInterface getLoginTask();

    void hideProgress();

    void showProgress();
}
