/*
 * Robolectric tests that drive the app's permission and notification pages through their views and
 * dialogs, then check both what the screen lists and what the stub server reports through its own
 * endpoints. Each test gets a fresh AppHarness and stops it afterwards. It reaches a page through
 * details and option, and walks dialogs by their visible text with tap and find. Saves reach the
 * server asynchronously, so each assertion on server state follows a runUntil poll on the same
 * query. serverPerms and serverNotifiers post straight to the server, and ask turns their
 * IOExceptions into unchecked failures so they can run inside lambdas.
 */
package com.valmeza.android.docrepo.jobs;

import static com.valmeza.android.docrepo.jobs.CopyFormMoreTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocDetailsPermHolder;
import com.valmeza.android.docrepo.activities.DocumentDetailActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.fragments.PermOptionsDialogFragment;
import com.valmeza.android.docrepo.fragments.PermProfileSelectionDialog;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21 document permissions, J22 document/folder notifiers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionNotifierTest {
    /**
     * Created before each test and stopped after it, so every test runs against its own harness
     * and server.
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

    // ---- helpers

    /** Taps the view showing exactly this text, through its nearest clickable parent. */
    static void tap(View root, String text) {
        // find searches visible views only, so a hidden view with the same text is never chosen.
        View v = find(root, text);
        // On a miss, the failure message dumps all text under root, showing what was on screen
        // instead.
        assertNotNull("no " + text + " in\n" + AppHarness.screenText(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The condition never holds, so the wait runs its full 300 ms and lets the click's
        // effects, such as a dialog opening, settle before the caller looks.
        AppHarness.runUntil(() -> false, 300);
    }

    /**
     * Depth-first search in child order that returns the first match; a view that is not VISIBLE
     * cuts off its whole subtree.
     */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs the whole text to be equal, so "Write" does not match a view showing
        // "Read&Write".
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = find(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    /**
     * Always the most recently shown dialog, so after a tap opens a nested picker the next call
     * reaches that picker.
     */
    static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Home -> category -> the row's info icon -> the details screen. */
    private DocumentDetailActivity details(String category, String name) throws Exception {
        DocumentRepoActivity home = harness.openHome();
        // The row's docDetails icon, not the row itself, is what leads to the details screen.
        fileRow(home, category, name).findViewById(R.id.docDetails).performClick();
        DocumentDetailActivity details = open(DocumentDetailActivity.class);
        // The Permission option appearing is the sign that the details screen has loaded; the wait
        // gives up after 5 s.
        AppHarness.runUntil(() -> find(details.getWindow().getDecorView(), "Permission") != null, 5000);
        return details;
    }

    /** Taps a details option and returns the page it opens, once loaded. */
    private static DocDetailsPermHolder option(DocumentDetailActivity details, String option) {
        tap(details.getWindow().getDecorView(), option);
        DocDetailsPermHolder page = open(DocDetailsPermHolder.class);
        // There is no condition to wait on here, so a fixed 2.5 s passes before the page is
        // returned.
        AppHarness.runUntil(() -> false, 2500);
        return page;
    }

    /** The server's permission entries of a document, by "orgLvl|profileId". */
    private JsonObject serverPerms(long docId, long catId) {
        // Digs through response.profiles.profileMap; if any level is missing, getAsJsonObject
        // returns null and the next call throws NullPointerException.
        return ask(() -> post(harness, "service/document/getDocumentPermission", "docId=" + docId + "&catId=" + catId)
                .getAsJsonObject("response").getAsJsonObject("profiles").getAsJsonObject("profileMap"));
    }

    private JsonArray serverNotifiers(long docId) {
        // The response array lists the notifier entries of the entity; the tests compare its size
        // and userId fields.
        return ask(() -> post(harness, "service/document/fetchNotifiers", "entityId=" + docId + "&parentEntityType=D")
                .getAsJsonArray("response"));
    }

    /**
     * Like a Supplier, but allowed to throw IOException, so server calls can be written as
     * lambdas.
     */
    interface Query<T> {
        T run() throws IOException;
    }

    /**
     * Rethrows IOException as UncheckedIOException, so a failed server call fails the test without
     * a throws clause on the caller's lambda.
     */
    static <T> T ask(Query<T> query) {
        try {
            return query.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Add on the notification page, then the picker down the chain; the last step picks the user. */
    private static void addNotifier(DocDetailsPermHolder page, String... chain) {
        // addTextView opens the recipient picker dialog.
        page.findViewById(R.id.addTextView).performClick();
        AppHarness.runUntil(() -> false, 1000);
        // The picker root is taken once, so every step of the chain searches that same dialog.
        View picker = dialogRoot();
        for (String step : chain) {
            // Each step waits up to 3 s for its row, since choosing one level makes the picker
            // show the next.
            AppHarness.runUntil(() -> rowWithText(picker, step) != null, 3000);
            rowWithText(picker, step).performClick();
            AppHarness.runUntil(() -> false, 700);
        }
    }

    /**
     * Picker path ending at user lee; the J22 tests expect it to produce the row "lee (Store
     * Manager - Store)" and a server entry with userId 103.
     */
    private static final String[] TO_LEE = {"Folder", "Add", "Store", "Store 1001 Riverside", "Store Manager", "Store Operations", "lee"};

    // ---- J21 permissions

    @Test
    public void j21_permissionAddedChangedAndDeleted() throws Exception {
        DocumentDetailActivity details = details("Operations", "Store opening checklist");
        DocDetailsPermHolder page = option(details, "Permission");
        String rows = AppHarness.screenText(page.findViewById(R.id.profileRv));
        // screenText separates texts with newlines, so each check matches a title line followed
        // directly by its rights line.
        assertTrue(rows, rows.contains("Administrator - Operations\nRead,Write,Delete&Download\n"));
        assertTrue(rows, rows.contains("All Profiles\nRead,Write&Download\n"));

        // add: Region -> Regional Manager -> Sales, read and download as the profile has them
        page.findViewById(R.id.entity_ll).performClick();
        // Gives the profile picker time to open before its rows are tapped.
        AppHarness.runUntil(() -> false, 500);
        tap(dialogRoot(), "Region");
        AppHarness.runUntil(() -> find(dialogRoot(), "Regional Manager") != null, 3000);
        tap(dialogRoot(), "Regional Manager");
        tap(dialogRoot(), "Sales");
        // tvUtilityBtn4 in the picker confirms the choice, and the poll after it waits up to 5 s
        // for the new key to reach the server.
        dialogRoot().findViewById(R.id.tvUtilityBtn4).performClick();
        AppHarness.runUntil(() -> serverPerms(1004, 3).has("2|12"), 5000);
        // Key "2|12" holds a departments map; the added entry sits under "23".
        JsonObject added = serverPerms(1004, 3).getAsJsonObject("2|12").getAsJsonObject("departments").getAsJsonObject("23");
        // A write flag of 0 shows the entry was saved with read and download only.
        assertEquals(0, added.getAsJsonObject("permission").get("w").getAsInt());
        assertTrue(find(page.findViewById(R.id.profileRv), "Regional Manager - Sales") != null);

        // change: a tap on the row's title (the Group around it takes no touch) opens its rights; give it write
        View row = rowWithText(page.findViewById(R.id.profileRv), "Regional Manager - Sales");
        row.findViewById(R.id.titlePerm).performClick();
        AppHarness.runUntil(() -> false, 500);
        // The dialog is captured before the tap, so the dismiss below closes this rights dialog
        // and not a later one.
        Dialog options = ShadowDialog.getLatestDialog();
        tap(options.getWindow().getDecorView(), "Write");
        options.dismiss();
        AppHarness.runUntil(() -> serverPerms(1004, 3).getAsJsonObject("2|12").getAsJsonObject("departments")
                .getAsJsonObject("23").getAsJsonObject("permission").get("w").getAsInt() == 1, 5000);
        // The rights line now reads "Read&Write", the change shown back in the list.
        assertTrue(AppHarness.screenText(page.findViewById(R.id.profileRv)).contains("Regional Manager - Sales\nRead&Write\n"));

        // delete it, then the page opened again shows the rest
        rowWithText(page.findViewById(R.id.profileRv), "Regional Manager - Sales").findViewById(R.id.btnDelete).performClick();
        // Deleting the row should remove the key from the server; the poll waits up to 5 s.
        AppHarness.runUntil(() -> !serverPerms(1004, 3).has("2|12"), 5000);
        assertFalse(serverPerms(1004, 3).has("2|12"));
        // The page is finished and opened afresh, so the list below comes from a new load rather
        // than from the adapter the delete edited.
        page.finish();
        DocDetailsPermHolder again = option(details, "Permission");
        String reloaded = AppHarness.screenText(again.findViewById(R.id.profileRv));
        assertTrue(reloaded, reloaded.contains("Administrator - Operations\n") && !reloaded.contains("Regional Manager"));
    }

    @Test
    public void j21_pickersOpenWhenThePhoneTurnsCloseAndThePageStays() throws Exception {
        DocumentDetailActivity details = details("Operations", "Store opening checklist");
        tap(details.getWindow().getDecorView(), "Permission");
        // Builds a controllable copy of the permission page from the intent the tap started, so
        // the test can call recreate as a screen rotation would.
        ActivityController<DocDetailsPermHolder> turn = Robolectric.buildActivity(DocDetailsPermHolder.class,
                AppHarness.nextStarted(DocDetailsPermHolder.class, 3000)).setup();
        AppHarness.runUntil(() -> false, 2500);
        turn.get().findViewById(R.id.entity_ll).performClick();
        AppHarness.runUntil(() -> false, 500);
        tap(dialogRoot(), "Region");
        AppHarness.runUntil(() -> find(dialogRoot(), "Regional Manager") != null, 3000);
        // Before the turn, the profile picker must really be showing as a fragment dialog.
        assertTrue(AppHarness.dialogShowing(turn.get().getSupportFragmentManager(), PermProfileSelectionDialog.class));
        // recreate destroys the activity and builds it again from its saved state.
        turn.recreate();
        // The rebuilt page must list "All Profiles" again before anything is checked.
        AppHarness.runUntil(() -> rowWithText(turn.get().findViewById(R.id.profileRv), "All Profiles") != null, 5000);
        assertFalse(turn.get().isFinishing());
        // After the turn the page must stay open while the picker is no longer showing.
        assertFalse("profile picker left open", AppHarness.dialogShowing(turn.get().getSupportFragmentManager(), PermProfileSelectionDialog.class));

        // the rights dialog of a row, open while the phone turns
        rowWithText(turn.get().findViewById(R.id.profileRv), "All Profiles").findViewById(R.id.titlePerm).performClick();
        AppHarness.runUntil(() -> false, 500);
        // The rights dialog of the row must be showing before the second turn.
        assertTrue(AppHarness.dialogShowing(turn.get().getSupportFragmentManager(), PermOptionsDialogFragment.class));
        turn.recreate();
        AppHarness.runUntil(() -> rowWithText(turn.get().findViewById(R.id.profileRv), "All Profiles") != null, 5000);
        assertFalse(turn.get().isFinishing());
        // As with the picker, the rebuilt page must not show the rights dialog again.
        assertFalse("rights dialog left open", AppHarness.dialogShowing(turn.get().getSupportFragmentManager(), PermOptionsDialogFragment.class));
    }

    @Test
    public void j21_folderWithChildrenAsksBeforeDeleting() throws Exception {
        DocumentDetailActivity details = details("Policies", "Handbooks");
        DocDetailsPermHolder page = option(details, "Permission");
        rowWithText(page.findViewById(R.id.profileRv), "Regional Manager - Sales").findViewById(R.id.btnDelete).performClick();
        // For a folder with children, delete shows a confirm dialog with DOC_PERM_DEL_MESSAGE
        // instead of deleting at once.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.DOC_PERM_DEL_MESSAGE), shadowOf(confirm).getMessage().toString());
        // The negative button cancels; after 1 s the entry must still be on the server.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.runUntil(() -> false, 1000);
        assertTrue("cancel keeps it", serverPerms(1001, 1).has("2|12"));

        // Same delete again, confirmed this time with the positive button.
        rowWithText(page.findViewById(R.id.profileRv), "Regional Manager - Sales").findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.runUntil(() -> !serverPerms(1001, 1).has("2|12"), 5000);
        assertFalse(serverPerms(1001, 1).has("2|12"));
    }

    // ---- J22 notifiers

    @Test
    public void j22_folderNotifierAddedDownToUserAndDeleted() throws Exception {
        DocumentDetailActivity details = details("Operations", "Archive");
        DocDetailsPermHolder page = option(details, "Notification");
        addNotifier(page, TO_LEE);
        // The NOTIFIERS_SAVED toast marks the save; the poll waits up to 5 s for it.
        AppHarness.runUntil(() -> page.getString(R.string.NOTIFIERS_SAVED).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(page.getString(R.string.NOTIFIERS_SAVED), ShadowToast.getTextOfLatestToast());
        String rows = AppHarness.screenText(page.findViewById(R.id.emptyRecyclerView));
        // The new row lists the picked group, the user with profile and level, and the store, one
        // per line.
        assertTrue(rows, rows.contains("Add (Folder)\nlee (Store Manager - Store)\nStore 1001 Riverside (Store)\n"));
        // The server holds exactly one notifier for this folder, and it names user 103.
        JsonArray saved = serverNotifiers(1006);
        assertEquals(1, saved.size());
        assertEquals("103", saved.get(0).getAsJsonObject().get("userId").getAsString());
        // removed in the visit it was added in: gone from the server too, other folders' rows stay
        rowWithText(page.findViewById(R.id.emptyRecyclerView), "lee (Store Manager - Store)").findViewById(R.id.btnDelete).performClick();
        AppHarness.runUntil(() -> serverNotifiers(1006).size() == 0, 5000);
        assertEquals(0, serverNotifiers(1006).size());
        // Another entity keeps its one notifier, so the delete reached only this folder's entries.
        assertEquals(1, serverNotifiers(1004).size());
        // Added again, so the reopened page has a saved recipient to show.
        addNotifier(page, TO_LEE);
        AppHarness.runUntil(() -> serverNotifiers(1006).size() == 1, 5000);

        page.finish();
        // Reopening loads the recipients from the server, not from the first page's state.
        DocDetailsPermHolder again = option(details, "Notification");
        View row = rowWithText(again.findViewById(R.id.emptyRecyclerView), "lee (Store Manager - Store)");
        assertNotNull("the saved recipient shows after reload", row);
        // Deleting on the reloaded page must also clear the server entry.
        row.findViewById(R.id.btnDelete).performClick();
        AppHarness.runUntil(() -> serverNotifiers(1006).size() == 0, 5000);
        assertEquals(0, serverNotifiers(1006).size());
    }

    @Test
    public void j22_refusedSaveAndDuplicateRecipient() throws Exception {
        DocumentDetailActivity details = details("Operations", "Archive");
        DocDetailsPermHolder page = option(details, "Notification");
        addNotifier(page, TO_LEE);
        AppHarness.runUntil(() -> serverNotifiers(1006).size() == 1, 5000);
        // A second add of the same recipient is refused with the ALREADY_EXIST toast, and no
        // server wait is needed.
        addNotifier(page, TO_LEE);
        assertEquals(page.getString(R.string.ALREADY_EXIST), ShadowToast.getTextOfLatestToast());

        // the folder goes from the server meanwhile: the next save is refused
        post(harness, "service/document/deleteDocument", "catId=3&docId=1006&pDocId=-1&docType=D");
        // The row delete triggers a save, which the server now refuses; the app shows
        // SAVE_DATA_FAILED.
        rowWithText(page.findViewById(R.id.emptyRecyclerView), "lee (Store Manager - Store)").findViewById(R.id.btnDelete).performClick();
        AppHarness.runUntil(() -> page.getString(R.string.SAVE_DATA_FAILED).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(page.getString(R.string.SAVE_DATA_FAILED), ShadowToast.getTextOfLatestToast());
    }
}
