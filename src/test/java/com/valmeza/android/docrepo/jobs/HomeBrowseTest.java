/*
 * Tests the home screen's bottom tabs, its category tree, the folder list with its counts and
 * breadcrumb, and the automatic refresh. Each test starts the app through an `AppHarness` backed
 * by a stub server. Other users' changes are made by posting directly to that server with a fixed
 * token, as form or multipart requests. The screen is then polled until it matches. The helpers
 * find fragments attached to the home activity's container and wait for list rows by their text,
 * so tests can be written as a user's taps.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.fragments.CategoryListFragment;
import com.valmeza.android.docrepo.fragments.PinnedDocFragment;
import com.valmeza.android.docrepo.fragments.ViewDocHolderFragment;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.utils.storage.GlobalData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J03 home tabs, J04 category tree, J05 folder contents and breadcrumb, J06 auto refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowseTest {
    /**
     * Sent both as the `authToken` form field and as the CSRF header of each direct post.
     */
    private static final String TOKEN = "test-token-101";
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own harness; one test replaces it with a harness that reads a
        // changed seed file.
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    // ---- helpers

    private static String tabTitles(DocumentRepoActivity home) {
        // Each tab title is followed by a comma, for example
        // "Documents,Search,Pin,Downloads,More,".
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) out.append(tabs.getTabAt(i).getText()).append(',');
        return out.toString();
    }

    private static <T extends Fragment> T inContainer(DocumentRepoActivity home, Class<T> type) {
        // A fragment counts only if it sits in the container and its view exists, so fragments
        // whose view has been destroyed are skipped.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getId() == R.id.containerView && f.getView() != null) return type.cast(f);
        return null;
    }

    private static RecyclerView tree(DocumentRepoActivity home) {
        return inContainer(home, CategoryListFragment.class).getView().findViewById(R.id.recyclerView);
    }

    private static View folderView(DocumentRepoActivity home) {
        // Waits up to 5 s for the folder fragment to be shown in the container.
        AppHarness.runUntil(() -> inContainer(home, PinnedDocFragment.class) != null, 5000);
        return inContainer(home, PinnedDocFragment.class).getView();
    }

    /** The first row of a list whose text holds the given text, waiting for it to be shown. */
    private static View row(RecyclerView list, String text) {
        // An array holds the result, because the lambda cannot assign a local variable.
        View[] found = new View[1];
        AppHarness.runUntil(() -> {
            found[0] = null;
            // The scan runs from the last row to the first, so the last match to be stored is the
            // one with the lowest index. The match is a substring, so "Policies" also matches "HR
            // Policies".
            for (int i = list.getChildCount() - 1; i >= 0; i--)
                if (AppHarness.screenText(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        }, 5000);
        // Null if nothing matched within 5 s.
        return found[0];
    }

    private static String text(View view, int id) {
        return AppHarness.screenText(view.findViewById(id));
    }

    private static boolean waitText(View view, int id, String text, boolean present) {
        // 25 s covers more than one 15 s refresh period. With `present` set to false it waits for
        // the text to disappear.
        return AppHarness.runUntil(() -> text(view, id).contains(text) == present, 25000);
    }

    private String post(String path, String body, String type) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(harness.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("X-valmeza-csrf-token-X", TOKEN);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is returned as raw text, and callers look for "\"OK\"" in it.
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        c.disconnect();
        return reply;
    }

    private String postForm(String path, Map<String, String> form) throws IOException {
        // Every form starts with the token and domain 1. Only the values are URL-encoded.
        StringBuilder body = new StringBuilder("authToken=" + TOKEN + "&domainId=1");
        for (Map.Entry<String, String> e : form.entrySet())
            body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        return post(path, body.toString(), "application/x-www-form-urlencoded");
    }

    /** service/document/add as the app sends it: a multipart form with the file in fileData. */
    private String addFile(String name, long catId, long parentDocId) throws IOException {
        // Type "F" adds a file; `addDocument` with type "D" adds a folder.
        return addDocument(name, "F", catId, parentDocId);
    }

    private String addDocument(String name, String type, long catId, long parentDocId) throws IOException {
        // Insertion order keeps the form parts in a fixed order in the body.
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("name", name);
        parts.put("description", "");
        parts.put("docExt", "txt");
        parts.put("operMode", "I");
        parts.put("type", type);
        parts.put("version", "1");
        parts.put("langCode", "en_US");
        parts.put("authToken", TOKEN);
        parts.put("domainId", "1");
        parts.put("catId", String.valueOf(catId));
        parts.put("parentDocId", String.valueOf(parentDocId));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : parts.entrySet())
            body.append("--B\r\nContent-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                    .append(e.getValue()).append("\r\n");
        // The file part comes last: "<name>.txt" holding "hello", followed by the closing boundary
        // "--B--".
        body.append("--B\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"").append(name)
                .append(".txt\"\r\nContent-Type: text/plain\r\n\r\nhello\r\n--B--\r\n");
        return post("service/document/add", body.toString(), "multipart/form-data; boundary=B");
    }

    // ---- J03

    @Test
    public void j03_homeShowsTabsTitleProfileAndBackAsksToLogOut() throws Exception {
        DocumentRepoActivity home = harness.openHome();

        // The default five tabs, in this order.
        assertEquals("Documents,Search,Pin,Downloads,More,", tabTitles(home));
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The title shows the selected tab's name.
        assertEquals("Documents", ((TextView) home.findViewById(R.id.dropDownTitle)).getText().toString());
        assertNotNull(inContainer(home, CategoryListFragment.class));
        // the profile button shows the user's image from the server over the initials
        View profile = home.findViewById(R.id.profileImagePlaceHolder);
        // The profile background becomes a bitmap once the user's image has loaded from the
        // server.
        assertTrue(AppHarness.runUntil(() -> profile.getBackground() instanceof BitmapDrawable, 5000));

        // every tab opens
        for (int i = 1; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Gives each tab's screen time to load after it is selected.
            AppHarness.runUntil(() -> false, 300);
            assertEquals(i, tabs.getSelectedTabPosition());
        }
        tabs.getTabAt(0).select();

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppHarness.screenText(dialog.getWindow().getDecorView()).contains("Do you want to log out?"));
        // Pressing back only asks to log out; the activity does not close.
        assertFalse(home.isFinishing());
    }

    @Test
    public void j03_homeAppAddsAHomeTabThatReturnsToTheLastTab() throws Exception {
        // Storing the server address under this preference key makes the app add a Home tab.
        RuntimeEnvironment.getApplication().getSharedPreferences(UrlUtils.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("URL_5888", harness.base()).commit();
        DocumentRepoActivity home = harness.openHome();

        // Home takes a place, so only Pin still fits beside Search
        assertEquals("Home,Documents,Search,Pin,More,", tabTitles(home));
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        // Documents, now at index 1, is selected at start.
        assertEquals(1, tabs.getSelectedTabPosition());
        tabs.getTabAt(0).select();
        // Selecting Home moves the selection back to the last tab, here Documents.
        assertTrue(AppHarness.runUntil(() -> tabs.getSelectedTabPosition() == 1, 3000));
    }

    @Test
    public void j03_withoutAViewModuleADocumentTabStillComes() throws Exception {
        // The setUp server is stopped so that a new harness can start with the changed seed.
        harness.server.stop();
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace("\"VIEWDOCS\"", "\"OTHER\"").replace("\"VIEW_DOC\"", "\"OTHER\"");
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
        harness = new AppHarness(file.getPath());

        DocumentRepoActivity home = harness.openHome();

        assertEquals("Documents,Search,Pin,Downloads,More,", tabTitles(home));
        assertNotNull(inContainer(home, CategoryListFragment.class));
        // A document view fragment is still created without those modules.
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ViewDocHolderFragment));
    }

    // ---- J04

    @Test
    public void j04_treeShowsCategoriesAndExpandsIntoFoldersAndSubCategories() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        RecyclerView tree = tree(home);

        // At first the tree shows only the three top categories, each with its description line.
        assertEquals("Operations\nStore operations\nPolicies\nCompany policies\nTraining\nTraining material\n",
                AppHarness.screenText(tree));
        // the first category is taken as the current place
        assertEquals("Operations", RSPDocument.getLastNavigationModel().getName());

        row(tree, "Policies").findViewById(R.id.ivExpand).performClick();
        assertNotNull(row(tree, "HR Policies"));
        // Expanding inserts Policies' children right below it, in this order.
        assertEquals("Operations\nStore operations\nPolicies\nCompany policies\nHandbooks\nEmployee handbooks\n"
                + "HR Policies\nHuman resources\nTraining\nTraining material\n", AppHarness.screenText(tree));
        // The expand arrow turns 90 degrees when the node is open.
        assertTrue(AppHarness.runUntil(() -> row(tree, "Policies").findViewById(R.id.ivExpand).getRotation() == 90f, 3000));

        row(tree, "Policies").findViewById(R.id.ivExpand).performClick();
        // A second tap on the arrow collapses the node, and its children leave the tree.
        AppHarness.runUntil(() -> !AppHarness.screenText(tree).contains("Handbooks"), 3000);
        assertFalse(AppHarness.screenText(tree).contains("HR Policies"));
    }

    @Test
    public void j04_expandingANodeWithOnlyFilesShowsAnErrorAndStaysClosed() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        RecyclerView tree = tree(home);

        row(tree, "Training").findViewById(R.id.ivExpand).performClick();
        // Training holds only files, so expanding it shows the generic error toast.
        assertTrue(AppHarness.runUntil(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0f, row(tree, "Training").findViewById(R.id.ivExpand).getRotation(), 0f);
        // The arrow is not turned and the tree keeps its three items.
        assertEquals(3, tree.getAdapter().getItemCount());
    }

    @Test
    public void j04_openingAFolderFromTheListShowsItInTheTree() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        RecyclerView tree = tree(home);
        // Tapping the row itself, not its arrow, opens the folder list.
        row(tree, "Policies").performClick();
        RecyclerView list = folderView(home).findViewById(R.id.docRecyclerView);

        row(list, "Handbooks").findViewById(R.id.smContentView).performClick();
        assertNotNull(row(list, "Employee handbook"));
        // the tree opens the current node, so the folder just opened shows under it
        assertNotNull(row(tree, "Handbooks"));
        // The tree opens Policies, so Handbooks appears right under its description line.
        assertTrue(AppHarness.screenText(tree).contains("Policies\nCompany policies\nHandbooks\n"));
    }

    @Test
    public void j04_openingASubFolderOpensItsParentFolderInTheTree() throws Exception {
        // Adds the folder "Forms" (type D) inside Handbooks (document 1001) in category 1.
        assertTrue(addDocument("Forms", "D", 1, 1001).contains("\"OK\""));
        RecyclerView list = openHandbooks();
        // The list's context is the home activity.
        RecyclerView tree = tree((DocumentRepoActivity) list.getContext());
        row(list, "Forms").findViewById(R.id.smContentView).performClick();
        // the folder node opens, so the sub-folder shows under it
        assertNotNull(row(tree, "Forms"));
        assertTrue(AppHarness.screenText(tree).contains("Handbooks\nEmployee handbooks\nForms\n"));
    }

    // ---- J05

    @Test
    public void j05_folderShowsItsFilesCountsAndBreadcrumb() throws Exception {
        DocumentRepoActivity home = harness.openHome();

        row(tree(home), "Policies").performClick();
        View folder = folderView(home);
        RecyclerView list = folder.findViewById(R.id.docRecyclerView);
        assertNotNull(row(list, "Handbooks"));
        // The count names folders and files, singular or plural: "1 Folder, 0 Files" here, "0
        // Folders, 1 File" below.
        assertTrue(waitText(folder, R.id.folderNum, "1 Folder, 0 Files", true));
        // The breadcrumb lists the path, one entry per line.
        assertEquals("Policies\n", text(folder, R.id.docNavRecyclerView));

        // drill down into the folder
        row(list, "Handbooks").findViewById(R.id.smContentView).performClick();
        assertNotNull(row(list, "Employee handbook"));
        assertTrue(waitText(folder, R.id.folderNum, "0 Folders, 1 File", true));
        assertEquals("Policies\nHandbooks\n", text(folder, R.id.docNavRecyclerView));
        assertEquals("Handbooks", RSPDocument.getLastNavigationModel().getName());
        View file = row(list, "Employee handbook");
        // File rows show their version as "V" and the number.
        assertTrue(AppHarness.screenText(file).contains("V1"));

        // back up through the breadcrumb
        row(folder.findViewById(R.id.docNavRecyclerView), "Policies").performClick();
        assertNotNull(row(list, "Handbooks"));
        assertTrue(waitText(folder, R.id.folderNum, "1 Folder, 0 Files", true));
        assertEquals("Policies\n", text(folder, R.id.docNavRecyclerView));
    }

    @Test
    public void j05_eachFolderTappedInTheTreeShowsItsRows() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        RecyclerView tree = tree(home);
        // first visits one after another: nothing of these folders is stored before its tap, and
        // the tap's own reload may come before the folder's screen is there to hear it
        String[][] folders = {{"Training", "Welcome"}, {"Operations", "Archive"}, {"Policies", "Handbooks"}};
        for (String[] folder : folders) {
            row(tree, folder[0]).performClick();
            // Each first visit must show its folder's known row.
            assertNotNull(folder[0], row(folderView(home).findViewById(R.id.docRecyclerView), folder[1]));
            // The back button removes the folder fragment, so the next tree tap starts from the
            // tree.
            home.findViewById(R.id.ib_back_navigation).performClick();
            assertTrue(AppHarness.runUntil(() -> inContainer(home, PinnedDocFragment.class) == null, 3000));
        }
        row(tree, "Policies").findViewById(R.id.ivExpand).performClick();
        // A node inside an expanded category opens its folder in the same way.
        row(tree, "HR Policies").performClick();
        assertNotNull(row(folderView(home).findViewById(R.id.docRecyclerView), "Leave policy"));
    }

    @Test
    public void j05_fileRowsOfferTheirSwipeActionsAndAnEmptyFolderShowsNoCount() throws Exception {
        DocumentRepoActivity home = harness.openHome();

        row(tree(home), "Operations").performClick();
        View folder = folderView(home);
        RecyclerView list = folder.findViewById(R.id.docRecyclerView);
        View file = row(list, "Store opening checklist");
        // A file row has download, copy and more swipe actions.
        assertEquals(View.VISIBLE, file.findViewById(R.id.swipeDownloadLayout).getVisibility());
        assertEquals(View.VISIBLE, file.findViewById(R.id.swipeCopyLayout).getVisibility());
        assertEquals(View.VISIBLE, file.findViewById(R.id.swipeMoreLayout).getVisibility());
        // pinned in the seed
        assertEquals("Unpin", ((TextView) file.findViewById(R.id.pinnedText)).getText().toString());
        // Folder rows hide the file-only layout.
        assertEquals(View.GONE, row(list, "Archive").findViewById(R.id.fileLayout).getVisibility());

        row(list, "Archive").findViewById(R.id.smContentView).performClick();
        // The folder is empty once the adapter has no items and the breadcrumb has reached
        // Archive.
        assertTrue(AppHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0
                && text(folder, R.id.docNavRecyclerView).contains("Archive"), 5000));
        assertEquals(View.VISIBLE, folder.findViewById(R.id.emptyView).getVisibility());
        // An empty folder shows its empty view and hides the count.
        assertEquals(View.GONE, folder.findViewById(R.id.folderNum).getVisibility());
    }

    // ---- J06

    @Test
    public void j06_autoRefreshBringsAddedDocumentsAndDropsDeletedOnes() throws Exception {
        RecyclerView list = openHandbooks();
        // This key is in the global data while the home screen is open; the last test shows it is
        // removed when the screen closes.
        assertTrue(GlobalData.getInstance().containsKey("D117"));

        // someone else changes the folder on the server
        assertTrue(addFile("Travel guide", 1, 1001).contains("\"OK\""));
        deleteEmployeeHandbookOnServer();

        // the next refresh (every 15 s) merges both changes without a tap
        assertTrue(waitText(list, R.id.docRecyclerView, "Travel guide", true));
        assertTrue(waitText(list, R.id.docRecyclerView, "Employee handbook", false));
        // The deleted document is removed from the local table as well, not only from the list.
        assertNull(DRDBFactory.getInstance().getDocumentRepoDao().getDocumentModelById(1003));
    }

    @Test
    public void j06_aFolderAddedUnderAnOpenFolderNodeShowsInTheTree() throws Exception {
        assertTrue(addDocument("Forms", "D", 1, 1001).contains("\"OK\""));
        RecyclerView list = openHandbooks();
        RecyclerView tree = tree((DocumentRepoActivity) list.getContext());
        // Expands the Handbooks node so that its sub-folders are listed in the tree.
        row(tree, "Handbooks").findViewById(R.id.ivExpand).performClick();
        assertNotNull(row(tree, "Forms"));

        assertTrue(addDocument("Templates", "D", 1, 1001).contains("\"OK\""));
        assertTrue(waitText(list, R.id.docRecyclerView, "Templates", true));
        // The refresh also adds the new sub-folder under the expanded node.
        assertTrue(AppHarness.runUntil(() -> AppHarness.screenText(tree).contains("Templates"), 5000));
    }

    /** Opens the home screen and, from Policies' list, the Handbooks folder; returns its document list. */
    private RecyclerView openHandbooks() throws IOException {
        DocumentRepoActivity home = harness.openHome();
        row(tree(home), "Policies").performClick();
        RecyclerView list = folderView(home).findViewById(R.id.docRecyclerView);
        row(list, "Handbooks").findViewById(R.id.smContentView).performClick();
        assertNotNull(row(list, "Employee handbook"));
        return list;
    }

    /** Someone else deletes Employee handbook (1003, in Handbooks) on the server. */
    private void deleteEmployeeHandbookOnServer() throws IOException {
        // The delete names the category, the document, its parent folder and its type.
        Map<String, String> delete = new LinkedHashMap<>();
        delete.put("catId", "1");
        delete.put("docId", "1003");
        delete.put("pDocId", "1001");
        delete.put("docType", "F");
        assertTrue(postForm("service/document/deleteDocument", delete).contains("\"OK\""));
    }

    @Test
    public void j06_aDeletionAloneIsAppliedByTheNextRefresh() throws Exception {
        RecyclerView list = openHandbooks();

        // someone else deletes the folder's only file; the refresh reply then lists no documents
        deleteEmployeeHandbookOnServer();

        // With no documents left in the reply, the refresh still removes the row.
        assertTrue(waitText(list, R.id.docRecyclerView, "Employee handbook", false));
        assertNull(DRDBFactory.getInstance().getDocumentRepoDao().getDocumentModelById(1003));
    }

    @Test
    public void j06_refreshStopsWhenTheHomeScreenCloses() throws Exception {
        ActivityController<DocumentRepoActivity> home =
                Robolectric.buildActivity(DocumentRepoActivity.class, harness.startSignedIn("demo", "demo123")).setup();
        AppHarness.runUntil(() -> GlobalData.getInstance().containsKey("D117"), 5000);
        assertTrue(GlobalData.getInstance().containsKey("D117"));
        home.pause().stop().destroy();
        // Destroying the home screen removes the key.
        assertFalse(GlobalData.getInstance().containsKey("D117"));

        // Adds a file in category 3 at the top level, with no parent folder (-1).
        assertTrue(addFile("Late memo", 3, -1).contains("\"OK\""));
        // Waits longer than one 15 s refresh period.
        AppHarness.runUntil(() -> false, 17000);
        assertFalse(GlobalData.getInstance().containsKey("D117"));
        try (android.database.Cursor rows = DRDBFactory.getInstance().query("SELECT id FROM documentmodel", null)) {
            // Nothing was refreshed into the local document table after the screen closed.
            assertEquals(0, rows.getCount());
        }
    }
}
