/*
 * Runs the whole sign-in flow once and prints what each screen shows, with assertions only where
 * the flow cannot go on. It starts the replacement server and builds the manifest's launcher
 * activity. It waits for the browser intent carrying the sign-in page, prints that page as plain
 * text, and signs in through the harness to get the redirect. It then resolves the redirect
 * against the app's own activities and builds the splash with it. Finally it waits for the home
 * screen to be started, builds it and prints it. The server is stopped on every exit path.
 */
package com.valmeza.android.docrepo;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valmeza.android.docrepo.activities.DocumentRepoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The README's start command (not part of the test run): starts the app under Robolectric from
 * the manifest's launcher activity against the replacement server, plays the browser for the
 * sign-in page, and prints what each screen shows up to the home screen.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHarness harness = new AppHarness();
        System.out.println("== Replacement server on " + harness.base());
        try {
            // The launcher is read from the manifest, so the run follows whichever activity is
            // declared there rather than a hard-coded one.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertNotNull("no launcher activity in the manifest", launch);
            // The class is loaded by name from the launch intent's component, and setup() takes
            // the activity through create, start and resume.
            ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            System.out.println("== Splash (" + launch.getComponent().getShortClassName() + ")");
            System.out.println(AppHarness.screenText(splash.get().getWindow().getDecorView()));

            // The splash is expected to hand the sign-in page to a browser as the data of a
            // started view intent.
            Intent browser = AppHarness.nextStartedView(3000);
            assertNotNull("the sign-in page was not opened", browser);
            System.out.println("== Browser opens the sign-in page: " + browser.getData());
            try (InputStream in = new URL(browser.getDataString()).openStream()) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Tags become spaces and runs of whitespace collapse to one, so the page prints as
                // a single line; for example "<p>Sign in</p>\n<b>User</b>" prints as "Sign in
                // User".
                System.out.println(html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
            }
            // The harness posts the form that the browser page would send, and returns the URL the
            // page redirects to.
            String redirect = harness.signIn("demo", "demo123");
            System.out.println("== Signed in as demo; the page redirects to " + redirect);
            // The splash is torn down here because the redirect brings the app back through a new
            // activity.
            splash.pause().stop().destroy();

            // Limiting the intent to the launcher's package means a null result below shows that
            // no activity of this app accepts the redirect.
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).setPackage(launch.getPackage());
            android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(back, 0);
            assertNotNull("nothing in the app takes the sign-in redirect", target);
            // The copy carries the explicit component the package manager matched, together with
            // the redirect data.
            Intent resolved = new Intent(back).setClassName(target.activityInfo.packageName, target.activityInfo.name);
            Robolectric.buildActivity(DocSplashActivity.class, resolved).setup();
            Intent home = AppHarness.nextStarted(DocumentRepoActivity.class, 20000);
            assertNotNull("the home screen was not started", home);
            DocumentRepoActivity activity = Robolectric.buildActivity(DocumentRepoActivity.class, home).setup().get();
            // The condition never holds, so this waits the full 2000 and gives the home screen
            // time to load before it is printed.
            AppHarness.runUntil(() -> false, 2000);
            System.out.println("== Home (DocumentRepoActivity)");
            System.out.println(AppHarness.screenText(activity.getWindow().getDecorView()));
        } finally {
            // Stopping in finally shuts the server down even when an assertion above fails.
            harness.stop();
        }
    }
}
