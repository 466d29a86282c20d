/*
 * Shows the account page in a WebView, loaded from a URL built with the current session's auth
 * token. When the launching intent has the ENABLE_JS_READING extra, three more things happen: the
 * toolbar back button and title are shown, the activity registers itself as the JavaScript object
 * htmlReader, and after each page finishes the WebView passes the body's innerHTML to
 * parseHtmlResp. parseHtmlResp treats a JSON body that carries an action as a command: it can show
 * a message, end the session through a logout broadcast, or close the view. Otherwise it hides the
 * progress overlay. The lifecycle overrides pause and resume the WebView and its timers, and
 * onDestroy destroys it.
 */
package com.valmeza.android.utils.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.LoginWebviewErrorHandler
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.utils.R
import com.valmeza.android.utils.base.RflxAppCompactActivity
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.webview.TheWebViewClient

import java.util.LinkedHashMap

import org.json.JSONObject

class AccountPageWebViewActivity  : RflxAppCompactActivity() {


    companion object{
        private val TAG = AccountPageWebViewActivity::class.java.simpleName
    }

    /**
     * Set once in onCreate from whether the extra is present; the extra's value is never read. It
     * gates the toolbar setup, the htmlReader bridge, the overlay and the injected body read.
     */
    private var enableJsReading = false
    var mAttachmentsWebView: WebView? = null
    var progressBarLayout: LinearLayout? = null
    var ibBackNavigation: ImageButton? = null
    var titleView: RSPTextView? = null
    var loadProgressBar: ProgressBar? = null
    /**
     * Read only by onPageFinished, together with enableJsReading, to decide whether the overlay is
     * shown; nothing in this class changes it from true.
     */
    var is_account_page = true



    /**
     * The inherited flag is set before the superclass's attachBaseContext runs, so it is already
     * true during that call.
     */
    override fun attachBaseContext(newBase: Context) {
        isWebViewAttach = true
        super.attachBaseContext(newBase)
    }

    /**
     * Joins the UrlUtils base with a path holding the domain key and a single authToken query
     * pair. For a token abc, the result is
     * <base>views/myaccount/<domainKey>/RSP/M.view?authToken=abc. The map is sized for exactly
     * that one entry.
     */
    fun getUrl(): String {
        val paramMap = LinkedHashMap<String, String>(1,1f)
        val session = RSPSession.getInstance()
        val sessionToken: String = session.authToken
        paramMap["authToken"] = sessionToken
        return UrlUtils(this).getUrl(256) + String.format("views/myaccount/%s/RSP/M.view?%s", UrlUtils(this).domainKey,getUrlParamStr(paramMap))
    }

    /**
     * Appends each entry in insertion order as key=value& and then cuts the last character, so
     * {authToken=abc} becomes authToken=abc& and then authToken=abc. The map must hold at least
     * one entry, because an empty one would cut from an empty string; getUrl always passes one.
     */
    fun getUrlParamStr(paramMap: LinkedHashMap<String,String>): String {
        val paramList:StringBuilder = StringBuilder()
        for (key in paramMap.keys){
            val value = paramMap[key]
            paramList.append(key).append("=").append(value).append("&")
        }
       return paramList.toString().substring(0,paramList.toString().length-1)
    }

    /**
     * The toolbar back button also routes here, so both paths pause the WebView and its JavaScript
     * timers after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mAttachmentsWebView!!.onPause()
        mAttachmentsWebView!!.pauseTimers()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_page_web_view)
        enableJsReading = intent.hasExtra("ENABLE_JS_READING")
        if(enableJsReading){
            val toolbar: Toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            ibBackNavigation = toolbar.findViewById(R.id.ib_back_navigation)
            ibBackNavigation?.visibility = View.VISIBLE

            ibBackNavigation?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }

            })
            titleView = toolbar.findViewById(R.id.title)
            titleView?.setText(getString(R.string.MY_ACCOUNT))
        }
        progressBarLayout = findViewById(R.id.progress_bar_layout)
        mAttachmentsWebView = findViewById(R.id.wv_attachments)
        // WebView.pauseTimers stops timers for every WebView in the process, and this class calls
        // it in onPause, onStop and onBackPressed. Resuming them here keeps a fresh instance from
        // starting with timers still paused.
        mAttachmentsWebView!!.resumeTimers()
        loadProgressBar = findViewById(R.id.loadProgressBar)
        val mUrl = getUrl()
        mAttachmentsWebView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        mAttachmentsWebView!!.webChromeClient = object:WebChromeClient(){
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                loadProgressBar!!.progress = newProgress
            }
        }
        mAttachmentsWebView!!.webViewClient = object:TheWebViewClient(){
            override fun loadingURLNow(view: WebView, url: String) = true
            // While is_account_page is set, the overlay covers the page until parseHtmlResp
            // decides what the body means; the bar showing load progress is hidden either way.
            override fun onPageFinished(view: WebView, url: String) {
                if (is_account_page && enableJsReading){
                    progressBarLayout!!.setVisibility(View.VISIBLE)

                }
                RflxLoggerUtil.i(TAG, "Finished loading URL: $url" + view.progress)
                loadProgressBar!!.visibility = View.GONE
                if(enableJsReading){
                    // Runs inside the page and calls the htmlReader bridge added in onCreate with
                    // the body's innerHTML. The bridge method runs on a WebView thread, not the UI
                    // thread.
                    view.loadUrl("javascript:window.htmlReader.parseHtmlResp(document.getElementsByTagName('body')[0].innerHTML);")
                }

            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadProgressBar!!.visibility = View.VISIBLE
            }

            // LoginWebviewErrorHandler decides through its callback: the negative action cancels
            // the load and shows the pins error text, and the positive action continues with the
            // request.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {

                LoginWebviewErrorHandler().handelSslError(
                    view!!.context, error,
                    object : LoginWebviewErrorHandler.SSLHandlerCallBack {
                        override fun onNegativeAction() {
                            handler!!.cancel()
                            Toast.makeText(
                                view.context,
                                ResourceHandler.getStringValue(R.string.SERVER_CONFIG_PINS_ERR),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onPositiveAction() {
                            handler!!.proceed()
                        }
                    })
            }


        }
        val settings = mAttachmentsWebView!!.settings
        settings.setSupportZoom(false)
        settings.loadWithOverviewMode = true
        settings.displayZoomControls = false
        settings.setAppCacheEnabled(true)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.loadsImagesAutomatically = true
        settings.displayZoomControls = false;
        settings.builtInZoomControls = true;
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.defaultTextEncodingName = "UTF-8"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // Adds the bridge only with the extra, matching the injected call in onPageFinished, so
        // pages reach parseHtmlResp as htmlReader.parseHtmlResp.
        if(enableJsReading){
            mAttachmentsWebView!!.addJavascriptInterface(this, "htmlReader")
        }
        // Form data, SSL choices, cache, matches and history are cleared before the first load, so
        // no earlier state is reused.
        mAttachmentsWebView!!.clearFormData()
        mAttachmentsWebView!!.clearSslPreferences()
        mAttachmentsWebView!!.clearCache(true)
        mAttachmentsWebView!!.clearMatches()
        mAttachmentsWebView!!.clearHistory()
        mAttachmentsWebView!!.clearFocus()
        mAttachmentsWebView!!.isScrollbarFadingEnabled = true
        mAttachmentsWebView!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val webSettings = mAttachmentsWebView!!.getSettings()
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        // The URL was built earlier in this method, but it is loaded only now, after the clients,
        // settings and bridge are in place, so the first page already sees them.
        mAttachmentsWebView!!.loadUrl(mUrl)
    }
    /**
     * The WebView is destroyed and the field cleared before the superclass's onDestroy runs.
     */
    override fun onDestroy() {
        mAttachmentsWebView!!.destroy()
        mAttachmentsWebView = null
        super.onDestroy()
    }
    override fun onPause() {
        super.onPause()
        // Notify the WebView to Pause
        mAttachmentsWebView!!.onPause()
        // This will pauseTimers JavaScriptTimers and I don't know what else,...
        mAttachmentsWebView!!.pauseTimers()
    }
    override fun onResume() {
        super.onResume()
        // Resume JavaScriptTimers and I don't know what else...
        mAttachmentsWebView!!.resumeTimers()
        // Notify the WebView to Resume
        mAttachmentsWebView!!.onResume()
    }

    /**
     * Only the timers are paused here; the WebView itself was already paused in onPause.
     */
    override fun onStop() {
        super.onStop()
        mAttachmentsWebView!!.pauseTimers()
    }

    /**
     * Called from page JavaScript on a background thread, so every view change is posted with
     * runOnUiThread. An empty or null string does nothing.
     */
    @JavascriptInterface
    fun parseHtmlResp(html:String) {
        if(!TextUtils.isEmpty(html)){
            RflxLoggerUtil.d(TAG, html)
            try{

                // Anything containing <html> or not starting with { is not a command, so the
                // overlay is hidden and the method returns; an ordinary page body starting with
                // <div ends here.
                if(html.contains("<html>") || !html.startsWith("{")){
                    val runnable = Runnable {
                        progressBarLayout!!.visibility = View.GONE
                    }
                    runOnUiThread(runnable)
                    return@parseHtmlResp
                }
                val jsonContent = JSONObject(html)
                // Valid JSON without an action key returns here, leaving the overlay and the back
                // button unchanged.
                if(!jsonContent.has("action")){
                    return@parseHtmlResp
                }
                // The back button stays hidden while a command is handled and is shown again only
                // for actions that do not close the view.
                if(ibBackNavigation!=null){
                    runOnUiThread { ibBackNavigation?.visibility = View.INVISIBLE }
                }

                val message = jsonContent.optString("message","")
                if (!TextUtils.isEmpty(message)){
                    runOnUiThread { Toast.makeText(this@AccountPageWebViewActivity, message, Toast.LENGTH_SHORT).show() }
                }
                // For example, {"action":"CLOSE_VIEW","message":"Done"} shows Done, hides the back
                // button and finishes the activity.
                when(jsonContent.optString("action","")){
                    "SESSION_TERMINATE"->{

                        var logoutMessage = ""
                        val logoutBroadcast = Intent(this, UtilsLogoutReceiver::class.java)
                        if (!TextUtils.isEmpty(message)) {
                            logoutMessage = message
                        }
                        logoutBroadcast.putExtra("TITLE", getString(R.string.LOGOUT))
                        logoutBroadcast.putExtra("MESSAGE", logoutMessage)
                        logoutBroadcast.action = "IS_LOGOUT"
                        // The logout receiver gets IS_LOGOUT with the LOGOUT title and the
                        // message, or an empty message when none was sent.
                        finish()
                        sendBroadcast(logoutBroadcast)
                        return@parseHtmlResp
                    }

                    "CLOSE_VIEW"-> {
                        finish()
                        return@parseHtmlResp
                    }
                }
                // Any other action, such as {"action":"X"}, reaches here: the back button
                // reappears and the overlay is hidden. Without a back button, both are left as
                // they are.
                if(ibBackNavigation==null){
                    return@parseHtmlResp
                }
                runOnUiThread { ibBackNavigation?.visibility = View.VISIBLE }
                val runnable = Runnable {
                    progressBarLayout!!.visibility = View.GONE
                }
                runOnUiThread(runnable)
            }catch (ne:Exception){
                RflxLoggerUtil.d(TAG, "Fetched response is invalid $html")
                RflxLoggerUtil.logException(TAG,ne)
                runOnUiThread(object:Runnable{
                    override fun run() {
                        progressBarLayout!!.visibility = View.GONE
                    }

                })
            }
        }

    }
}
