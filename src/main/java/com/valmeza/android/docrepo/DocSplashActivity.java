/*
 * Splash screen that acts as the LoginView for a LoginPresenter. onCreate schedules the login one
 * second later and, in the meantime, stores a registration code from the launch link, a Chrome tab
 * auth token, the URL scheme and the device locale. getLoginTask hands out a DocLoginTask bound to
 * this activity, which calls back showProgress and hideProgress. The loginPending flag, saved
 * across recreation, and the handler cleanup in onDestroy keep the delayed login from running
 * twice or after the activity is gone.
 */
package com.valmeza.android.docrepo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valmeza.android.account.managers.derivative.LoginTaskInterface;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.presenters.LoginPresenter;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AccountValidator;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;

public class DocSplashActivity extends AppCompatActivity implements LoginView {

    private LoginPresenter presenter;

    /**
     * The no-argument Handler binds to the thread running onCreate, which is the main thread, so
     * the delayed login runs there.
     */
    private final Handler handler = new Handler();

    /**
     * True from scheduling until the delayed login starts.
     */
    private boolean loginPending;

    ImageView launchIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rflxutils_splash_activity);
        presenter = new LoginPresenter(this);
        launchIcon=(ImageView) findViewById(R.id.utils_launch_icon);
        launchIcon.setImageResource(R.mipmap.ic_launcher_round);
        // Login is scheduled on a fresh start, or again after recreation if the earlier one had
        // not yet run, so recreation such as rotation does not schedule a second login.
        if (savedInstanceState == null || savedInstanceState.getBoolean("loginPending")) {
            delay();
        }
        // Example: a link ending in "regcode=AB12" splits into two parts and stores "AB12", and
        // anything after the code, such as "&x=1", stays part of it. A link ending in "regcode="
        // splits into one part, because trailing empty strings are dropped, and is ignored. A link
        // with the marker twice gives three parts and is also ignored.
        if(getIntent().getData()!=null){
            String url=getIntent().getData().toString();
            if(url.contains("regcode=")){
                String regArray[]=url.split("regcode=");
                if(regArray.length==2){
                    String regcode=regArray[1];
                    if(!TextUtils.isEmpty(regcode)){
                        new AccountValidator(this).updateRegistrationCode(regcode);
                    }
                }
            }
        }
        // These steps finish before the login fires, because the login is posted with a delay
        // rather than run at once.
        String authToken = new UrlUtils(this).getAuthTokenForChromeTabLoginEnabled(getIntent());
        if (!TextUtils.isEmpty(authToken)) {
            new UrlUtils(this).setChromeTabAuthToken(authToken);
        }
        new UrlUtils(this).setScheme(BuildConfig.QDOCS_SCHEME, 2);
        AndroidUtils.setDeviceLocale(this,AndroidUtils.getLanguagePref(this));
    }

    private void delay() {
    	/*Splash screen delay time in milliseconds*/
        int delayTime = 1000;
        // Passed to initiateLogin; onActivityResult forwards every result to the presenter without
        // checking this code.
        int LOGIN_REQUEST_CODE = 1024;

        loginPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginPending = false;
                presenter.initiateLogin(LOGIN_REQUEST_CODE);
            }
        }, delayTime);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loginPending", loginPending);
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed before the presenter is torn down, so a still-queued login
        // cannot reach it afterwards.
        handler.removeCallbacksAndMessages(null);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showNativeLogin() {

    }

    @Override
    public Activity getActivityView() {
        return this;
    }

    @Override
    public LoginTaskInterface getLoginTask() {
        // Builds a new task on each call, because an AsyncTask instance can be executed only once.
        return new DocLoginTask(this);
    }

    @Override
    public void hideProgress() {
        RSPProgressDialog.INSTANCE.stop(this);
    }

    @Override
    public void showProgress() {
        RSPProgressDialog.INSTANCE.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
