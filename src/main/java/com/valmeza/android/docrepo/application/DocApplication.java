/*
 * Starts the app: it installs Conscrypt as the top security provider, registers a process
 * lifecycle observer, loads the document repository module, validates the stored account, reads
 * the certificate configuration and applies the session language.
 */
package com.valmeza.android.docrepo.application;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.valmeza.android.account.managers.models.usersession.RFLXSession;
import com.valmeza.android.account.managers.utils.CertificateConfigReader;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.utils.android.AndroidUtils;

import java.security.Security;

import org.conscrypt.Conscrypt;

public class DocApplication extends MultiDexApplication {
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The session locale is applied before the superclass handles the change, and the device
        // locale from the saved language preference after it.
        RFLXSession.getInstance().setLocale(this, RFLXSession.getInstance().getLangCode());
        super.onConfigurationChanged(newConfig);
        AndroidUtils.setDeviceLocale(this, AndroidUtils.getLanguagePref(getApplicationContext()));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Position 1 makes Conscrypt the most preferred provider, so later provider lookups choose
        // it before the platform providers.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DocAppObserver(this).initialization());
        DRContext.getInstance().loadModule(this, new Bundle());
        AccountValidator validator = new AccountValidator(this);
        validator.initializeAccount();
        validator.validateUserData();
        CertificateConfigReader certificateConfigReader = new CertificateConfigReader(this);
        certificateConfigReader.processCertificateFile("certificate_config.json");
        RFLXSession.getInstance().setLocale(this, RFLXSession.getInstance().getLangCode());

    }
}
