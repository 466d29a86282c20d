/*
 * Keeps server cookies in one in-memory list behind an OkHttp CookieJar. That jar is shared by
 * every client that takes it from the single instance. saveFromResponse replaces cookies that have
 * the same name, domain and path, and loadForRequest drops expired cookies and returns those that
 * match the URL. Every access to the list holds the list's own lock, so calls from several OkHttp
 * threads do not interleave. Nothing is written to disk, so the cookies are lost when the process
 * ends.
 */
package com.valmeza.android.account.managers.network.cookies;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookies the servers set, shared by every client of the app for the life of the process.
 */
public class RSPCookieStore {
    private static RSPCookieStore ourInstance;

    private final List<Cookie> cookies = new ArrayList<>();
    private final CookieJar cookieStore = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> received) {
            synchronized (cookies) {
                for (Cookie cookie : received) {
                    // A cookie replaces the one with the same name, domain and path
                    Iterator<Cookie> it = cookies.iterator();
                    while (it.hasNext()) {
                        Cookie old = it.next();
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                && old.path().equals(cookie.path())) {
                            it.remove();
                        }
                    }
                    // The new cookie is added after the old one is removed, even when it has
                    // already expired. A server that clears a cookie by sending a past expiry thus
                    // drops the old value, and the new entry is pruned on the next load.
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            long now = System.currentTimeMillis();
            synchronized (cookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie cookie = it.next();
                    // Expired cookies are pruned lazily, on load rather than on save. A cookie
                    // expiring at 1000 ms is removed by any load at 1001 ms or later, whatever URL
                    // is requested.
                    if (cookie.expiresAt() < now) {
                        it.remove();
                    } else if (cookie.matches(url)) {
                        matching.add(cookie);
                    }
                }
            }
            return matching;
        }
    };

    private RSPCookieStore() {
    }

    /**
     * The instance is created on first use. The method is synchronized so that two threads calling
     * at once still share one instance.
     */
    public static synchronized RSPCookieStore getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new RSPCookieStore();
        }
        return ourInstance;
    }

    public CookieJar getCookieStore() {
        return cookieStore;
    }

    public void clear() {
        // Empties the list under the same lock. Clients already built keep this same jar and
        // simply send no cookies until new ones arrive.
        synchronized (cookies) {
            cookies.clear();
        }
    }
}
