/*
 * Robolectric tests of the account side as reached from the home screen: the More tab entries, the
 * profile image and its upload, the account web page, the language, domain and report-problem
 * lists, logout, and the session keep-alive and timers. Each test gets a fresh AppHarness in setUp
 * and stops it in tearDown. A test taps a view, catches the intent that was started and builds the
 * target activity itself, because Robolectric only records starts. Server-side state is checked
 * over plain HTTP, where validate() reports "OK" for a live token and "ER" for an ended one. Local
 * sign-out is read from RSPSession's token.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.account.managers.accountsetting.adapter.ReportProblemAdapter;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXDomainSelectionDialogFragment;
import com.valmeza.android.account.managers.accountsetting.fragments.RFLXLangSelectionDialogFragment;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.qrcodeproject.models.LangCodeModel;
import com.valmeza.android.account.managers.recivers.activities.LogoutReceiverActivity;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.appswitcher.fragments.AppSwitcherFragment;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.DocSplashActivity;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.activities.FragPresentActivity;
import com.valmeza.android.docrepo.workers.UpdateSessionWorker;
import com.valmeza.android.utils.accountmanger.SessionEventReceiver;
import com.valmeza.android.utils.activities.AccountPageWebViewActivity;
import com.valmeza.android.utils.activities.ImageDisplayActivity;
import com.valmeza.android.utils.activities.ImageSelectorActivity;
import com.valmeza.android.utils.storage.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** J36, J37, J38, J40, J41, J42: the More tab, profile image, account page, dialogs, logout, session. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {
    /**
     * These bytes become the content of the file the gallery returns in the upload test, so the
     * bytes the server ends up holding can be compared with them.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAFklEQVR42mP8z8DAwMDAxMDAwMDAAAANHQEDasKb6QAAAABJRU5ErkJggg==");

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        // Log output is no longer echoed to the console; the j42 test still reads logged lines
        // through ShadowLog.
        ShadowLog.stream = null;
        // The process owner is reset before the harness starts anything, so each test's background
        // and foreground changes begin from a fresh count.
        followProcessLifecycle();
        harness = new AppHarness();
    }

    /**
     * Robolectric installs no content providers, so the lifecycle-process provider of the manifest
     * is run here, with the counts of a fresh process (the owner is a singleton across tests).
     */
    private static void followProcessLifecycle() throws Exception {
        Object owner = ProcessLifecycleOwner.get();
        // Int counters are set to 0 and the two boolean flags to true, giving the values of a
        // process where no activity has started yet.
        for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            java.lang.reflect.Field field = ProcessLifecycleOwner.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == int.class) field.setInt(owner, 0);
            else field.setBoolean(owner, true);
        }
        // Running the initializer attaches the owner to the application, as the manifest's
        // provider would on a real start.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    // ---- helpers: reaching the screens

    /** Taps the More tab and returns the app switcher it shows. */
    private static AppSwitcherFragment openMore(DocumentRepoActivity home) {
        // The More entry is taken to be the last tab of the bottom bar.
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        // Clicking the tab's own view runs the tab's selection handling as a tap would.
        tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
        AppSwitcherFragment[] found = new AppSwitcherFragment[1];
        // The one-element array carries the result out of the lambda. The loop polls for up to
        // 5000 until an added page has an AppSwitcherFragment with a view.
        AppHarness.runUntil(() -> {
            // The More page hosts the switcher in its own child fragment manager.
            for (Fragment page : home.getSupportFragmentManager().getFragments())
                if (page.isAdded()) for (Fragment f : page.getChildFragmentManager().getFragments())
                    if (f instanceof AppSwitcherFragment && f.getView() != null) found[0] = (AppSwitcherFragment) f;
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    /** The row of a list whose text is the given text. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        AppHarness.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (AppHarness.screenText(list.getChildAt(i)).startsWith(text + "\n")) found[0] = list.getChildAt(i);
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    private static RecyclerView appList(AppSwitcherFragment more) {
        return more.getView().findViewById(R.id.switcher_app_list);
    }

    /** Picks Logout on the More tab and confirms. */
    private static void logoutFromMore(DocumentRepoActivity home) {
        row(appList(openMore(home)), "Logout").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the message confirms that the latest alert is the logout confirmation and not
        // some other dialog.
        assertEquals("Do you want to log out?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** After a logout: the screen that says why, which then has the app started again. */
    private static Intent nextLogoutScreen() {
        return AppHarness.nextStarted(LogoutReceiverActivity.class, 10000);
    }

    private static boolean noLogoutScreen() {
        // A null after waiting 1500 means that no logout screen was started in that time.
        return AppHarness.nextStarted(LogoutReceiverActivity.class, 1500) == null;
    }

    private static boolean signedOutLocally() {
        // A null token and an empty token both count as signed out.
        return RSPSession.getInstance().getAuthToken() == null || RSPSession.getInstance().getAuthToken().isEmpty();
    }

    // ---- helpers: the server over HTTP

    private JsonObject validate(String token) throws IOException {
        // The token is URL-encoded into a form body; callers read the "status" field of the JSON
        // reply.
        return JsonParser.parseString(new String(http("POST", "service/users/validateToken",
                "authToken=" + URLEncoder.encode(token, "UTF-8")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private byte[] http(String method, String path, String form) throws IOException {
        // Full URLs are used as given; relative paths such as "service/users/validateToken" are
        // joined to the harness base.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : harness.base() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Replies with a status of 400 or above are read from the error stream, so the body comes
        // back instead of an exception. That stream can be null, in which case an empty array is
        // returned.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) in.transferTo(bytes);
            return bytes.toByteArray();
        }
    }

    private String page(String url) throws IOException {
        return new String(http("GET", url, null), StandardCharsets.UTF_8);
    }

    // ---- J37

    @Test
    public void j37_moreTabListsEntriesAndEachOpensItsScreen() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        AppSwitcherFragment more = openMore(home);

        String screen = AppHarness.screenText(more.getView());
        // The switcher shows the signed-in user's name "demo" first, then the entries in order.
        assertTrue(screen, screen.startsWith("demo\n"));
        assertTrue(screen, screen.contains("My Account\nCategory Setup\nLogout\n"));

        row(appList(more), "Category Setup").performClick();
        Intent setup = AppHarness.nextStarted(FragPresentActivity.class, 3000);
        // The MODULE_ID extra selects which module FragPresentActivity presents.
        assertEquals("DOC_CATEGORY_SETUP", setup.getStringExtra("MODULE_ID"));

        more.getView().findViewById(R.id.switcher_my_account).performClick();
        Intent account = AppHarness.nextStarted(AccountPageWebViewActivity.class, 3000);
        // The account page must be opened with JS reading enabled, which the page's sign-out and
        // close actions depend on in the J40 tests.
        assertTrue(account.getBooleanExtra("ENABLE_JS_READING", false));

        more.getView().findViewById(R.id.switcher_profile_button).performClick();
        assertNotNull(AppHarness.nextStarted(ImageDisplayActivity.class, 3000));
    }

    @Test
    public void downloadEntryNeedsTheHomeApp() throws Exception {
        // With URL_5888 stored, the list gains a Download entry between Category Setup and Logout;
        // in j37 Logout follows Category Setup directly.
        app.getSharedPreferences(UrlUtils.PREFS_NAME, 0).edit().putString("URL_5888", harness.base()).commit();
        DocumentRepoActivity home = harness.openHome();
        String screen = AppHarness.screenText(appList(openMore(home)));
        assertTrue(screen, screen.contains("Category Setup\nDownload\nLogout\n"));

        row(appList(openMore(home)), "Download").performClick();
        assertEquals("DOC_DOWNLOAD", AppHarness.nextStarted(FragPresentActivity.class, 3000).getStringExtra("MODULE_ID"));
    }

    // ---- J36

    @Test
    public void j36_profileImageShowsAndAnUploadReplacesIt() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        openMore(home).getView().findViewById(R.id.switcher_profile_button).performClick();
        Intent open = AppHarness.nextStarted(ImageDisplayActivity.class, 3000);
        // The recorded start intent is replayed into a built activity, because Robolectric does
        // not launch started activities itself.
        ImageDisplayActivity display = Robolectric.buildActivity(ImageDisplayActivity.class, open).setup().get();
        View image = display.findViewById(R.id.profile_image);
        // The image loads asynchronously and counts as shown once the view's background becomes a
        // BitmapDrawable.
        assertTrue("image not shown", AppHarness.runUntil(() -> image.getBackground() instanceof BitmapDrawable, 10000));

        // Edit: the selector offers camera or gallery; the person picks a picture from the gallery
        display.findViewById(R.id.edit_btn).performClick();
        ShadowActivity.IntentForResult toSelector = shadowOf(display).getNextStartedActivityForResult();
        ActivityController<ImageSelectorActivity> selector =
                Robolectric.buildActivity(ImageSelectorActivity.class, toSelector.intent).setup();
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser is the gallery, as the ACTION_GET_CONTENT check on the next
        // started intent confirms.
        choice.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(selector.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery's reply is fed to the selector with the Uri of the written file; the
        // selector then sets its own result from it.
        shadowOf(selector.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked("me.png")));
        Intent selected = shadowOf(selector.get()).getResultIntent();
        // The selector's result code and intent go back to the display activity as though the
        // selector had finished.
        shadowOf(display).receiveResult(toSelector.intent, shadowOf(selector.get()).getResultCode(), selected);

        // the server's image becomes the one picked (the app's reply handling runs on Retrofit's
        // main-thread executor on a device; off Android Retrofit calls back on its own thread)
        byte[] uploaded = Files.readAllBytes(new File(((ArrayList<?>) selected.getSerializableExtra("outputList")).get(0).toString()).toPath());
        // The server's profile image is polled for up to 10000 until its bytes equal the uploaded
        // file, because the reply handling runs off the test thread.
        assertTrue(AppHarness.runUntil(() -> {
            try {
                return Arrays.equals(uploaded, http("GET", "service/execute/getUserProfileImage?authToken=test-token-101&userId=101&domainId=1", null));
            } catch (IOException e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void toolbarProfileButtonOpensTheProfileImage() throws Exception {
        DocumentRepoActivity home = harness.openHome();

        home.findViewById(R.id.profileImagePlaceHolder).performClick();

        assertNotNull(AppHarness.nextStarted(ImageDisplayActivity.class, 3000));
    }

    /**
     * Writes the image bytes to files/picked/<name> and returns a file Uri. mkdirs lets the first
     * call create the directory.
     */
    private Uri picked(String name) throws IOException {
        File dir = new File(app.getFilesDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), PNG);
        return Uri.fromFile(file);
    }

    // ---- J38

    @Test
    public void j38_logoutFromMoreEndsTheSessionAndReturnsToSignIn() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        // The token is taken before logout clears it locally, so the server can still be asked
        // about it afterwards.
        String token = RSPSession.getInstance().getAuthToken();
        logoutFromMore(home);

        Intent why = nextLogoutScreen();
        assertNotNull("no logout screen", why);
        AppHarness.runUntil(() -> false, 500);
        // After logout the server rejects the token, the local token is gone, D104 is removed from
        // GlobalData and the P10002 preference reads false.
        assertEquals("ER", validate(token).get("status").getAsString());
        assertTrue(signedOutLocally());
        assertFalse(GlobalData.getInstance().containsKey("D104"));
        assertFalse(AppLevelPreferencesManager.Companion.getInstance().getBoolean("P10002"));

        // no message to show: the app is started again from its launcher, which opens the sign-in
        Robolectric.buildActivity(LogoutReceiverActivity.class, why).setup();
        Intent launcher = nextLauncher();
        assertNotNull("app not started again", launcher);
        Robolectric.buildActivity(DocSplashActivity.class, launcher).setup();
        Intent signIn = AppHarness.nextStartedView(5000);
        // The restarted splash must again send the browser to the harness's sign-in page with a
        // redirect parameter.
        assertTrue(signIn.getData().toString(), signIn.getData().toString().startsWith(harness.base() + "signin?redirect="));
    }

    /**
     * Polls the recorded starts until an ACTION_MAIN intent appears; other starts seen while
     * polling are consumed and dropped. The found intent is pointed at DocSplashActivity so it can
     * be built directly.
     */
    private static Intent nextLauncher() {
        Intent[] found = new Intent[1];
        AppHarness.runUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_MAIN.equals(next.getAction())) found[0] = next;
            return found[0] != null;
        }, 5000);
        if (found[0] != null) found[0].setClass(RuntimeEnvironment.getApplication(), DocSplashActivity.class);
        return found[0];
    }

    @Test
    public void backOnHomeAsksBeforeLoggingOut() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        String token = RSPSession.getInstance().getAuthToken();

        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the session: the activity stays open and the server still
        // answers "OK" for the token.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(home.isFinishing());
        assertEquals("OK", validate(token).get("status").getAsString());

        home.onBackPressed();
        // The positive button logs out; the server is polled because the token ends after the
        // logout screen is started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(nextLogoutScreen());
        assertTrue(AppHarness.runUntil(() -> {
            try {
                return "ER".equals(validate(token).get("status").getAsString());
            } catch (IOException e) {
                return false;
            }
        }, 5000));
    }

    /** The server ends a session idle past its timeout; the app's next call gets a 401 and logs out. */
    @Test
    public void expiredSessionAnswers401AndTheAppLogsOut() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        String token = RSPSession.getInstance().getAuthToken();
        // The sleep of 600 ms is twice the 300 passed to sessionTimeout, so the idle session has
        // run out before the next call.
        harness.server.sessionTimeout(300);
        Thread.sleep(600);

        String[] outcome = new String[1];
        // The keep-alive runs on its own thread and is joined, so the call has completed before
        // the checks below. onFail marks the outcome "failed".
        Thread keepAlive = new Thread(() -> new UpdateSessionWorker(home, new com.valmeza.android.utils.threading.LoaderCallbacks<String>() {
            @Override
            public void onSuccess(String result) {
                outcome[0] = result;
            }

            @Override
            public void onFail(com.valmeza.android.utils.threading.LoaderError error) {
                outcome[0] = "failed";
            }
        }).updateSession());
        keepAlive.start();
        keepAlive.join();

        assertNotNull("no logout after the 401", nextLogoutScreen());
        assertTrue(AppHarness.runUntil(() -> "failed".equals(outcome[0]), 3000));
        assertTrue(signedOutLocally());
        assertEquals("ER", validate(token).get("status").getAsString());
    }

    // ---- J40

    private AccountPageWebViewActivity openAccountPage() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        openMore(home).getView().findViewById(R.id.switcher_my_account).performClick();
        Intent open = AppHarness.nextStarted(AccountPageWebViewActivity.class, 3000);
        return Robolectric.buildActivity(AccountPageWebViewActivity.class, open).setup().get();
    }

    /** What the WebView does on a tap in the page: loads the link, then reads the page body. */
    private String follow(AccountPageWebViewActivity page, String url) throws IOException {
        WebView web = page.findViewById(R.id.wv_attachments);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, url));
        String body = page(url);
        client.onPageFinished(web, url);
        return body;
    }

    @Test
    public void j40_myAccountOpensThePageAndItsTerminateActionLogsOut() throws Exception {
        AccountPageWebViewActivity page = openAccountPage();
        String token = RSPSession.getInstance().getAuthToken();
        // The page URL is built from the base, views/myaccount, the session's domain key and
        // /RSP/M.view, with the token as a query parameter.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_attachments)).getLastLoadedUrl();
        assertEquals(harness.base() + "views/myaccount/" + RSPSession.getInstance().getDomainKey()
                + "/RSP/M.view?authToken=" + token, url);
        String html = page(url);
        assertTrue(html, html.contains("Dana Reyes"));

        // the person signs out in the page; its body tells the app to end the session
        String body = follow(page, url + "&signOut=Y");
        page.parseHtmlResp(body);

        assertTrue(page.isFinishing());
        Intent why = nextLogoutScreen();
        // The logout screen receives the text it shows in the MESSAGE extra.
        assertEquals("You have signed out", why.getStringExtra("MESSAGE"));
        assertEquals("ER", validate(token).get("status").getAsString());
        AppHarness.runUntil(() -> false, 300);
        assertTrue(signedOutLocally());
    }

    @Test
    public void accountPageClosesOnCloseActionAndStaysOnPlainPage() throws Exception {
        AccountPageWebViewActivity page = openAccountPage();
        String url = shadowOf((WebView) page.findViewById(R.id.wv_attachments)).getLastLoadedUrl();

        // The regex drops everything up to and including <body> and from </body> to the end,
        // leaving only the body content. A page with no action keeps the activity open and hides
        // the progress layout.
        page.parseHtmlResp(page(url).replaceAll("(?s).*<body>|</body>.*", ""));
        assertFalse(page.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar_layout).getVisibility());

        // close=Y finishes the page without logging out, so no logout screen appears and the token
        // stays.
        page.parseHtmlResp(follow(page, url + "&close=Y"));
        assertTrue(page.isFinishing());
        assertTrue(noLogoutScreen());
        assertFalse(signedOutLocally());
    }

    // ---- J41 (no screen of the app shows them: shown here over the home screen as the code offers them)

    @Test
    public void j41_languageAndDomainDialogsListTheirItemsAndReturnThePick() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        // Languages are a JSON array and domains a comma-separated list; they are stored before
        // the dialogs below are shown and read their lists.
        app.getSharedPreferences(UrlUtils.PREFS_NAME, 0).edit()
                .putString("LANGUAGE_LIST", "[{\"langCode\":\"en_US\",\"description\":\"English\"},{\"langCode\":\"es_ES\",\"description\":\"Español\"}]")
                .putString("DOMAIN_KEY_LIST", "ACME,GLOBEX").commit();

        List<String> picks = new ArrayList<>();
        RFLXLangSelectionDialogFragment language = RFLXLangSelectionDialogFragment.newInstance();
        language.setListener(model -> picks.add(model.getLangCode()));
        language.show(home.getSupportFragmentManager(), "lang");
        // The condition never holds, so this only waits the full 300 for the dialog to be shown.
        AppHarness.runUntil(() -> false, 300);
        RecyclerView langs = language.getDialog().findViewById(R.id.languageList);
        assertEquals("English\nEspañol\n", AppHarness.screenText(langs));
        // English carries the tick and Español does not.
        assertEquals(View.VISIBLE, row(langs, "English").findViewById(R.id.iv_tick).getVisibility());
        assertEquals(View.GONE, row(langs, "Español").findViewById(R.id.iv_tick).getVisibility());
        row(langs, "Español").performClick();

        RFLXDomainSelectionDialogFragment domain = RFLXDomainSelectionDialogFragment.newInstance();
        domain.setListener(picks::add);
        domain.show(home.getSupportFragmentManager(), "domain");
        AppHarness.runUntil(() -> false, 300);
        RecyclerView domains = domain.getDialog().findViewById(R.id.domainList);
        assertEquals("ACME\nGLOBEX\n", AppHarness.screenText(domains));
        row(domains, "GLOBEX").performClick();

        // The listeners fire in click order: first the language code, then the domain key.
        assertEquals(Arrays.asList("es_ES", "GLOBEX"), picks);
        // The assertion holds when the dialog is not cancelable or cannot be cancelled by touching
        // outside it.
        assertFalse(domain.isCancelable() && shadowOf(domain.getDialog()).isCancelableOnTouchOutside());
    }

    @Test
    public void j41_languageAndDomainDialogsOpenWhenThePhoneTurnsClose() throws Exception {
        // Home is built here from the sign-in intent so the controller is kept for recreate().
        ActivityController<DocumentRepoActivity> home =
                Robolectric.buildActivity(DocumentRepoActivity.class, harness.startSignedIn("demo", "demo123")).setup();
        app.getSharedPreferences(UrlUtils.PREFS_NAME, 0).edit()
                .putString("LANGUAGE_LIST", "[{\"langCode\":\"en_US\",\"description\":\"English\"}]")
                .putString("DOMAIN_KEY_LIST", "ACME,GLOBEX").commit();
        RFLXLangSelectionDialogFragment language = RFLXLangSelectionDialogFragment.newInstance();
        language.setListener(model -> { });
        language.show(home.get().getSupportFragmentManager(), "lang");
        RFLXDomainSelectionDialogFragment domain = RFLXDomainSelectionDialogFragment.newInstance();
        domain.setListener(picked -> { });
        domain.show(home.get().getSupportFragmentManager(), "domain");
        AppHarness.runUntil(() -> false, 300);

        // recreate() rebuilds the activity as a configuration change such as turning the phone
        // does; afterwards it must stay open and neither dialog may be found by its tag.
        DocumentRepoActivity turned = home.recreate().get();
        AppHarness.runUntil(() -> false, 300);
        assertFalse(turned.isFinishing());
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("lang"));
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("domain"));
    }

    @Test
    public void reportProblemRowsCallBackWithTheirPosition() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        BottomSheetDialog sheet = new BottomSheetDialog(home);
        // -1 means no click came; -2 means the callback arrived with a dialog other than this
        // sheet.
        int[] clicked = {-1};
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(home));
        list.setAdapter(new ReportProblemAdapter(home, new ArrayList<>(Arrays.asList("Send logs", "Report a bug")),
                (position, dialog) -> clicked[0] = dialog == sheet ? position : -2, sheet));
        sheet.setContentView(list);
        sheet.show();
        AppHarness.runUntil(() -> false, 300);

        assertEquals("Send logs\nReport a bug\n", AppHarness.screenText(list));
        // The title view inside the row is clicked, and position 1 is expected back for the second
        // row.
        row(list, "Report a bug").findViewById(R.id.title_text_view).performClick();
        assertEquals(1, clicked[0]);
    }

    // ---- J42

    @Test
    public void j42_signInKeepsTheSessionAliveAndBackgroundStartsTheTimer() throws Exception {
        // The logs are cleared first, so entry 0 for the tag is this sign-in's keep-alive reply.
        ShadowLog.clear();
        long before = System.currentTimeMillis();
        Intent homeIntent = harness.startSignedIn("demo", "demo123");
        ActivityController<DocumentRepoActivity> home = Robolectric.buildActivity(DocumentRepoActivity.class, homeIntent).setup();

        // the keep-alive of the sign-in was accepted and the server extended the session
        String reply = ShadowLog.getLogsForTag("UpdateSessionWorker").get(0).msg;
        JsonObject o = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals("OK", o.get("status").getAsString());
        // The new expiry must lie at least 30 minutes (30 × 60,000 ms) after the test began; for
        // example, before = 1,000,000 needs expiresOn ≥ 2,800,000.
        assertTrue(o.getAsJsonObject("response").get("expiresOn").getAsLong() >= before + 30 * 60_000L);

        // in the background the app records when its session ends; back in front the timer stops
        home.pause().stop();
        // In the background the stored expiresOn is more than six minutes ahead; back in front it
        // is set to -1.
        assertTrue(AppHarness.runUntil(() -> expiresOn() > System.currentTimeMillis() + 6 * 60_000L, 3000));
        home.start().resume();
        assertTrue(AppHarness.runUntil(() -> expiresOn() == -1, 3000));
    }

    @Test
    public void backgroundArmsTheSessionAlarmsWhichReachTheReceiver() throws Exception {
        ActivityController<DocumentRepoActivity> home =
                Robolectric.buildActivity(DocumentRepoActivity.class, harness.startSignedIn("demo", "demo123")).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        home.pause().stop();
        // Going to the background schedules two alarms, returning cancels both, and going back
        // again re-arms them.
        assertTrue(AppHarness.runUntil(() -> alarms.getScheduledAlarms().size() == 2, 3000));
        // back in front both are cancelled
        home.restart().resume();
        assertTrue(AppHarness.runUntil(() -> alarms.getScheduledAlarms().isEmpty(), 3000));

        home.pause().stop();
        assertTrue(AppHarness.runUntil(() -> alarms.getScheduledAlarms().size() == 2, 3000));

        // the check comes first, in five minutes, and logs nobody out; the session ends in seven
        long now = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm check = alarms.peekNextScheduledAlarm();
        // The minutes are rounded, so a trigger 299,500 ms away gives 4.99, which rounds to 5.
        assertEquals(5, Math.round((check.getTriggerAtMs() - now) / 60_000.0));
        alarms.fireAlarm(check);
        assertTrue(noLogoutScreen());
        // Once the check has fired, the remaining alarm is the session end, about seven minutes
        // from now.
        ShadowAlarmManager.ScheduledAlarm expiry = alarms.peekNextScheduledAlarm();
        assertEquals(7, Math.round((expiry.getTriggerAtMs() - now) / 60_000.0));
        alarms.fireAlarm(expiry);
        assertEquals(app.getString(R.string.SESSION_TIMED_OUT), nextLogoutScreen().getStringExtra("MESSAGE"));
    }

    private static long expiresOn() {
        String v = AppLevelPreferencesManager.Companion.getInstance().getString("expiresOn");
        // An empty preference reads as 0; otherwise the stored string is parsed as a long, where
        // -1 means the timer was stopped.
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }

    @Test
    public void sessionTimerEndLogsOutButTheEarlyCheckDoesNot() throws Exception {
        harness.openHome();
        String token = RSPSession.getInstance().getAuthToken();
        SessionEventReceiver receiver = new SessionEventReceiver();

        // An intent carrying CHK and TIME is treated as the early check and logs nobody out; the
        // bare SESSION_CHECK below is taken as the session end.
        receiver.onReceive(app, new Intent("SESSION_CHECK").putExtra("CHK", "").putExtra("TIME", 1L));
        assertTrue(noLogoutScreen());

        receiver.onReceive(app, new Intent("SESSION_CHECK"));
        Intent why = nextLogoutScreen();
        assertEquals(app.getString(R.string.SESSION_TIMED_OUT), why.getStringExtra("MESSAGE"));
        // The server side is polled, because the token ends only after the logout screen has been
        // started.
        assertTrue(AppHarness.runUntil(() -> {
            try {
                return "ER".equals(validate(token).get("status").getAsString());
            } catch (IOException e) {
                return false;
            }
        }, 5000));
    }
}
