package com.valmeza.android.docrepo.jobs;

import android.view.View;
import android.view.ViewGroup;

import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetailTest {
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + (v.hasOnClickListeners() ? " [click]" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void explore() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        dump(home.getWindow().getDecorView(), "");
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " " + f.isVisible());
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("  CHILD " + c + " " + c.isVisible());
        }
    }
}
