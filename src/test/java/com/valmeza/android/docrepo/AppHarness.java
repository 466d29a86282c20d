package com.valmeza.android.docrepo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.valmeza.android.account.managers.urls.UrlUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: the replacement server, the app pointed at it, and the sign-in page's redirect. */
public final class AppHarness {

    public final StubServer server;

    public AppHarness() {
        server = new StubServer(0, "stubs/server/seed.json").start();
        String base = "http://localhost:" + server.port() + "/";
        Context context = ApplicationProvider.getApplicationContext();
        context.getSharedPreferences(UrlUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("URL_256", base).putString("URL_512", base)
                .putString("URL_768", base).putString("URL_1024", base).commit();
    }

    public String base() {
        return "http://localhost:" + server.port() + "/";
    }

    /** Signs in on the sign-in page as a browser would; returns the redirect it answers with. */
    public String signIn(String user, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + "signin").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String form = "userName=" + URLEncoder.encode(user, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&redirect=" + BuildConfig.QDOCS_SCHEME;
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return code == 302 ? location : null;
    }

    public static Intent launcherIntent(String data) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DocSplashActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        if (data != null) intent.setData(Uri.parse(data));
        return intent;
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public void stop() {
        server.stop();
    }
}
