package com.valmeza.android.docrepo.jobs;

import static com.valmeza.android.docrepo.jobs.CopyFormMoreTest.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocDetailsPermHolder;
import com.valmeza.android.docrepo.activities.DocumentDetailActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21 document permissions, J22 document/folder notifiers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionNotifierTest {
    private AppHarness harness;
    private Object hostPlatform;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.logging", "stdout");
        hostPlatform = startAsOnDevice();
        harness = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
        retrofitPlatform(hostPlatform);
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + (v.hasOnClickListeners() ? " [click]" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void explore() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        fileRow(home, "Operations", "Archive").findViewById(R.id.docDetails).performClick();
        DocumentDetailActivity details = open(DocumentDetailActivity.class);
        AppHarness.runUntil(() -> false, 3000);
        dump(details.getWindow().getDecorView(), "");
        rowWithText(details.getWindow().getDecorView(), "Notification").performClick();
        DocDetailsPermHolder holder = open(DocDetailsPermHolder.class);
        AppHarness.runUntil(() -> false, 3000);
        holder.findViewById(R.id.addTextView).performClick();
        AppHarness.runUntil(() -> false, 1500);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        dump(dv, "");
        for (String step : new String[]{"Folder", "Update", "Store", "Store 1001 Riverside", "Store Manager", "Store Operations", "lee"}) {
            View r = rowWithText(dv, step);
            System.out.println("STEP " + step + " -> " + (r != null));
            if (r == null) { dump(dv, ""); break; }
            r.performClick();
            AppHarness.runUntil(() -> false, 1500);
            System.out.println("LIST " + AppHarness.screenText(dv.findViewById(R.id.resultListRecyclerView)).replace("\n", " | ") + " TITLE " + AppHarness.screenText(dv.findViewById(R.id.title)));
        }
        System.out.println("HOLDER>>> toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dump(holder.getWindow().getDecorView(), "");
    }
}
