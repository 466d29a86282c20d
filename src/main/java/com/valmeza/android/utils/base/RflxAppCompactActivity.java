package com.valmeza.android.utils.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.utils.stringcache.Restring;
import com.valmeza.android.utils.style.RSPStyle;

/**
 * Base activity: serves the server string bundle through {@link Restring} and colours the status
 * bar with the header colour. Web view screens set {@link #isWebViewAttach} before
 * attachBaseContext, because a WebView needs the unwrapped resources.
 */
public class RflxAppCompactActivity extends AppCompatActivity {

    protected boolean isWebViewAttach;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(isWebViewAttach ? newBase : Restring.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RSPStyle.INSTANCE.setStatusBarColor(this);
    }
}
