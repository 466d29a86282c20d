package com.valmeza.android.docrepo.jobs;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadExploreTest {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    @Test
    public void explore() throws Exception {
        AppHarness h = new AppHarness();
        DocumentRepoActivity a = h.openHome();
        dump(a.getWindow().getDecorView(), "");
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " " + f.isVisible());
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("  CHILD " + c + " " + c.isVisible());
        }
        h.stop();
    }
}
