/*
 * Turns a JSON asset into one process-wide, unmodifiable map from host pattern to SPKI pin
 * strings. The map is loaded lazily on the first getPins call. getPinsForHost gathers pins for
 * exact and one-label wildcard matches, and matchesPins hashes each certificate's public key and
 * compares the result with those pins. A direct processCertificateFile call replaces the map for
 * every caller, and an unreadable asset throws IllegalStateException.
 */
package com.valmeza.android.account.managers.utils;

import android.content.Context;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the certificate pins of an asset such as
 * {"domains":[{"host":"docs.example.com","pins":["sha256/&lt;base64 of the SPKI SHA-256&gt;"]}]}.
 * A host may start with "*." for one level of sub-domain. Hosts without pins use the platform trust.
 */
public class CertificateConfigReader {
    public static final String DEFAULT_CONFIG = "certificate_config.json";

    /**
     * Shared by all instances. It stays null until a load succeeds and is then swapped whole,
     * never changed in place.
     */
    private static Map<String, List<String>> pinsByHost;

    private final Context context;

    public CertificateConfigReader(Context context) {
        this.context = context;
    }

    public void processCertificateFile(String assetName) {
        // LinkedHashMap keeps the asset's order. A host listed twice keeps only the pins of its
        // last entry that has pins.
        Map<String, List<String>> pins = new LinkedHashMap<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray domains = new JSONObject(out.toString("UTF-8")).optJSONArray("domains");
            // A missing "domains" array gives an empty map rather than an error.
            for (int i = 0; domains != null && i < domains.length(); i++) {
                JSONObject domain = domains.getJSONObject(i);
                JSONArray hostPins = domain.optJSONArray("pins");
                List<String> list = new ArrayList<>();
                for (int j = 0; hostPins != null && j < hostPins.length(); j++) {
                    list.add(hostPins.getString(j));
                }
                // Hosts with no pins or an empty pins array are not stored, so the platform trust
                // decides for them. A missing "host" throws only for entries that do have pins.
                if (!list.isEmpty()) {
                    pins.put(domain.getString("host"), list);
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read certificate config " + assetName, e);
        }
        // The map is built without the lock and published under the class lock, the same one
        // static synchronized getPins uses, so readers never see a half-built map.
        synchronized (CertificateConfigReader.class) {
            pinsByHost = Collections.unmodifiableMap(pins);
        }
    }

    /**
     * Host pattern to pins, read from the default asset on first use.
     */
    public static synchronized Map<String, List<String>> getPins(Context context) {
        // A failed read throws and leaves the map null, so the next call tries the default asset
        // again.
        if (pinsByHost == null) {
            new CertificateConfigReader(context).processCertificateFile(DEFAULT_CONFIG);
        }
        return pinsByHost;
    }

    /**
     * The pins that apply to host; empty when the platform trust alone decides.
     */
    public static List<String> getPinsForHost(Context context, String host) {
        List<String> pins = new ArrayList<>();
        if (host == null) {
            return pins;
        }
        for (Map.Entry<String, List<String>> entry : getPins(context).entrySet()) {
            String pattern = entry.getKey();
            if (pattern.equalsIgnoreCase(host)) {
                pins.addAll(entry.getValue());
            } else if (pattern.startsWith("*.")) {
                // Example: the pattern "*.example.com" gives the suffix ".example.com" (12 chars).
                // For "a.example.com" (13), labelEnd is 1, the suffix matches and no dot lies
                // before index 1, so it matches. For "b.a.example.com", labelEnd is 3 and a dot
                // sits at 1, so it does not match. For "example.com", labelEnd is -1, so it does
                // not match either.
                String suffix = pattern.substring(1);
                int labelEnd = host.length() - suffix.length();
                if (labelEnd > 0 && host.regionMatches(true, labelEnd, suffix, 0, suffix.length())
                        && host.lastIndexOf('.', labelEnd - 1) == -1) {
                    pins.addAll(entry.getValue());
                }
            }
        }
        return pins;
    }

    /**
     * True when any certificate of the chain has a public key named by pins.
     */
    public static boolean matchesPins(X509Certificate[] chain, List<String> pins) {
        try {
            // One digest is reused; each digest() call resets it for the next certificate.
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            for (X509Certificate certificate : chain) {
                byte[] hash = sha256.digest(certificate.getPublicKey().getEncoded());
                // NO_WRAP keeps the Base64 on one line so it can equal the pin text. The
                // comparison is exact and case-sensitive, and an empty chain returns false.
                String pin = "sha256/" + Base64.encodeToString(hash, Base64.NO_WRAP);
                if (pins.contains(pin)) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not an expected path.
            throw new IllegalStateException(e);
        }
        return false;
    }
}
