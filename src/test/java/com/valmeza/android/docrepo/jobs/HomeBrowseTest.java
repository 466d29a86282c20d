package com.valmeza.android.docrepo.jobs;

import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.logging", "stdout");
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void explore() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        AppHarness.runUntil(() -> false, 3000);
        System.out.println("SCREEN>>>\n" + AppHarness.screenText(home.getWindow().getDecorView()));
    }
}
