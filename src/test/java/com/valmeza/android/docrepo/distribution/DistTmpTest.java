package com.valmeza.android.docrepo.distribution;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.DocSplashActivity;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.distribution.activities.DistributionActivity;
import com.valmeza.android.docrepo.distribution.fragments.*;
import com.valmeza.android.docrepo.distribution.responceholder.DistributionResponseModel;
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder;
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DistTmpTest {
    AppHarness harness;

    @Before public void setUp() { harness = new AppHarness(); }
    @After public void tearDown() { harness.stop(); }

    private void login() throws Exception {
        String redirect = harness.signIn("demo", "demo123");
        ActivityController<DocSplashActivity> c = Robolectric.buildActivity(DocSplashActivity.class, AppHarness.launcherIntent(redirect)).setup();
        ShadowApplication app = shadowOf((Application) ApplicationProvider.getApplicationContext());
        AppHarness.runUntil(() -> { Intent n = app.getNextStartedActivity(); return n != null && n.getComponent().getClassName().equals(DocumentRepoActivity.class.getName()); }, 15000);
        c.pause().stop().destroy();
    }

    private RecyclerView rv(DistributionActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.detail_frame_layout);
        if (f == null || f.getView() == null) return null;
        return f.getView().findViewById(R.id.recyclerView);
    }

    private String holder(int lvl) {
        for (DistributionResponseModel m : DocDistributionResponseHolder.INSTANCE.getResponseModelList())
            if (m.getExecutionLevel() == lvl) return m.getDistCategory() + "|" + m.getDistCriteria() + "|" + m.getDistId();
        return null;
    }

    private void clickRow(RecyclerView r, int pos) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1000, 3000);
        r.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    @Test public void flow() throws Exception {
        login();
        System.out.println("orgLvlMap=" + DocumentRepositoryManager.getInstance().getOrgLvlMap().keySet());
        Intent i = new Intent(ApplicationProvider.getApplicationContext(), DistributionActivity.class);
        ArrayList<Integer> lv = new ArrayList<>(); lv.add(3);
        i.putIntegerArrayListExtra("EXE_LVL_LIST", lv);
        i.putExtra("MODEL", new DocumentSetupModel());
        DistributionActivity a = Robolectric.buildActivity(DistributionActivity.class, i).setup().get();
        assertTrue(AppHarness.runUntil(() -> rv(a) != null && rv(a).getAdapter() != null, 10000));
        RecyclerView r = rv(a);
        System.out.println("list fragment=" + a.getSupportFragmentManager().findFragmentById(R.id.detail_frame_layout) + " items=" + r.getAdapter().getItemCount());
        assertEquals(4, r.getAdapter().getItemCount());
        clickRow(r, 0);
        assertTrue(AppHarness.runUntil(() -> "A||null".equals(holder(3)), 10000));
        System.out.println("after all: db=" + DRDBFactory.getInstance().getSelectedDocStoreModelDao().getDocStoreList(3));
        clickRow(r, 1);
        assertTrue(AppHarness.runUntil(() -> holder(3) != null && holder(3).startsWith("S"), 10000));
        System.out.println("after one off: db=" + DRDBFactory.getInstance().getSelectedDocStoreModelDao().getDocStoreList(3));

        // hierarchy
        a.findViewById(R.id.switch_btn_img).performClick();
        AppHarness.runUntil(() -> false, 300);
        assertTrue(AppHarness.runUntil(() -> rv(a) != null && rv(a).getAdapter() != null && rv(a).getAdapter().getItemCount() > 1, 10000));
        RecyclerView h = rv(a);
        System.out.println("hier fragment=" + a.getSupportFragmentManager().findFragmentById(R.id.detail_frame_layout) + " items=" + h.getAdapter().getItemCount());
        h.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        h.layout(0, 0, 1000, 3000);
        h.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTick).performClick();
        AppHarness.runUntil(() -> false, 2000);
        System.out.println("after hier tick: holder=" + holder(3) + " db=" + DRDBFactory.getInstance().getSelectedDocStoreModelDao().getDocStoreList(3));

        // distribution list
        a.getSupportFragmentManager().beginTransaction().replace(R.id.detail_frame_layout, DistributionListFragment.Companion.newInstance("D", 3, null)).commitNow();
        assertTrue(AppHarness.runUntil(() -> rv(a) != null && rv(a).getAdapter() != null, 10000));
        assertEquals(1, rv(a).getAdapter().getItemCount());
        clickRow(rv(a), 0);
        assertTrue(AppHarness.runUntil(() -> "D|1|null".equals(holder(3)), 10000));
        System.out.println("after D: db=" + DRDBFactory.getInstance().getSelectedDocStoreModelDao().getDocStoreList(3));

        // attributes
        a.getSupportFragmentManager().beginTransaction().replace(R.id.detail_frame_layout, RolloutAttributeListFragment.Companion.newInstance("T", 3, null)).commitNow();
        assertTrue(AppHarness.runUntil(() -> rv(a) != null && rv(a).getAdapter() != null, 10000));
        assertEquals(2, rv(a).getAdapter().getItemCount());
        clickRow(rv(a), 1);
        AppHarness.runUntil(() -> false, 500);
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.detail_frame_layout);
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) f.getChildFragmentManager().findFragmentByTag("AttributeSelectionDialog");
        assertNotNull(d);
        RecyclerView dv = d.getDialog().findViewById(R.id.recyclerView);
        dv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        dv.layout(0, 0, 1000, 3000);
        dv.findViewHolderForAdapterPosition(0).itemView.performClick();
        d.dismiss();
        assertTrue(AppHarness.runUntil(() -> "T|Mall|null".equals(holder(3)), 10000));
        System.out.println("after T: db=" + DRDBFactory.getInstance().getSelectedDocStoreModelDao().getDocStoreList(3));
        // reopen shows saved selection
        a.getSupportFragmentManager().beginTransaction().replace(R.id.detail_frame_layout, DistributionListFragment.Companion.newInstance("D", 3, null)).commitNow();
        assertTrue(AppHarness.runUntil(() -> rv(a) != null && rv(a).getAdapter() != null, 10000));
        clickRow(rv(a), 0);
        assertTrue(AppHarness.runUntil(() -> "D|1|null".equals(holder(3)), 10000));
        clickRow(rv(a), 0);
        assertTrue(AppHarness.runUntil(() -> holder(3) == null, 10000));
        System.out.println("end db=" + DRDBFactory.getInstance().getSelectedDocStoreModelDao().getDocStoreList(3));
    }
}
