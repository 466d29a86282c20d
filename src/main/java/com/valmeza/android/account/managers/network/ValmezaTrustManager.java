/*
 * Checks TLS peers in two stages. First, the platform's default X509 trust manager must accept the
 * chain. Then, for server checks made with a socket or an engine, the chain must match any pins
 * that certificate_config.json lists for the handshake's peer host. Client checks and the accepted
 * issuers come from the platform alone. The platform manager is found once in the constructor and
 * kept, and CertificateConfigReader supplies both the pin list and the matching.
 */
package com.valmeza.android.account.managers.network;

import android.content.Context;

import com.valmeza.android.account.managers.utils.CertificateConfigReader;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The platform trust, plus the pins that certificate_config.json gives for the peer host.
 */
public class ValmezaTrustManager extends X509ExtendedTrustManager {
    private final Context context;
    private final X509TrustManager platform;

    public ValmezaTrustManager(Context context) {
        // Keeps the application context when there is one, so a trust manager held by a long-lived
        // HTTP client does not keep an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initialises the factory with the system's default trusted
            // certificates.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The first X509TrustManager the factory returns is used. If there is none, the
            // constructor throws.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("No platform X509TrustManager");
            }
            platform = found;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        // The extended forms pass the socket or engine on, so the platform can run its own
        // per-connection checks where it supports them. Otherwise the plain chain check is used.
        if (platform instanceof X509ExtendedTrustManager) {
            ((X509ExtendedTrustManager) platform).checkClientTrusted(chain, authType, socket);
        } else {
            platform.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        if (platform instanceof X509ExtendedTrustManager) {
            ((X509ExtendedTrustManager) platform).checkClientTrusted(chain, authType, engine);
        } else {
            platform.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        if (platform instanceof X509ExtendedTrustManager) {
            ((X509ExtendedTrustManager) platform).checkServerTrusted(chain, authType, socket);
        } else {
            platform.checkServerTrusted(chain, authType);
        }
        // The peer host comes from the handshake in progress. A non-SSL socket or a missing
        // handshake session gives a null host, and the pin lookup is then made with null.
        SSLSession session = socket instanceof SSLSocket ? ((SSLSocket) socket).getHandshakeSession() : null;
        checkPins(chain, session != null ? session.getPeerHost() : null);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        if (platform instanceof X509ExtendedTrustManager) {
            ((X509ExtendedTrustManager) platform).checkServerTrusted(chain, authType, engine);
        } else {
            platform.checkServerTrusted(chain, authType);
        }
        // Does the same host lookup for engine-based connections; a null engine also yields a null
        // host.
        SSLSession session = engine != null ? engine.getHandshakeSession() : null;
        checkPins(chain, session != null ? session.getPeerHost() : null);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The advertised issuers are exactly the platform's; pins add none.
        return platform.getAcceptedIssuers();
    }

    private void checkPins(X509Certificate[] chain, String host) throws CertificateException {
        List<String> pins = CertificateConfigReader.getPinsForHost(context, host);
        // Pins only narrow trust: an empty list for the host leaves the platform's verdict
        // standing, while a non-empty list rejects the chain unless matchesPins accepts it.
        // Because this runs after the platform check, a chain must pass both.
        if (!pins.isEmpty() && !CertificateConfigReader.matchesPins(chain, pins)) {
            // Throwing from the check aborts the handshake, and the message names the host.
            throw new CertificateException("Certificate pinning failure for " + host);
        }
    }
}
