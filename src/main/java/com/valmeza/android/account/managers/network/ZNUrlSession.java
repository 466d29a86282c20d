package com.valmeza.android.account.managers.network;

import android.content.Context;

import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.account.managers.utils.CertificateConfigReader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * OkHttp pieces for the account calls: the pins of certificate_config.json.
 */
public final class ZNUrlSession {
    private ZNUrlSession() {
    }

    /**
     * Null when the config lists no pins, so the platform trust alone applies.
     */
    public static CertificatePinner getCertificatePinnner(Context context) {
        Map<String, List<String>> pins = CertificateConfigReader.getPins(context);
        if (pins.isEmpty()) {
            return null;
        }
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (Map.Entry<String, List<String>> entry : pins.entrySet()) {
            builder.add(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
        return builder.build();
    }

    /**
     * Client for the sign-in and logout calls, with the same trust, pins and cookies as the app's.
     */
    public static OkHttpClient getHttpClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(RSPCookieStore.getInstance(context).getCookieStore())
                .sslSocketFactory(new ValmezaSocketFactory(context), new ValmezaTrustManager(context));
        CertificatePinner pinner = getCertificatePinnner(context);
        if (pinner != null) {
            builder.certificatePinner(pinner);
        }
        return builder.build();
    }
}
