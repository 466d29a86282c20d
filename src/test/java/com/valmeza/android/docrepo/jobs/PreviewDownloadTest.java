package com.valmeza.android.docrepo.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewDownloadTest {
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

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void explore() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        dump(home.getWindow().getDecorView(), "");
    }
}
