package com.valmeza.android.docrepo.jobs;

import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortPinSearchTest {
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void explore() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        System.out.println("SCREEN:\n" + AppHarness.screenText(home.getWindow().getDecorView()));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " children " + f.getChildFragmentManager().getFragments());
        }
    }
}
