/*
 * Robolectric tests for the Documents tree's row actions: copying a file to another category and
 * folder, the More popup and the screen each entry opens, the tabbed edit form, and dialogs on
 * recreation. The package-visible static helpers find rows by text under any view, drive picker
 * and form rows, build the next started activity from its intent, and query the local server. Each
 * test starts from home with a fresh AppHarness, acts through the screens, and then confirms the
 * result both on screen and on the server.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valmeza.android.docrepo.jobs.PermissionNotifierTest.dialogRoot;
import static com.valmeza.android.docrepo.jobs.PermissionNotifierTest.find;
import static com.valmeza.android.docrepo.jobs.PermissionNotifierTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.CopyDocActivity;
import com.valmeza.android.docrepo.activities.DocListSelectionActivity;
import com.valmeza.android.docrepo.activities.DocumentDetailActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.activities.DocumentUploadActivity;
import com.valmeza.android.docrepo.fragments.DocPermSelectionBottomSheet;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** J15 the details screen's tag dialog, J27 copy a document, J28 the tabbed add/edit form, J29 the row "More" actions. */
@RunWith(RobolectricTestRunner.class)
public class CopyFormMoreTest {
    /**
     * Made in setUp and stopped in tearDown, one per test.
     */
    private AppHarness harness;

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        harness.stop();
    }

    // ---- helpers (the other job file of this issue uses them too)

    /** The row view of a RecyclerView under root whose texts include the given text. */
    static View rowWithText(View root, String text) {
        // A view that is not VISIBLE is skipped along with all its children, so rows on hidden
        // screens or tabs never match.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = g.getChildAt(i);
                // Direct children of a RecyclerView are treated as rows and matched on their whole
                // text without going deeper. Other groups are searched depth first, so the first
                // match in layout order is returned.
                if (g instanceof RecyclerView) {
                    // The trailing newline ties the match to a line end, as with row in the
                    // category tests.
                    if (AppHarness.screenText(v).contains(text + "\n")) return v;
                } else {
                    View r = rowWithText(v, text);
                    if (r != null) return r;
                }
            }
        }
        return null;
    }

    /** Taps the category in the Documents tree and returns the file's row in the list it opens. */
    static View fileRow(DocumentRepoActivity home, String category, String file) {
        View root = home.getWindow().getDecorView();
        // A missing category row makes performClick throw a NullPointerException, which fails the
        // test at this step.
        rowWithText(root, category).performClick();
        AppHarness.runUntil(() -> rowWithText(root, file) != null, 5000);
        View row = rowWithText(root, file);
        // The screen text goes into the failure message, so a missing file shows what was listed
        // instead.
        assertNotNull(file + " not listed in\n" + AppHarness.screenText(root), row);
        return row;
    }

    /** Swipe "More" on the file's row in the open list and return the popup it shows. */
    static ListView openMore(Activity home, String file) {
        View root = home.getWindow().getDecorView();
        AppHarness.runUntil(() -> rowWithText(root, file) != null, 3000);
        // swipeMoreLayout inside the row opens the action popup; the short wait after it lets the
        // popup show.
        rowWithText(root, file).findViewById(R.id.swipeMoreLayout).performClick();
        AppHarness.runUntil(() -> false, 300);
        // The popup is read from Robolectric's record of the latest PopupWindow, because it lives
        // in its own window outside the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", popup != null && popup.isShowing());
        return (ListView) popup.getContentView();
    }

    static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<>();
        // Reads adapter items rather than views, so entries outside the visible range are listed
        // too.
        for (int k = 0; k < list.getCount(); k++) out.add(list.getItemAtPosition(k));
        return out;
    }

    static void choose(ListView list, String action) {
        // indexOf works because the popup's items equal the action strings.
        int k = items(list).indexOf(action);
        assertTrue(action + " not offered", k >= 0);
        // The position is also passed as the item id, and the view is the list child at that same
        // index.
        list.performItemClick(list.getChildAt(k), k, k);
    }

    /** Taps a selection row, picks the named option in the picker it opens and hands the result back. */
    static void pick(Activity owner, View row, String option) {
        // categoryLayout on the selection row starts the picker for a result.
        row.findViewById(R.id.categoryLayout).performClick();
        ShadowActivity shadow = shadowOf(owner);
        // Robolectric records startActivityForResult instead of running it, so the picker is built
        // from the recorded intent.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        DocListSelectionActivity picker = Robolectric.buildActivity(DocListSelectionActivity.class, started.intent).setup().get();
        AppHarness.runUntil(() -> rowWithText(picker.getWindow().getDecorView(), option) != null, 3000);
        rowWithText(picker.getWindow().getDecorView(), option).performClick();
        AppHarness.runUntil(picker::isFinishing, 2000);
        // The picker's result code and data are passed back by hand, because Robolectric does not
        // return them to the caller.
        shadow.receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The text field of the form row with the given label, scrolled into view. */
    static EditText field(RecyclerView form, String label) {
        for (int pos = 0; pos < form.getAdapter().getItemCount(); pos++) {
            // Only rows near the visible range exist as views, so each position is scrolled to and
            // given a moment to lay out before the label is searched for.
            form.scrollToPosition(pos);
            AppHarness.runUntil(() -> false, 50);
            View row = rowWithText(form, label);
            // A row with the label but no editText view is passed over.
            if (row != null && row.findViewById(R.id.editText) != null) return row.findViewById(R.id.editText);
        }
        // Reaching the end of the adapter without a match fails the test, naming the label.
        throw new AssertionError("no field " + label);
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type) {
        Intent intent = AppHarness.nextStarted(type, 3000);
        // Fails with the activity's simple name if nothing of that type was started.
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The caller's form fields follow the domain and token fields, and the reply must be a single
     * JSON object.
     */
    static JsonObject post(AppHarness harness, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(harness.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("domainId=1&authToken=test-token-101&" + form).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The server's documents in a category (and folder), by name. */
    static Map<String, JsonObject> serverDocs(AppHarness harness, long catId, long pDocId) throws IOException {
        // pDocId is sent only when it is positive, so -1 lists the category's top level rather
        // than a folder.
        JsonObject docMap = post(harness, "service/document/documentList", "selectedLanguage=-1,en_US&catId=" + catId
                + (pDocId > 0 ? "&pDocId=" + pDocId : "")).getAsJsonObject("response").getAsJsonObject("docMap");
        Map<String, JsonObject> out = new HashMap<>();
        // Keyed by document name; when two documents share a name, the one read last replaces the
        // other.
        for (String id : docMap.keySet()) out.put(docMap.getAsJsonObject(id).get("name").getAsString(), docMap.getAsJsonObject(id));
        return out;
    }

    static byte[] content(AppHarness harness, long docId) throws IOException {
        // A GET with the document id as fileKeys returns the file's raw bytes, used to compare
        // copies with their source.
        HttpURLConnection c = (HttpURLConnection) new URL(harness.base() + "service/document/download?domainId=1&authToken=test-token-101&fileKeys="
                + docId).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private CopyDocActivity openCopy() throws IOException {
        DocumentRepoActivity home = harness.openHome();
        // swipeCopyLayout on the source file's row opens the copy screen.
        fileRow(home, "Operations", "Store opening checklist").findViewById(R.id.swipeCopyLayout).performClick();
        CopyDocActivity copy = open(CopyDocActivity.class);
        // The copy screen shows the source category once it has loaded.
        AppHarness.runUntil(() -> AppHarness.screenText(copy.getWindow().getDecorView()).contains("Operations"), 5000);
        return copy;
    }

    // ---- J27 copy

    @Test
    public void j27_copyFileIntoAnotherCategoryFolder() throws Exception {
        CopyDocActivity copy = openCopy();
        View root = copy.getWindow().getDecorView();
        // Category and folder are each chosen through the picker screen started by their row.
        pick(copy, rowWithText(root, "Category"), "Policies");
        AppHarness.runUntil(() -> false, 2000); // the folder row fetches the new category's folders
        pick(copy, rowWithText(root, "Folder"), "Handbooks");
        AppHarness.runUntil(() -> AppHarness.screenText(root).contains("Handbooks\n"), 2000);

        // tvUtilityBtn4 saves the copy, and the screen finishes on success.
        copy.findViewById(R.id.tvUtilityBtn4).performClick();
        AppHarness.runUntil(copy::isFinishing, 5000);
        assertEquals("File copied successfully", ShadowToast.getTextOfLatestToast());
        // The copy is looked up under category 1 and folder 1001, the place the picks point to.
        JsonObject made = serverDocs(harness, 1, 1001).get("Store opening checklist");
        assertNotNull("copy is in Policies / Handbooks", made);
        assertEquals("Daily opening steps", made.get("description").getAsString());
        // The copy's bytes must equal those of source document 1004.
        assertArrayEquals(content(harness, 1004), content(harness, made.get("id").getAsLong()));
        // Category 3's top level still holds the original, so copying does not move the file.
        assertNotNull("the source stays", serverDocs(harness, 3, -1).get("Store opening checklist"));
    }

    @Test
    public void j27_emptyNameAndServerRefusalKeepTheForm() throws Exception {
        CopyDocActivity copy = openCopy();
        RecyclerView form = copy.findViewById(R.id.recyclerView);
        EditText name = field(form, "File Name");
        name.setText("");
        copy.findViewById(R.id.tvUtilityBtn4).performClick();
        // The empty name is refused on the screen before any request, so the toast is checked
        // immediately.
        assertEquals(copy.getString(R.string.DOCUMENT_NAME_ERR), ShadowToast.getTextOfLatestToast());
        assertFalse(copy.isFinishing());

        // same category, no folder: the name is taken there, and the server's text is shown
        name.setText("Store opening checklist");
        copy.findViewById(R.id.tvUtilityBtn4).performClick();
        // Waits for the server's refusal text, which the app shows as its toast.
        AppHarness.runUntil(() -> "Store opening checklist already exists".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("Store opening checklist already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.isFinishing());
        // Category 3 still holds its two documents, so nothing was added.
        assertEquals(2, serverDocs(harness, 3, -1).size());
    }

    // ---- J15 the details screen's tags, reached from the row's "More"

    @Test
    public void j15_addTagDialogOpenWhenThePhoneTurnsCloses() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        fileRow(home, "Operations", "Store opening checklist");
        choose(openMore(home, "Store opening checklist"), "Details");
        ActivityController<DocumentDetailActivity> details = Robolectric.buildActivity(DocumentDetailActivity.class,
                AppHarness.nextStarted(DocumentDetailActivity.class, 3000)).setup();
        // Waits until the details screen shows the document's title, which marks it as loaded.
        AppHarness.runUntil(() -> "Store opening checklist".equals(((TextView) details.get().findViewById(R.id.docTitle)).getText().toString()), 5000);
        details.get().findViewById(R.id.addTagBtn).performClick();
        // The tag dialog is found by its fragment tag.
        assertTrue(AppHarness.runUntil(() -> details.get().getSupportFragmentManager().findFragmentByTag("AddTagDialogFragment") != null, 3000));

        // recreate mimics a configuration change such as turning the phone; the new instance must
        // stay open without bringing the tag dialog back.
        DocumentDetailActivity turned = details.recreate().get();
        AppHarness.runUntil(() -> false, 1000);
        assertFalse(turned.isFinishing());
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("AddTagDialogFragment"));
    }

    // ---- J29 row "More" actions

    @Test
    public void j29_morePopupListsRowActionsAndEachOpensItsScreen() throws Exception {
        DocumentRepoActivity home = harness.openHome();
        fileRow(home, "Operations", "Store opening checklist");
        ListView list = openMore(home, "Store opening checklist");
        // The order of the actions is part of what is checked.
        assertEquals(Arrays.asList("Details", "Edit", "New Version", "Copy", "Download", "Delete"), items(list));

        choose(list, "Details");
        // Each choice is checked through the intent it starts; Details carries the document model
        // with id 1004.
        assertEquals(1004, ((DocumentModel) open(DocumentDetailActivity.class).getIntent().getSerializableExtra("DocumentModel")).getId());
        choose(openMore(home, "Store opening checklist"), "Edit");
        assertTrue(open(DocumentUploadActivity.class).getIntent().hasExtra("forEdit"));
        choose(openMore(home, "Store opening checklist"), "New Version");
        assertTrue(open(DocumentUploadActivity.class).getIntent().hasExtra("forNewVersion"));
        choose(openMore(home, "Store opening checklist"), "Copy");
        // Copy passes only the document id, 1004.
        assertEquals(1004, open(CopyDocActivity.class).getIntent().getLongExtra("DOCUMENT_ID", -1));
        choose(openMore(home, "Store opening checklist"), "Download");
        // Download starts a service rather than an activity.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileDownloadService.class.getName(), service.getComponent().getClassName());

        choose(openMore(home, "Store opening checklist"), "Delete");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete first asks for confirmation, and the positive button carries it out.
        assertEquals(home.getString(R.string.DOCUMENT_DELETE_MSG), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.runUntil(() -> home.getString(R.string.DOCUMENT_DELETE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The document must also be gone from category 3's list on the server.
        assertNull("deleted on the server", serverDocs(harness, 3, -1).get("Store opening checklist"));
    }

    @Test
    public void j29_readOnlyUserIsOfferedNoChanges() throws Exception {
        // sam's profile may read and write but not delete in Operations
        DocumentRepoActivity home = harness.openHome("sam", "sam123");
        fileRow(home, "Operations", "Store opening checklist");
        ListView list = openMore(home, "Store opening checklist");
        // Edit, New Version and Delete are not offered to this account.
        assertEquals(Arrays.asList("Details", "Copy", "Download"), items(list));
    }

    // ---- J28 tabbed form

    private ActivityController<DocumentUploadActivity> formController;

    private DocumentUploadActivity openEditForm(String action) throws IOException {
        DocumentRepoActivity home = harness.openHome();
        fileRow(home, "Operations", "Store opening checklist");
        choose(openMore(home, "Store opening checklist"), action);
        // The controller is kept in the field so a test can recreate the form.
        formController = Robolectric.buildActivity(DocumentUploadActivity.class, AppHarness.nextStarted(DocumentUploadActivity.class, 3000)).setup();
        DocumentUploadActivity form = formController.get();
        // Tabs are added once the form has loaded, so the test waits for at least one.
        AppHarness.runUntil(() -> ((TabLayout) form.findViewById(R.id.tabLayout)).getTabCount() > 0, 5000);
        return form;
    }

    /** The edit form's permission tab with its add-permission sheet open. */
    private DocumentUploadActivity openPermissionSheet() throws IOException {
        DocumentUploadActivity form = openEditForm("Edit");
        ((TabLayout) form.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second tab is the permission tab, and its All Profiles row marks it as loaded.
        AppHarness.runUntil(() -> rowWithText(form.findViewById(R.id.profileRv), "All Profiles") != null, 5000);
        // addEntity opens the permission sheet, and its Region entry shows it is ready.
        form.findViewById(R.id.addEntity).performClick();
        assertTrue(AppHarness.runUntil(() -> rowWithText(dialogRoot(), "Region") != null, 3000));
        return form;
    }

    @Test
    public void j28_tabbedFormRenamesDocument() throws Exception {
        DocumentUploadActivity form = openEditForm("Edit");
        TabLayout tabs = form.findViewById(R.id.tabLayout);
        assertEquals("Edit Document", title(form));
        // Edit shows two tabs: details and permissions.
        assertEquals(2, tabs.getTabCount());
        RecyclerView details = form.findViewById(R.id.recyclerView);
        EditText name = field(details, "File Name");
        assertEquals("Store opening checklist", name.getText().toString());
        name.setText("Store opening checklist 2024");

        // saveButton sends the form, and the form finishes on success.
        form.findViewById(R.id.saveButton).performClick();
        AppHarness.runUntil(form::isFinishing, 5000);
        assertEquals(form.getString(R.string.SAVED_SUCCESSFULLY), ShadowToast.getTextOfLatestToast());
        JsonObject renamed = serverDocs(harness, 3, -1).get("Store opening checklist 2024");
        assertNotNull(renamed);
        // The id is still 1004, so the file was renamed in place rather than saved as a new
        // document.
        assertEquals(1004, renamed.get("id").getAsLong());
    }

    @Test
    public void j28_permissionTabOffersServerOrgLevelsAndGrantsOne() throws Exception {
        DocumentUploadActivity form = openPermissionSheet();
        String offered = AppHarness.screenText(dialogRoot());
        // Every org level the server reports must be offered, each as a whole line.
        for (JsonElement level : post(harness, "service/prompt/getOrgDetails", "").getAsJsonArray("response"))
            assertTrue(offered, offered.contains(level.getAsJsonObject().get("grpName").getAsString() + "\n"));

        // Region -> Regional Manager -> Sales, then save the form
        tap(dialogRoot(), "Region");
        // Choosing Region loads its roles, so the test waits before tapping one.
        AppHarness.runUntil(() -> find(dialogRoot(), "Regional Manager") != null, 3000);
        tap(dialogRoot(), "Regional Manager");
        tap(dialogRoot(), "Sales");
        // tvUtilityBtn4 confirms the sheet, which adds a combined role and department row to the
        // permission list.
        dialogRoot().findViewById(R.id.tvUtilityBtn4).performClick();
        AppHarness.runUntil(() -> rowWithText(form.findViewById(R.id.profileRv), "Regional Manager - Sales") != null, 3000);
        form.findViewById(R.id.saveButton).performClick();
        AppHarness.runUntil(form::isFinishing, 5000);
        JsonObject perms = post(harness, "service/document/getDocumentPermission", "docId=1004&catId=3")
                .getAsJsonObject("response").getAsJsonObject("profiles").getAsJsonObject("profileMap");
        // The saved permission map must hold the profile key and department id expected from these
        // picks.
        assertTrue(perms.toString(), perms.has("2|12") && perms.getAsJsonObject("2|12").getAsJsonObject("departments").has("23"));
    }

    @Test
    public void j28_permissionSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        openPermissionSheet();

        // The recreated form must stay open without the bottom sheet coming back.
        DocumentUploadActivity turned = formController.recreate().get();
        AppHarness.runUntil(() -> false, 1000);
        assertFalse(turned.isFinishing());
        assertTrue(turned.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DocPermSelectionBottomSheet));
    }

    @Test
    public void j28_clearDropsEditsAndNewVersionHasOnlyDetails() throws Exception {
        DocumentUploadActivity form = openEditForm("Edit");
        RecyclerView details = form.findViewById(R.id.recyclerView);
        field(details, "File Name").setText("Changed");
        // clearButton restores the loaded values and drops the typed name.
        form.findViewById(R.id.clearButton).performClick();
        AppHarness.runUntil(() -> false, 1000);
        assertEquals("Store opening checklist", field(form.findViewById(R.id.recyclerView), "File Name").getText().toString());
        // The edit form is finished before the new-version form is opened from home again.
        form.finish();

        DocumentUploadActivity version = openEditForm("New Version");
        assertEquals("New Version", title(version));
        // New Version offers only the details tab.
        assertEquals(1, ((TabLayout) version.findViewById(R.id.tabLayout)).getTabCount());
    }
}
