package com.valmeza.android.account.managers.urls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.derivative.ResourceHandler;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.docrepo.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The server configuration of the device, kept in the "rflx_urls" preferences: base URLs by id
 * (URL_&lt;id&gt;), domain and language choices, proxy, and the browser sign-in scheme and token.
 */
public class UrlUtils {
    public static final String PREFS_NAME = "rflx_urls";
    public static final int LOGIN_TYPE_BROWSER = 2;

    private static final int[] SERVER_IDS = {256, 512, 768, 1024};

    private final Context context;

    public UrlUtils(Context context) {
        this.context = context != null ? context : ResourceHandler.getContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Base URL of a server, ending in "/".
     */
    public String getUrl(int urlId) {
        String url = prefs().getString("URL_" + urlId, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.SERVER_BASE_URL);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public String getUrl(int urlId, @StringRes int servicePath) {
        return getUrl(urlId) + context.getString(servicePath);
    }

    public boolean isUrlExist(int urlId) {
        if (prefs().contains("URL_" + urlId)) {
            return true;
        }
        for (int id : SERVER_IDS) {
            if (id == urlId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The domain chosen on this device, else the one of the session.
     */
    public String getDomainKey() {
        String domainKey = prefs().getString("DOMAIN_KEY", null);
        return TextUtils.isEmpty(domainKey) ? RSPSession.getInstance().getDomainKey() : domainKey;
    }

    /**
     * Comma-separated domain keys offered on this device.
     */
    public String getDomainKeyList() {
        return prefs().getString("DOMAIN_KEY_LIST", "");
    }

    /**
     * JSON list of LangCodeModel.
     */
    public String getLanguageList() {
        return prefs().getString("LANGUAGE_LIST", "");
    }

    /**
     * The language of the session (else of the device), described from the language list.
     */
    public LangCodeModel getSelectedLangCodeModel() {
        String langCode = RSPSession.getInstance().getLangCode();
        if (TextUtils.isEmpty(langCode)) {
            langCode = Locale.getDefault().toString();
        }
        String list = getLanguageList();
        if (!TextUtils.isEmpty(list)) {
            ArrayList<LangCodeModel> models = new Gson().fromJson(list,
                    new TypeToken<ArrayList<LangCodeModel>>() {
                    }.getType());
            for (LangCodeModel model : models) {
                if (langCode.equals(model.getLangCode())) {
                    return model;
                }
            }
        }
        return new LangCodeModel(langCode, langCode);
    }

    /**
     * The token of an intent whose data is "&lt;scheme&gt;://login?authToken=…", else null.
     */
    public String getAuthTokenForChromeTabLoginEnabled(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        if (data == null || !"login".equals(data.getHost())) {
            return null;
        }
        return data.getQueryParameter("authToken");
    }

    public void setChromeTabAuthToken(String authToken) {
        prefs().edit().putString("CHROME_TAB_AUTH_TOKEN", authToken).commit();
    }

    public String getChromeTabAuthToken() {
        return prefs().getString("CHROME_TAB_AUTH_TOKEN", null);
    }

    public void clearChromeTabAuthToken() {
        prefs().edit().remove("CHROME_TAB_AUTH_TOKEN").commit();
    }

    /**
     * scheme is where the browser sign-in redirects; loginType 2 signs in through the browser.
     */
    public void setScheme(String scheme, int loginType) {
        prefs().edit().putString("SCHEME", scheme).putInt("LOGIN_TYPE", loginType).commit();
    }

    public String getScheme() {
        return prefs().getString("SCHEME", "");
    }

    public int getLoginType() {
        return prefs().getInt("LOGIN_TYPE", LOGIN_TYPE_BROWSER);
    }

    /**
     * Forgets the sign-in state kept here; all also forgets the server configuration.
     */
    public void clearAll(boolean all) {
        if (all) {
            prefs().edit().clear().commit();
        } else {
            clearChromeTabAuthToken();
        }
    }

    public boolean getProxyEnabled() {
        return prefs().getBoolean("PROXY_ENABLED", false);
    }

    public String getProxyUrl() {
        return prefs().getString("PROXY_URL", "");
    }

    public String getProxyPort() {
        return prefs().getString("PROXY_PORT", "");
    }
}
