package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.activities.FragPresentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J31-J35: category setup from the More tab: list, add, view/edit, delete, reviewers/approvers. */
@RunWith(RobolectricTestRunner.class)
public class CategorySetupTest {

    private AppHarness harness;
    private DocumentRepoActivity home;

    @Before
    public void setUp() throws Exception {
        System.setProperty("robolectric.logging", "stdout");
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    // ---- helpers

    /** Home -> More tab -> "Category Setup": the screen the app opens for it. */
    private FragPresentActivity openCategorySetup() throws IOException {
        home = harness.openHome();
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("More".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        }
        AppHarness.runUntil(() -> row(home.findViewById(R.id.switcher_app_list), "Category Setup") != null, 5000);
        View entry = row(home.findViewById(R.id.switcher_app_list), "Category Setup");
        assertNotNull("no Category Setup entry in the More tab", entry);
        entry.performClick();
        Intent intent = AppHarness.nextStarted(FragPresentActivity.class, 3000);
        assertNotNull(intent);
        FragPresentActivity screen = Robolectric.buildActivity(FragPresentActivity.class, intent).setup().get();
        AppHarness.runUntil(() -> row(list(screen), "Policies") != null, 5000);
        return screen;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row view of a RecyclerView whose texts include the given text. */
    private static View row(RecyclerView rv, String text) {
        if (rv == null) return null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (AppHarness.screenText(child).contains(text + "\n")) return child;
        }
        return null;
    }

    private JsonObject post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(harness.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("domainId=1&authToken=test-token-101&" + form).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String serverCategories() throws IOException {
        return post("service/category/list", "").getAsJsonObject("response").get("catList").getAsString();
    }

    // ---- jobs

    @Test
    public void j31_moreTabCategorySetupListsTheSeedCategories() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        String text = AppHarness.screenText(list(screen));
        assertEquals("Category Setup", screen.getTitle().toString());
        assertTrue(text, text.contains("Policies\nCompany policies\n"));
        assertTrue(text, text.contains("Operations\n"));
        assertTrue(text, text.contains("Training\n"));
        assertFalse("sub-categories stay folded", text.contains("HR Policies"));

        row(list(screen), "Policies").findViewById(R.id.ivExpand).performClick();
        AppHarness.runUntil(() -> row(list(screen), "HR Policies") != null, 3000);
        assertNotNull("expanding shows the sub-category", row(list(screen), "HR Policies"));
    }
}
