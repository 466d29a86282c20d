/*
 * Tests the document details screen by driving the app as a user would: the home screen is opened,
 * the category tree is walked to a folder, and the row's info button starts the details activity.
 * Each test then uses one of the screen's actions (share, tags, lock, delete, edit, version
 * history) and checks both the screen and the server. The server is checked through direct HTTP
 * posts that carry a fixed token. The helpers share state through the fields: `openFolder` or a
 * sign-in sets `home`, which `tapInfo` needs before it can set `details`, so helpers must run in
 * that order.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocDetailsPermHolder;
import com.valmeza.android.docrepo.activities.DocumentDetailActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.database.daos.DownloadModelDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** J13-J18, J20: the document details screen and its actions, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailTest {

    /**
     * Built fresh before each test and stopped after it; `base()` gives the server address used by
     * the share-link check and the direct posts.
     */
    private AppHarness harness;
    /**
     * Set by `openFolder` or by signing in as another user; `waitForRow` and the delete and edit
     * tests read the folder list from it.
     */
    private DocumentRepoActivity home;
    /**
     * Kept so a test can recreate the details activity, as a rotation would.
     */
    private ActivityController<DocumentDetailActivity> detailsController;
    /**
     * Replaced after `recreate()`, because the controller then holds a new activity instance.
     */
    private DocumentDetailActivity details;

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    // ---- J13

    @Test
    public void j13_detailsShowTheDocumentsFields() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        // `screenText` ends each shown text line with a newline, so the name and description must
        // be two lines in a row.
        String screen = AppHarness.screenText(details.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Leave policy\nAnnual and sick leave\n"));
        assertEquals("2", text(details, R.id.versionTxt));
        assertEquals("icons/policy.png", text(details, R.id.pathTxt));
        // One chip per tag, in the order the server holds them.
        assertEquals("hr\nleave\n", AppHarness.screenText(details.findViewById(R.id.flexboxLayout)));
        String options = AppHarness.screenText(details.findViewById(R.id.descRecyclerView));
        // The option list must hold exactly these three rows, in this order.
        assertEquals(details.getString(R.string.PERMISSION) + "\n" + details.getString(R.string.VERSION) + "\n"
                + details.getString(R.string.DISTRIBUTION) + "\n", options);
    }

    @Test
    public void detailsOfADocumentTheServerNoLongerHasShowItsError() throws Exception {
        openFolder("Policies", "HR Policies");
        waitForRow("Leave policy");
        // The document is deleted after its row has been shown but before its info is tapped, so
        // the details request finds nothing.
        post("service/document/deleteDocument", "docId=1002");
        tapInfo("Leave policy");

        assertTrue(AppHarness.runUntil(() -> details.getString(R.string.ART_ERROR).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // `text` returns "" for a missing view as well, so this holds whether the title view is
        // empty or absent.
        assertEquals("", text(details, R.id.docTitle));
    }

    @Test
    public void withoutDeletePermissionTheActionButtonsStayHidden() throws Exception {
        // Signs in as a second user instead of the default one that `openFolder` uses.
        home = harness.openHome("sam", "sam123");
        // The Operations node is tapped directly rather than expanded, which opens its folder
        // list.
        tapRow(home.findViewById(R.id.containerView), "Operations");
        tapInfo("Store opening checklist");
        waitForTitle("Store opening checklist");

        assertFalse(details.findViewById(R.id.editDocBtn).isShown());
        assertFalse(details.findViewById(R.id.delDocBtn).isShown());
        assertFalse(details.findViewById(R.id.lockDocBtn).isShown());
        // Adding a tag is still offered when the three document actions are hidden.
        assertTrue(details.findViewById(R.id.addTagBtn).isShown());
    }

    // ---- J14

    @Test
    public void j14_shareOffersTheDocumentsLink() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        // On this screen the third utility button is the share action.
        details.findViewById(R.id.ibUtilityBtn3).performClick();

        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in `EXTRA_INTENT`.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the server base, then "docs/access/k" and the document id (here 1002).
        assertEquals(harness.base() + "docs/access/k1002", link);
        // The link is fetched over HTTP from the harness server, and the body must begin with the
        // name and the current version.
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("Leave policy v2"));
        }
    }

    // ---- J15

    @Test
    public void j15_addedTagShowsAsAChipAndASecondAddIsRefused() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        addTag("annual");
        assertTrue(AppHarness.runUntil(() -> details.getString(R.string.SAVE_TAG_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(AppHarness.screenText(details.findViewById(R.id.flexboxLayout)).contains("annual\n"));
        // The new tag is added at the end of the server's list, after the two seeded ones.
        assertEquals("[\"hr\",\"leave\",\"annual\"]", serverDoc(1002).get("tags").toString());

        addTag("annual");
        // A condition that never holds just lets queued work run for 500 ms, since no toast change
        // marks the refusal.
        AppHarness.runUntil(() -> false, 500);
        assertEquals(details.getString(R.string.TAG) + " " + details.getString(R.string.ALREADY_EXIST), ShadowToast.getTextOfLatestToast());
        // Both the screen and the server still have three tags, so the duplicate reached neither.
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.flexboxLayout)).getChildCount());
        assertEquals(3, serverDoc(1002).getAsJsonArray("tags").size());
    }

    @Test
    public void tappingATagOpensTheTagListWhereOneIsRemoved() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        tapRow(details.findViewById(R.id.flexboxLayout), "hr");
        // The intent is sent through a parcel so that the extras look the way the receiving
        // activity would get them.
        Intent forResult = parceled(shadowOf(details).getNextStartedActivityForResult().intent);
        assertEquals(details.getString(R.string.TAGS), forResult.getStringExtra("OPTION_NAME"));
        // Robolectric does not start activities on its own, so the tag list is built from that
        // intent.
        ActivityController<DocDetailsPermHolder> holder = Robolectric.buildActivity(DocDetailsPermHolder.class, forResult).setup();
        AppHarness.runUntil(() -> row(holder.get().findViewById(R.id.tagRecyclerView), "hr") != null, 3000);
        assertEquals("hr\nleave\n", AppHarness.screenText(holder.get().findViewById(R.id.tagRecyclerView)));

        // The tick on a tag row removes that tag once the dialog that follows is confirmed.
        row(holder.get().findViewById(R.id.tagRecyclerView), "hr").findViewById(R.id.ivTick).performClick();
        confirm();
        assertTrue(AppHarness.runUntil(() -> serverDoc(1002).getAsJsonArray("tags").size() == 1, 5000));
        AppHarness.runUntil(() -> false, 300);
        assertEquals("leave\n", AppHarness.screenText(holder.get().findViewById(R.id.tagRecyclerView)));

        // Pressing back sets the holder's result; the test then hands that result to the details
        // activity itself, parceled the same way.
        holder.get().onBackPressed();
        shadowOf(details).receiveResult(forResult, shadowOf(holder.get()).getResultCode(), parceled(shadowOf(holder.get()).getResultIntent()));
        assertEquals("leave\n", AppHarness.screenText(details.findViewById(R.id.flexboxLayout)));
    }

    // ---- J16

    @Test
    public void j16_lockThenUnlockFlipsTheStateOnServerAndScreen() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");
        ImageView lock = details.findViewById(R.id.lockDocBtn);
        // The lock button first shows the lock icon, because the seeded document is not locked.
        assertEquals(R.drawable.dr_ic_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());

        lock.performClick();
        assertTrue(AppHarness.runUntil(() -> "L".equals(text(details, R.id.statusTxt)), 5000));
        // Locking records the signed-in user (the default "demo") as `lockedBy` on the server.
        assertEquals("demo", serverDoc(1002).get("lockedBy").getAsString());
        // The view is looked up again, and its icon must now offer unlocking.
        assertEquals(R.drawable.ic_unlock, shadowOf(((ImageView) details.findViewById(R.id.lockDocBtn)).getDrawable()).getCreatedFromResId());

        details.findViewById(R.id.lockDocBtn).performClick();
        assertTrue(AppHarness.runUntil(() -> "A".equals(text(details, R.id.statusTxt)), 5000));
        // Unlocking clears `lockedBy` to an empty string instead of removing it.
        assertEquals("", serverDoc(1002).get("lockedBy").getAsString());
        assertEquals(R.drawable.dr_ic_lock, shadowOf(((ImageView) details.findViewById(R.id.lockDocBtn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDocumentLockedByAnotherUserCanBeNeitherUnlockedNorDeleted() throws Exception {
        openFolder("Policies", "HR Policies");
        // The other user locks the document after the folder is open but before the details are
        // loaded.
        lockAs("sam", "sam123", 1002);
        tapInfo("Leave policy");
        waitForTitle("Leave policy");

        details.findViewById(R.id.lockDocBtn).performClick();
        assertTrue(AppHarness.runUntil(() -> details.getString(R.string.ART_ERROR).equals(ShadowToast.getTextOfLatestToast()), 5000));
        details.findViewById(R.id.delDocBtn).performClick();
        confirm();
        // No success shows for the delete, so the test only waits one second before it checks the
        // results.
        AppHarness.runUntil(() -> false, 1000);

        assertEquals("sam", serverDoc(1002).get("lockedBy").getAsString());
        // The activity must still be open, so the delete did not go through.
        assertFalse(details.isFinishing());
    }

    // ---- J17

    @Test
    public void j17_deletedDocumentLeavesTheFolder() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        details.findViewById(R.id.delDocBtn).performClick();
        confirm();

        // A successful delete closes the details activity.
        assertTrue(AppHarness.runUntil(details::isFinishing, 8000));
        // The server now answers the details request for this id with status "ER".
        assertEquals("ER", post("service/document/getDocDetails", "docId=1002").get("status").getAsString());
        View folder = home.findViewById(R.id.containerView);
        assertTrue(AppHarness.runUntil(() -> row(folder, "Leave policy") == null, 8000));
    }

    // ---- J18

    @Test
    public void j18_editedNameShowsInTheFolderList() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        Dialog edit = openEditDialog();
        ((EditText) edit.findViewById(R.id.file_name)).setText("Leave policy 2024");
        ((EditText) edit.findViewById(R.id.file_description)).setText("Leave rules for 2024");
        // The fourth utility button in the edit dialog saves the form.
        edit.findViewById(R.id.tvUtilityBtn4).performClick();

        assertTrue(AppHarness.runUntil(() -> "Leave policy 2024".equals(text(details, R.id.docTitle)), 8000));
        JsonObject doc = serverDoc(1002);
        assertEquals("Leave rules for 2024", doc.get("description").getAsString());
        // Changing the name and description keeps both existing versions instead of adding one.
        assertEquals(2, doc.getAsJsonArray("versions").size());
        // Closing the details activity brings the home screen's folder list back, and it must show
        // the new name.
        details.finish();
        View folder = home.findViewById(R.id.containerView);
        assertTrue(AppHarness.runUntil(() -> row(folder, "Leave policy 2024") != null, 8000));
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        Dialog edit = openEditDialog();
        ((EditText) edit.findViewById(R.id.file_name)).setText("");
        edit.findViewById(R.id.tvUtilityBtn4).performClick();
        AppHarness.runUntil(() -> false, 1000);

        // Some toast must appear; its text is not checked.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The dialog stays open, so the user can fix the name.
        assertTrue(edit.isShowing());
        assertEquals("Leave policy", serverDoc(1002).get("name").getAsString());
    }

    @Test
    public void checkingTheExpiryBoxLetsTheDateBePicked() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        Dialog edit = openEditDialog();
        // The expiry date field opens the date picker only after its checkbox has been ticked.
        edit.findViewById(R.id.expiryDateCh).performClick();
        edit.findViewById(R.id.expiryDateEt).performClick();

        assertTrue(AppHarness.runUntil(() -> details.getSupportFragmentManager().findFragmentByTag("RflxDatePicker") != null, 3000));
    }

    @Test
    public void j18_editDialogOpenWhenThePhoneTurnsStillSaves() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");
        openEditDialog();

        // Recreating the activity rebuilds it while the edit dialog fragment is showing;
        // `editDialog` then finds the restored fragment in the new activity.
        detailsController.recreate();
        details = detailsController.get();
        Dialog edit = editDialog();
        ((EditText) edit.findViewById(R.id.file_name)).setText("Leave policy 2024");
        edit.findViewById(R.id.tvUtilityBtn4).performClick();

        assertTrue(AppHarness.runUntil(() -> "Leave policy 2024".equals(text(details, R.id.docTitle)), 8000));
        assertEquals("Leave policy 2024", serverDoc(1002).get("name").getAsString());
    }

    // ---- J20

    @Test
    public void j20_versionHistoryListsVersionsAndOneIsDeleted() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");

        RecyclerView versions = openVersions();
        // The versions are listed newest first, each as number, note, user and date/time.
        assertEquals("2\nSick leave added\ndemo\n03/01/2024 09:30:00\n1\nFirst issue\ndemo\n01/02/2024 10:00:00\n",
                AppHarness.screenText(versions));

        row(versions, "First issue").findViewById(R.id.doc_version_del).performClick();
        confirm();

        assertTrue(AppHarness.runUntil(() -> serverDoc(1002).getAsJsonArray("versions").size() == 1, 5000));
        // The version left is 2, so only the chosen row was deleted.
        assertEquals(2, serverDoc(1002).getAsJsonArray("versions").get(0).getAsJsonObject().get("fileVersion").getAsInt());
        AppHarness.runUntil(() -> false, 500);
        assertEquals(details.getString(R.string.UPDATED_SUCCESSFULLY), ShadowToast.getTextOfLatestToast());
        // The same row lookup first checks that the deleted row is gone from the list already
        // shown, and then that the other row is still there.
        assertNull(row(versions, "First issue"));
        assertNotNull(row(versions, "Sick leave added"));
    }

    @Test
    public void theOnlyVersionIsNotDeleted() throws Exception {
        // Employee handbook (id 1003) has a single version in this data.
        openDetails("Employee handbook", "Policies", "Handbooks");

        RecyclerView versions = openVersions();
        row(versions, "First issue").findViewById(R.id.doc_version_del).performClick();
        confirm();
        assertTrue(AppHarness.runUntil(() -> details.getString(R.string.ART_ERROR).equals(ShadowToast.getTextOfLatestToast()), 5000));

        assertNotNull(row(versions, "First issue"));
        // The server still holds the one version after the error.
        assertEquals(1, serverDoc(1003).getAsJsonArray("versions").size());
    }

    @Test
    public void twoVersionsDeletedBeforeEitherReplyLeaveTheRightOne() throws Exception {
        // An update in mode N adds a third version, "Holiday rules", so that two deletions leave
        // only version 1.
        post("service/document/update", "docId=1002&operMode=N&description=Holiday+rules");
        openDetails("Leave policy", "Policies", "HR Policies");
        RecyclerView versions = openVersions();

        // the second delete is confirmed before the first reply is handled; its request leaves once that reply is back
        deleteVersion(versions, "Holiday rules");
        // The server runs on another thread, so this pause lets the first delete request finish
        // there while its reply waits unhandled in the main looper.
        Thread.sleep(300);
        deleteVersion(versions, "Sick leave added");
        assertTrue(AppHarness.runUntil(() -> serverDoc(1002).getAsJsonArray("versions").size() == 1, 5000));
        AppHarness.runUntil(() -> false, 500);
        // Version 1 remains, so neither request removed the wrong entry.
        assertEquals(1, serverDoc(1002).getAsJsonArray("versions").get(0).getAsJsonObject().get("fileVersion").getAsInt());
        assertEquals("1\nFirst issue\ndemo\n01/02/2024 10:00:00\n", AppHarness.screenText(versions));
    }

    @Test
    public void anOlderVersionDownloadsUnderItsOwnFileType() throws Exception {
        openDetails("Leave policy", "Policies", "HR Policies");
        RecyclerView versions = openVersions();

        row(versions, "First issue").findViewById(R.id.docDownloadIv).performClick();

        // Downloads are recorded in the app's local download table, which is read here.
        DownloadModelDao downloads = UtilsDataFactory.getInstance(details).getDownloadModelDao();
        assertTrue(AppHarness.runUntil(() -> !downloads.getAllModel().isEmpty(), 3000));
        String name = downloads.getAllModel().get(0).getFilename();
        // The name must be the document name, "_v1_", digits, then ".csv", which takes its
        // extension from version 1's file type.
        assertTrue(name, name.matches("Leave policy_v1_\\d+\\.csv"));
    }

    // ---- the way there, as a person goes

    /** Opens the home screen and taps through the category tree to the last node; the first is expanded. */
    private void openFolder(String top, String node) throws IOException {
        // Opens the home screen as the harness's default user.
        home = harness.openHome();
        View tree = home.findViewById(R.id.containerView);
        row(tree, top).findViewById(R.id.ivExpand).performClick();
        // The tree must show the child node before it can be tapped.
        AppHarness.runUntil(() -> row(tree, node) != null, 3000);
        tapRow(tree, node);
    }

    private void tapInfo(String name) {
        View folder = waitForRow(name);
        // The info button on the row, not the row itself, opens the details.
        row(folder, name).findViewById(R.id.docDetails).performClick();
        // Waits up to 3 s for the activity start that the tap requests.
        Intent intent = AppHarness.nextStarted(DocumentDetailActivity.class, 3000);
        // Robolectric does not launch that activity, so it is built and brought up from the
        // captured intent.
        detailsController = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup();
        details = detailsController.get();
        // Gives the activity's first load time to run.
        AppHarness.runUntil(() -> false, 300);
    }

    /** Waits for a row of the open folder. */
    private View waitForRow(String name) {
        View folder = home.findViewById(R.id.containerView);
        // Fails the test if the row does not appear within 5 s.
        assertTrue(AppHarness.runUntil(() -> row(folder, name) != null, 5000));
        return folder;
    }

    private void waitForTitle(String name) {
        assertTrue(AppHarness.runUntil(() -> name.equals(text(details, R.id.docTitle)), 5000));
    }

    private void openDetails(String name, String top, String node) throws IOException {
        openFolder(top, node);
        tapInfo(name);
        waitForTitle(name);
    }

    private void addTag(String name) {
        details.findViewById(R.id.addTagBtn).performClick();
        // Lets the dialog fragment transaction commit, so that the fragment can be found by its
        // tag.
        AppHarness.runUntil(() -> false, 200);
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("AddTagDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.etUrl)).setText(name);
        // The button with the id `xyz` submits the typed tag.
        dialog.getView().findViewById(R.id.xyz).performClick();
    }

    private Dialog openEditDialog() {
        details.findViewById(R.id.editDocBtn).performClick();
        // Gives the dialog fragment time to be added and shown.
        AppHarness.runUntil(() -> false, 200);
        return editDialog();
    }

    /** The open edit dialog, once its form holds the document. */
    private Dialog editDialog() {
        DialogFragment fragment = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("DocumentEditDialog");
        Dialog dialog = fragment.getDialog();
        // Waits until the name field shows "Leave policy", so this helper fits only that document.
        assertTrue(AppHarness.runUntil(() -> "Leave policy".equals(((TextView) dialog.findViewById(R.id.file_name)).getText().toString()), 5000));
        // the form's values are taken once the last folder is read back
        AppHarness.runUntil(() -> false, 1000);
        return dialog;
    }

    private RecyclerView openVersions() {
        // The Version row of the options list opens the version history in the option holder
        // activity.
        tapRow(details.findViewById(R.id.descRecyclerView), details.getString(R.string.VERSION));
        Intent intent = AppHarness.nextStarted(DocDetailsPermHolder.class, 3000);
        DocDetailsPermHolder holder = Robolectric.buildActivity(DocDetailsPermHolder.class, intent).setup().get();
        // Waits for the first version row to be laid out, since `openVersions` returns the list
        // for row lookups.
        AppHarness.runUntil(() -> {
            RecyclerView list = holder.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0;
        }, 5000);
        return holder.findViewById(R.id.recyclerView);
    }

    /** Taps delete on a version row and confirms, then runs only the main-looper tasks queued so far. */
    private static void deleteVersion(RecyclerView versions, String version) {
        row(versions, version).findViewById(R.id.doc_version_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        boolean[] reached = {false};
        // The marker is queued behind every task already in the main looper, so running tasks one
        // at a time until it has run handles exactly those.
        new Handler(Looper.getMainLooper()).post(() -> reached[0] = true);
        while (!reached[0]) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** The intent as another activity receives it: its extras go through a parcel, as between activities. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel has to be rewound to the start before it can be read back.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the copy has been read from it.
        parcel.recycle();
        return copy;
    }

    private static void confirm() {
        // Waits up to 1 s for the confirmation dialog.
        AppHarness.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reset stops a later `confirm` from clicking this dialog again if no new dialog
        // opens.
        ShadowAlertDialog.reset();
    }

    private static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A view that is not on screen gives "", which tests can compare against directly.
        return view == null ? "" : view.getText().toString();
    }

    private static void tapRow(View root, String text) {
        View row = row(root, text);
        // Fails with the missing text instead of throwing a NullPointerException.
        assertNotNull("no row " + text, row);
        row.performClick();
        // Lets the screen that the tap opens load for one second.
        AppHarness.runUntil(() -> false, 1000);
    }

    /** The visible list row (a child of a RecyclerView or flexbox) holding a line with this exact text. */
    private static View row(View root, String text) {
        // Hidden subtrees and plain views are skipped, so only rows that can be seen are matched.
        if (root == null || root.getVisibility() != View.VISIBLE || !(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        // Only the direct children of a RecyclerView or a flexbox count as rows; other groups are
        // searched through.
        boolean list = group instanceof RecyclerView || group instanceof com.google.android.flexbox.FlexboxLayout;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (list) {
                // Adding a newline on each side makes the match a whole line: "hr" matches the
                // lines "hr" and "leave", but not "HR Policies".
                if (child.getVisibility() == View.VISIBLE && ("\n" + AppHarness.screenText(child)).contains("\n" + text + "\n"))
                    return child;
            } else {
                // The first match in depth-first order is returned.
                View found = row(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the server's state, asked with the seed token

    private JsonObject post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(harness.base() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The fixed token is added to every form, so callers give only their own fields.
            out.write((form + "&authToken=test-token-101").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // Every reply is read as a JSON object.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The document as the server now holds it: its details plus its versions. */
    private JsonObject serverDoc(long id) {
        try {
            JsonObject doc = post("service/document/getDocDetails", "docId=" + id)
                    .getAsJsonObject("response").getAsJsonObject("DOCSETUP");
            // The server's "desc" field is copied to "description", so tests can read it under
            // that name.
            doc.addProperty("description", doc.get("desc").getAsString());
            JsonArray versions = post("service/document/retrieveAllVersions", "fileKey=" + id).getAsJsonArray("response");
            doc.add("versions", versions);
            return doc;
        } catch (IOException e) {
            // Wrapped as an unchecked exception, because `serverDoc` is called inside `runUntil`
            // lambdas, which cannot throw `IOException`.
            throw new RuntimeException(e);
        }
    }

    /** Another user locks the document through the server, as their own app would. */
    private void lockAs(String user, String password, long docId) throws IOException {
        String redirect = harness.signIn(user, password);
        // The token is everything after "authToken=" in the address returned by sign-in.
        String token = redirect.substring(redirect.indexOf("authToken=") + "authToken=".length());
        HttpURLConnection connection = (HttpURLConnection) new URL(harness.base() + "service/document/toggleDocLock").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The token is URL-encoded because it goes into a form body.
            out.write(("docId=" + docId + "&status=L&authToken=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Checks only the HTTP status; the lock itself is checked by the test.
        assertEquals(200, connection.getResponseCode());
    }
}
