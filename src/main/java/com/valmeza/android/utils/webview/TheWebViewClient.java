package com.valmeza.android.utils.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that asks loadingURLNow about every navigation: true lets the WebView load the URL,
 * false keeps it where it is (the subclass handled it).
 */
public abstract class TheWebViewClient extends WebViewClient {

    public abstract boolean loadingURLNow(WebView view, String url);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !loadingURLNow(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return !loadingURLNow(view, request.getUrl().toString());
    }
}
