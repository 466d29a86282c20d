/*
 * Decides on a WebView SSL error by pinning. It takes the host from the error's URL, looks up its
 * pins, rebuilds the WebView certificate as an X509Certificate and checks that one certificate's
 * public key. Each call invokes exactly one callback method: positive only when pins exist and
 * match, negative in every other case.
 */
package com.valmeza.android.account.managers.utils;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Decides on a WebView SSL error: a certificate pinned for the page's host in
 * certificate_config.json is let through, any other error is refused.
 */
public class LoginWebviewErrorHandler {

    public interface SSLHandlerCallBack {
        void onNegativeAction();

        void onPositiveAction();
    }

    public void handelSslError(Context context, SslError error, SSLHandlerCallBack callback) {
        if (error != null && error.getCertificate() != null) {
            // An unparsable URL or one with no host gives an empty pin list, and the error is
            // refused.
            List<String> pins = CertificateConfigReader.getPinsForHost(context, Uri.parse(error.getUrl()).getHost());
            X509Certificate certificate = toX509(error.getCertificate());
            if (!pins.isEmpty() && certificate != null
                    && CertificateConfigReader.matchesPins(new X509Certificate[]{certificate}, pins)) {
                callback.onPositiveAction();
                return;
            }
        }
        callback.onNegativeAction();
    }

    // SslCertificate keeps the DER bytes under this key of its saved state
    private X509Certificate toX509(SslCertificate sslCertificate) {
        Bundle state = SslCertificate.saveState(sslCertificate);
        byte[] der = state != null ? state.getByteArray("x509-certificate") : null;
        // Missing DER bytes or a parse failure give null, and the caller then refuses.
        if (der == null) {
            return null;
        }
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
        } catch (CertificateException e) {
            return null;
        }
    }
}
