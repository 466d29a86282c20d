package com.valmeza.android.docrepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.utils.storage.GlobalData;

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
    public void setUp() {
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    private Intent startFrom(String data) {
        ActivityController<DocSplashActivity> controller =
                Robolectric.buildActivity(DocSplashActivity.class, AppHarness.launcherIntent(data)).setup();
        ShadowApplication app = shadowOf((Application) ApplicationProvider.getApplicationContext());
        final Intent[] started = new Intent[1];
        AppHarness.runUntil(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(DocumentRepoActivity.class.getName()))
                started[0] = next;
            return started[0] != null;
        }, 15000);
        controller.pause().stop().destroy();
        return started[0];
    }

    @Test
    public void signsInAndOpensTheRepository() throws Exception {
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
        Intent landing = startFrom(BuildConfig.QDOCS_SCHEME + "://login?authToken=forged");
        assertNull(landing);
        assertTrue(RSPSession.getInstance().getAuthToken() == null
                || RSPSession.getInstance().getAuthToken().isEmpty());
    }

    @Test
    public void withoutATokenTheSignInPageOpens() {
        ActivityController<DocSplashActivity> controller =
                Robolectric.buildActivity(DocSplashActivity.class, AppHarness.launcherIntent(null)).setup();
        AppHarness.runUntil(() -> false, 1500);
        Intent next = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().startsWith(harness.base() + "signin"));
        assertFalse(GlobalData.getInstance().getBoolean("D103", false));
    }
}
