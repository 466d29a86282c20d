/*
 * Robolectric tests of the launch flow: each signs in over HTTP on a fresh stub server to get the
 * sign-in page's redirect, feeds it to DocSplashActivity as a launcher intent, and checks whether
 * DocumentRepoActivity starts and what the session and GlobalData hold; others check how a
 * registration code from launch data or an install referrer is stored. tearDown resets the app's
 * singletons so every test starts as a new process would.
 */
package com.valmeza.android.docrepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.account.managers.validators.PreferenceKeys;
import com.valmeza.android.docrepo.login.InstallQrCodeReceiver;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.utils.storage.GlobalData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** J01, J02, J39: the app starts from its launcher, signs in and sets the repository up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        // A new harness per test: a server on a free port, with the app's URL preferences pointed
        // at it.
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    /**
     * Launches the splash with the given data, waits up to 15 seconds for it to start the home
     * screen, then destroys the splash; null means no home screen came in time.
     */
    private Intent startFrom(String data) {
        ActivityController<DocSplashActivity> controller =
                Robolectric.buildActivity(DocSplashActivity.class, AppHarness.launcherIntent(data)).setup();
        Intent started = AppHarness.nextStarted(DocumentRepoActivity.class, 15000);
        controller.pause().stop().destroy();
        return started;
    }

    @Test
    public void signsInAndOpensTheRepository() throws Exception {
        // The Location of a 302 answer; null if the server answered otherwise.
        String redirect = harness.signIn("demo", "demo123");
        assertNotNull(redirect);

        Intent landing = startFrom(redirect);

        assertNotNull("DocumentRepoActivity was not started", landing);
        assertEquals("101", RSPSession.getInstance().getUserId());
        assertTrue(GlobalData.getInstance().getBoolean("D103"));
        assertTrue(GlobalData.getInstance().containsKey("D104"));
        assertTrue(GlobalData.getInstance().containsKey("D105"));
        assertTrue(GlobalData.getInstance().containsKey("D120"));
    }

    @Test
    public void wrongPasswordGivesNoSession() throws Exception {
        assertNull(harness.signIn("demo", "wrong"));
        // A token the server never issued, even in the app's own scheme, must start nothing within
        // the 15 seconds and leave the session without a token.
        Intent landing = startFrom(BuildConfig.QDOCS_SCHEME + "://login?authToken=forged");
        assertNull(landing);
        assertTrue(RSPSession.getInstance().getAuthToken() == null
                || RSPSession.getInstance().getAuthToken().isEmpty());
    }

    @Test
    public void withoutATokenTheSignInPageOpens() {
        ActivityController<DocSplashActivity> controller =
                Robolectric.buildActivity(DocSplashActivity.class, AppHarness.launcherIntent(null)).setup();
        // Runs the main looper for 1.5 seconds so the splash's delayed work comes due.
        AppHarness.runUntil(() -> false, 1500);
        Intent next = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The sign-in page is opened for a result at the stub server's base URL.
        assertTrue(next.getDataString().startsWith(harness.base() + "signin"));
    }

    @Test
    public void leavingTheSplashAtOnceStartsNothingLater() {
        ActivityController<DocSplashActivity> controller =
                Robolectric.buildActivity(DocSplashActivity.class, AppHarness.launcherIntent(null)).setup();
        // Destroyed before the looper runs, so anything the splash posted could fire only
        // afterwards; the check below expects none of it to start an activity.
        controller.pause().stop().destroy();
        AppHarness.runUntil(() -> false, 1500);
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void registrationCodeIsTheTextAfterTheMarker() {
        AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
        Robolectric.buildActivity(DocSplashActivity.class,
                AppHarness.launcherIntent("https://example.org/reg?regcode=AB12&lang=en")).setup();
        // Everything after the marker is kept, later parameters included.
        assertEquals("AB12&lang=en", prefs.getString(PreferenceKeys.qrRegistrationCode));

        // Reset so the next launch cannot pass on the value left by the first.
        prefs.setValue(PreferenceKeys.qrRegistrationCode, "");
        Robolectric.buildActivity(DocSplashActivity.class,
                AppHarness.launcherIntent("https://example.org/reg?regcode=")).setup();
        assertEquals("", prefs.getString(PreferenceKeys.qrRegistrationCode));

        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("regcode", "QR77");
        // An install referrer carrying a regcode extra stores that code.
        new InstallQrCodeReceiver().onReceive(RuntimeEnvironment.getApplication(), referrer);
        assertEquals("QR77", prefs.getString(PreferenceKeys.qrRegistrationCode));
    }

    @Test
    public void installReferrerWithoutACodeKeepsTheStoredOne() {
        AppLevelPreferencesManager prefs = AppLevelPreferencesManager.Companion.getInstance();
        prefs.setValue(PreferenceKeys.qrRegistrationCode, "QR77");
        // A referrer with no regcode extra must leave the stored code alone.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=google-play");
        new InstallQrCodeReceiver().onReceive(RuntimeEnvironment.getApplication(), referrer);
        assertEquals("QR77", prefs.getString(PreferenceKeys.qrRegistrationCode));
    }

    @Test
    public void withoutTheQdocsModuleTheRepositoryIsNotSetUp() throws Exception {
        // The default server is stopped so the new harness can take over; tearDown stops the
        // replacement.
        harness.server.stop();
        JsonObject seed = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray others = new JsonArray();
        for (JsonElement module : seed.getAsJsonArray("modules")) {
            // Drops every module whose JSON text mentions QDOCS anywhere in it.
            if (!module.toString().contains("QDOCS")) others.add(module);
        }
        seed.add("modules", others);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        harness = new AppHarness(file.getPath());
        // Cleared so values from earlier in this process cannot satisfy the checks below.
        GlobalData.getInstance().remove("D103");
        GlobalData.getInstance().remove("D104");

        Intent landing = startFrom(harness.signIn("demo", "demo123"));

        // The home screen still starts, but without the module the D103 flag stays false and D104
        // is absent.
        assertNotNull(landing);
        assertFalse(GlobalData.getInstance().getBoolean("D103", false));
        assertFalse(GlobalData.getInstance().containsKey("D104"));
    }
}
