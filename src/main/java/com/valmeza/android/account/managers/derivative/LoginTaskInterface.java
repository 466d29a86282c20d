package com.valmeza.android.account.managers.derivative;

import com.valmeza.android.account.managers.models.login.ValidateResp;

/**
 * The app's bootstrap task that LoginPresenter runs once the token is validated.
 */
public interface LoginTaskInterface {
    LoginTaskInterface setValidateResp(ValidateResp validateResp);

    void executeOnExecutor(String... strings);
}
