/*
 * Robolectric tests that sign in to the document repository app, drive its screens, and check the
 * results both on screen and against the server that AppHarness runs. They cover sorting a folder
 * list and the Pin tab, pinning and unpinning, and the Search tab. Each test calls open(), which
 * stores the ActivityController in a field that later steps such as recreate() use. Checks go
 * straight to the server through post(), bypassing the app. Most waits are AppHarness.runUntil
 * polls, because list loads and saves finish asynchronously.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocSearchActivity;
import com.valmeza.android.docrepo.activities.DocumentDetailActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.adapters.DocumentSortAdapter;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.diffcallback.ItemMoveCallBack;
import com.valmeza.android.docrepo.fragments.CategoryListFragment;
import com.valmeza.android.docrepo.fragments.PinnedDocFragment;
import com.valmeza.android.docrepo.manegers.DocumentFilter;
import com.valmeza.android.docrepo.models.documents.DocumentModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

/** J07 sort, J11 pin/unpin, J12 the Pin tab, J30 search: each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SortPinSearchTest {

    private AppHarness harness;
    private ActivityController<DocumentRepoActivity> controller;

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
        // The sort map lives in a process-wide singleton, so it is cleared here; otherwise an
        // order applied in one test would leak into the next.
        DocumentFilter.Companion.getInstance().setDocSortInstance(new HashMap<>());
    }

    @After
    public void tearDown() {
        // Stops the harness after each test, so the next setUp starts from a fresh one.
        harness.stop();
    }

    // ---- J07

    @Test
    public void j07_newSortOrderReordersTheListAndComesBackAfterARestart() throws Exception {
        DocumentRepoActivity home = open();
        RecyclerView list = openFolder(home, "Operations");
        // Starting order with the default sort: "Archive" before "Store opening checklist".
        assertEquals(List.of("Archive", "Store opening checklist"), titles(list));

        // This utility button opens the sort sheet, which sortDialog then waits for under the tag
        // "TAG".
        home.findViewById(R.id.ibUtilityBtn5).performClick();
        RecyclerView criteria = sortDialog(folderFragment(home)).getDialog().findViewById(R.id.docSortCriteria_list);
        // View holders are read by adapter position below, and those are null until the rows are
        // laid out, so the test waits for all three criteria rows.
        AppHarness.runUntil(() -> criteria.getChildCount() == 3, 3000);
        // Drags "Created Date" to the top, as the touch helper does, then flips it to ascending.
        new ItemMoveCallBack((DocumentSortAdapter) criteria.getAdapter()).onMove(criteria,
                criteria.findViewHolderForAdapterPosition(1), criteria.findViewHolderForAdapterPosition(0));
        // With a condition that never holds, runUntil just lets the app run for the full 200 ms,
        // so the adapter can settle after the move.
        AppHarness.runUntil(() -> false, 200);
        // Row 0 is now "Created Date"; tapping its arrow flips it from descending to ascending.
        criteria.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sortAscendingDescImage).performClick();
        criteria.getRootView().findViewById(R.id.docSortApplyButton).performClick();

        RecyclerView sorted = folderList(home);
        // The folder list is looked up again on every poll rather than reused, in case the
        // fragment rebuilt its view after the sort was applied.
        assertTrue(AppHarness.runUntil(() -> titles(folderList(home)).equals(
                List.of("Store opening checklist", "Archive")), 5000));
        // Worked example: the stored order started as "name A, creationDate D, bytes A". Moving
        // creationDate to the top and flipping it gives "creationDate A,name A,bytes A".
        // startsWith lets any later entries pass.
        assertTrue(AppHarness.runUntil(() -> savedSortOrder().startsWith("creationDate A,name A,bytes A"), 5000));

        // Restart: the in-memory order and the stored default are gone; sign-in brings the saved one.
        controller.pause().stop().destroy();
        // With both the in-memory map and the stored entry cleared, the order seen after the
        // restart can only come from the server-side save checked above.
        DocumentFilter.Companion.getInstance().setDocSortInstance(new HashMap<>());
        com.valmeza.android.utils.storage.GlobalData.getInstance().remove("D12114");
        // open() replaces the controller field, so later steps act on this new activity.
        DocumentRepoActivity again = open();
        assertEquals(List.of("Store opening checklist", "Archive"), titles(openFolder(again, "Operations")));
    }

    @Test
    public void j07_theOrderIsSavedWhenTheSheetClosesBeforeTheSaveStarts() throws Exception {
        DocumentRepoActivity home = open();
        openFolder(home, "Operations");
        home.findViewById(R.id.ibUtilityBtn5).performClick();
        DialogFragment sheet = sortDialog(folderFragment(home));
        RecyclerView criteria = sheet.getDialog().findViewById(R.id.docSortCriteria_list);
        AppHarness.runUntil(() -> criteria.getChildCount() == 3, 3000);
        criteria.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sortAscendingDescImage).performClick();

        // every background IO thread is busy, so the save starts only once the sheet is gone
        int threads = Math.max(64, Runtime.getRuntime().availableProcessors());
        // busy counts down once per task as each task starts; release keeps every task blocked
        // until the test lets them go.
        CountDownLatch busy = new CountDownLatch(threads), release = new CountDownLatch(1);
        for (int i = 0; i < threads; i++) Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            busy.countDown();
            try { release.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        });
        // Passing this await means every IO thread is held, so any save the app queues on IO has
        // to wait.
        assertTrue(busy.await(10, TimeUnit.SECONDS));
        criteria.getRootView().findViewById(R.id.docSortApplyButton).performClick();
        // A detached DialogFragment has no Context, so this confirms the sheet is gone while its
        // save is still queued.
        assertTrue(AppHarness.runUntil(() -> sheet.getContext() == null, 3000));
        // Frees the IO threads, so the queued save can run only now, after the sheet has closed.
        release.countDown();
        // Only name's direction was flipped, so "name A, creationDate D, bytes A" becomes "name
        // D,creationDate D,bytes A".
        assertTrue(AppHarness.runUntil(() -> savedSortOrder().startsWith("name D,creationDate D,bytes A"), 5000));
    }

    @Test
    public void sortInThePinTabReordersOnlyThePinnedRows() throws Exception {
        RecyclerView criteria = pinTabSortCriteria();
        DocumentRepoActivity home = controller.get();
        // Flipping name to descending reverses the two pinned rows.
        criteria.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sortAscendingDescImage).performClick();
        criteria.getRootView().findViewById(R.id.docSortApplyButton).performClick();

        assertTrue(AppHarness.runUntil(() -> titles(pinnedList(home)).equals(
                List.of("Store opening checklist", "Leave policy")), 5000));
        selectTab(home, "Documents");
        // The folder list keeps its default order, which shows the Pin tab sort changed only the
        // pinned rows.
        assertEquals(List.of("Archive", "Store opening checklist"), titles(openFolder(home, "Operations")));
    }

    @Test
    public void sortInThePinTabByCreatedDateFollowsItsOrder() throws Exception {
        RecyclerView criteria = pinTabSortCriteria();
        DocumentRepoActivity home = controller.get();
        // "Created Date", descending in the stored order, goes to the top: the newest comes first
        new ItemMoveCallBack((DocumentSortAdapter) criteria.getAdapter()).onMove(criteria,
                criteria.findViewHolderForAdapterPosition(1), criteria.findViewHolderForAdapterPosition(0));
        AppHarness.runUntil(() -> false, 200);
        criteria.getRootView().findViewById(R.id.docSortApplyButton).performClick();

        assertTrue(AppHarness.runUntil(() -> titles(pinnedList(home)).equals(
                List.of("Store opening checklist", "Leave policy")), 5000));
    }

    @Test
    public void sortSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        pinTabSortCriteria();

        // recreate() stands in for a rotation: the activity is destroyed and rebuilt, and get()
        // returns the new instance.
        DocumentRepoActivity turned = controller.recreate().get();
        AppHarness.runUntil(() -> false, 1000);
        assertFalse(turned.isFinishing());
        // After the rebuild, the new pinned fragment holds no sort sheet under "TAG".
        assertNull(pinnedFragment(turned).getChildFragmentManager().findFragmentByTag("TAG"));
    }

    /** With Leave policy pinned too, opens the Pin tab's sort dialog and returns its criteria list. */
    private RecyclerView pinTabSortCriteria() throws IOException {
        // Pins document 1002 on the server before sign-in, so the app loads two pins at start.
        post("service/document/pinDocument", "docId=1002");
        DocumentRepoActivity home = open();
        selectTab(home, "Pin");
        // With the default name-ascending sort, "Leave policy" comes before "Store opening
        // checklist".
        assertEquals(List.of("Leave policy", "Store opening checklist"), titles(pinnedList(home)));
        home.findViewById(R.id.ibUtilityBtn5).performClick();
        RecyclerView criteria = sortDialog(pinnedFragment(home)).getDialog().findViewById(R.id.docSortCriteria_list);
        AppHarness.runUntil(() -> criteria.getChildCount() == 3, 3000);
        return criteria;
    }

    // ---- J11

    @Test
    public void j11_pinIconPinsAFileAndThePinTabShowsIt() throws Exception {
        DocumentRepoActivity home = open();
        RecyclerView list = openFolder(home, "Training");
        // A pin icon's selected state shows whether the file is pinned.
        View pin = row(list, "Welcome").findViewById(R.id.pinIv);
        assertFalse(pin.isSelected());

        pin.performClick();

        // The pin is checked in three places: the row's icon, the server's pinned list, and the
        // local database row for id 1005.
        assertTrue(AppHarness.runUntil(() -> row(folderList(home), "Welcome").findViewById(R.id.pinIv).isSelected(), 5000));
        // The title is matched with its quotes so that it only matches a JSON string value in the
        // server reply.
        assertTrue(pinnedOnServer().contains("\"Welcome\""));
        assertTrue(DRDBFactory.getInstance().getDocumentRepoDao().getDocumentModelById(1005).isHasPin());
        selectTab(home, "Pin");
        assertTrue(AppHarness.runUntil(() -> titles(pinnedList(home)).contains("Welcome"), 5000));
    }

    @Test
    public void pinRefusedByTheServerLeavesTheFileUnpinned() throws Exception {
        DocumentRepoActivity home = open();
        RecyclerView list = openFolder(home, "Training");
        // Deletes "Welcome" (docId 1005) on the server behind the app's back, so the app's pin
        // request for it is refused.
        post("service/document/deleteDocument", "catId=4&docId=1005&pDocId=-1&docType=F");

        row(list, "Welcome").findViewById(R.id.pinIv).performClick();
        AppHarness.runUntil(() -> false, 1500);

        assertFalse(row(folderList(home), "Welcome").findViewById(R.id.pinIv).isSelected());
        DocumentModel local = DRDBFactory.getInstance().getDocumentRepoDao().getDocumentModelById(1005);
        // The local row may be gone or still present; either way it must not be marked pinned.
        assertFalse(local != null && local.isHasPin());
    }

    // ---- J12

    @Test
    public void j12_pinTabListsThePinnedFilesAndUnpinRemovesOne() throws Exception {
        DocumentRepoActivity home = open();
        selectTab(home, "Pin");
        RecyclerView list = pinnedList(home);
        assertEquals(List.of("Store opening checklist"), titles(list));

        // Tapping the swipe layout of the row is the unpin action here; it must empty both the
        // list and the server's pinned set.
        row(list, "Store opening checklist").findViewById(R.id.swipePinLayout).performClick();

        assertTrue(AppHarness.runUntil(() -> titles(pinnedList(home)).isEmpty(), 5000));
        assertFalse(pinnedOnServer().contains("Store opening checklist"));
    }

    @Test
    public void pinTabShowsTheLocalPinsWhenTheServerCannotBeReached() throws Exception {
        DocumentRepoActivity home = open();
        selectTab(home, "Pin");
        assertEquals(List.of("Store opening checklist"), titles(pinnedList(home)));
        // Points the stored URL under this key at port 1 on localhost, which the app cannot reach.
        // commit() writes it synchronously, before the tabs are switched.
        RuntimeEnvironment.getApplication().getSharedPreferences(UrlUtils.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("URL_1024", "http://localhost:1/").commit();

        // Leaving the Pin tab and coming back makes it load again, this time against the
        // unreachable address.
        selectTab(home, "Downloads");
        selectTab(home, "Pin");
        AppHarness.runUntil(() -> false, 1500);

        assertEquals(List.of("Store opening checklist"), titles(pinnedList(home)));
    }

    // ---- J30

    @Test
    public void j30_searchListsMatchesByNameAndTagAndOpensAHit() throws Exception {
        RecyclerView list = search(R.id.filterSearchEdit, "handbook");
        // Results are grouped under section header rows, so a document can appear once per
        // section: "Employee handbook" matches in title and tags, in title, and in tags.
        assertEquals(List.of("Matches in title and tags", "Employee handbook",
                "Matches in title", "Employee handbook", "Handbooks",
                "Matches in tags", "Employee handbook"), searchTitles(list));

        // row() returns the first match, which is the hit under "Matches in title and tags".
        row(list, "Employee handbook").performClick();

        List<Intent> started = startedActivities(8000, DocumentDetailActivity.class);
        Intent details = started.stream().filter(i -> i.getComponent().getClassName()
                .equals(DocumentDetailActivity.class.getName())).findFirst().orElse(null);
        assertNotNull(details);
        assertEquals("Employee handbook", ((DocumentModel) details.getSerializableExtra("DocumentModel")).getName());
        // Opening a hit also starts DocumentRepoActivity, and startedActivities keeps every intent
        // it drained, so this one can be checked too.
        assertTrue(started.stream().anyMatch(i -> i.getComponent().getClassName().equals(DocumentRepoActivity.class.getName())));
    }

    @Test
    public void searchByATagOnlyListsTheTagSection() throws Exception {
        assertEquals(List.of("Matches in tags", "Leave policy"), searchTitles(search(R.id.filterSearchEdit, "hr")));
    }

    @Test
    public void searchByTheTagsFieldAloneFindsTheTaggedDocument() throws Exception {
        assertEquals(List.of("Matches in tags", "Leave policy"), searchTitles(search(R.id.filterSearchTagEdit, "leave")));
    }

    /** Types the text into one field of the Search tab, searches, and returns the results' list once filled. */
    private RecyclerView search(int field, String text) throws IOException {
        DocumentRepoActivity home = open();
        selectTab(home, "Search");
        ((EditText) home.findViewById(field)).setText(text);
        home.findViewById(R.id.apply_button).performClick();
        RecyclerView list = openResults().findViewById(R.id.recyclerView);
        // A non-empty adapter is not enough for reading titles, because titles come from laid-out
        // child views. The extra 300 ms below gives the rows time to bind.
        assertTrue(AppHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 8000));
        AppHarness.runUntil(() -> false, 300);
        return list;
    }

    @Test
    public void searchingAgainWithTheTextStillInTheFormSearchesAgain() throws Exception {
        DocumentRepoActivity home = open();
        selectTab(home, "Search");
        ((EditText) home.findViewById(R.id.filterSearchEdit)).setText("handbook");
        home.findViewById(R.id.apply_button).performClick();
        DocSearchActivity results = openResults();
        RecyclerView first = results.findViewById(R.id.recyclerView);
        assertTrue(AppHarness.runUntil(() -> first.getAdapter() != null && first.getAdapter().getItemCount() > 0, 8000));
        // Finishing the results screen returns to the form with its text kept, so the second tap
        // must start a new DocSearchActivity.
        results.finish();

        // back on the form, the text is still there: Search again
        home.findViewById(R.id.apply_button).performClick();
        RecyclerView again = openResults().findViewById(R.id.recyclerView);
        assertTrue(AppHarness.runUntil(() -> again.getAdapter() != null && again.getAdapter().getItemCount() > 0, 8000));
    }

    @Test
    public void emptySearchIsRefusedAndAMissShowsAnEmptyList() throws Exception {
        DocumentRepoActivity home = open();
        selectTab(home, "Search");
        home.findViewById(R.id.apply_button).performClick();
        // An empty field shows this toast, and no results screen is started within 500 ms.
        assertEquals("Please enter valid search text", ShadowToast.getTextOfLatestToast());
        assertNull(AppHarness.nextStarted(DocSearchActivity.class, 500));

        ((EditText) home.findViewById(R.id.filterSearchEdit)).setText("zzz");
        home.findViewById(R.id.apply_button).performClick();
        DocSearchActivity results = openResults();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        assertTrue(AppHarness.runUntil(() -> list.getAdapter() != null, 8000));
        // A miss still opens the results screen, with an empty adapter and the empty view shown.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, results.findViewById(R.id.emptyView).getVisibility());
    }

    // ---- helpers

    private DocumentRepoActivity open() throws IOException {
        // Signs the test user in through the harness and returns the intent that launches the home
        // screen.
        Intent intent = harness.startSignedIn("demo", "demo123");
        // setup() runs create, start and resume; the controller is kept in the field for
        // recreate() and for shutdown.
        controller = Robolectric.buildActivity(DocumentRepoActivity.class, intent).setup();
        AppHarness.runUntil(() -> false, 1500);
        return controller.get();
    }

    /**
     * Robolectric records started activities instead of launching them, so the results screen is
     * built here from the recorded intent.
     */
    private DocSearchActivity openResults() {
        Intent intent = AppHarness.nextStarted(DocSearchActivity.class, 3000);
        assertNotNull(intent);
        DocSearchActivity activity = Robolectric.buildActivity(DocSearchActivity.class, intent).setup().get();
        AppHarness.runUntil(() -> false, 300);
        return activity;
    }

    /**
     * Drains every recorded started intent on each poll and keeps them all, stopping once one
     * targets last. It returns whatever was collected even on timeout, so callers make their own
     * assertions.
     */
    private static List<Intent> startedActivities(long ms, Class<?> last) {
        List<Intent> out = new ArrayList<>();
        AppHarness.runUntil(() -> {
            Intent next;
            while ((next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                out.add(next);
            return out.stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(last.getName()));
        }, ms);
        return out;
    }

    /**
     * Tab text is a CharSequence, hence contentEquals. Every tab whose text matches is clicked,
     * then the app gets 800 ms to switch.
     */
    private static void selectTab(DocumentRepoActivity home, String title) {
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab.getText() != null && title.contentEquals(tab.getText())) tab.view.performClick();
        }
        AppHarness.runUntil(() -> false, 800);
    }

    /** Taps a node of the tree in the Document tab and returns the folder list it opens. */
    private static RecyclerView openFolder(DocumentRepoActivity home, String node) {
        // With pinned null, fragment() returns the first CategoryListFragment that has a view.
        CategoryListFragment tree = (CategoryListFragment) fragment(home, CategoryListFragment.class, null);
        RecyclerView treeList = firstRecycler(tree.getView());
        AppHarness.runUntil(() -> row(treeList, node) != null, 5000);
        row(treeList, node).performClick();
        // Waits until the folder fragment exists and its list has rows, then gives them 500 ms to
        // bind before returning.
        assertTrue(AppHarness.runUntil(() -> folderFragment(home) != null
                && folderList(home).getAdapter() != null && folderList(home).getAdapter().getItemCount() > 0, 8000));
        AppHarness.runUntil(() -> false, 500);
        return folderList(home);
    }

    /**
     * Returns the first fragment of the given type that has a view, or null if none does. A
     * non-null pinned casts to PinnedDocFragment, so only pass it for that type;
     * getForPinedDocument tells the Pin tab's instance from the folder list's.
     */
    private static Fragment fragment(DocumentRepoActivity home, Class<?> type, Boolean pinned) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (!type.isInstance(f) || f.getView() == null) continue;
            if (pinned == null || ((PinnedDocFragment) f).getForPinedDocument() == pinned) return f;
        }
        return null;
    }

    private static PinnedDocFragment folderFragment(DocumentRepoActivity home) {
        return (PinnedDocFragment) fragment(home, PinnedDocFragment.class, false);
    }

    private static PinnedDocFragment pinnedFragment(DocumentRepoActivity home) {
        return (PinnedDocFragment) fragment(home, PinnedDocFragment.class, true);
    }

    private static RecyclerView folderList(DocumentRepoActivity home) {
        return folderFragment(home).getView().findViewById(R.id.docRecyclerView);
    }

    private static RecyclerView pinnedList(DocumentRepoActivity home) {
        return pinnedFragment(home).getView().findViewById(R.id.docRecyclerView);
    }

    private static DialogFragment sortDialog(PinnedDocFragment owner) {
        // The sort sheet is added to the owning fragment's child manager under "TAG"; this returns
        // null if it never appears.
        AppHarness.runUntil(() -> owner.getChildFragmentManager().findFragmentByTag("TAG") != null, 3000);
        return (DialogFragment) owner.getChildFragmentManager().findFragmentByTag("TAG");
    }

    /**
     * Depth-first, pre-order search that returns the first RecyclerView found, or null.
     */
    private static RecyclerView firstRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHarness.screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The titles of a document list, in screen order. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // A hidden list reads as empty, which lets the unpin test treat an empty Pin tab that
        // hides its list as having no titles.
        if (!list.isShown()) return out;
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.documentTitleTv);
            out.add(((android.widget.TextView) title).getText().toString());
        }
        return out;
    }

    /**
     * Header and document rows both carry searchTitle, so section headers appear in the result in
     * screen order.
     */
    private static List<String> searchTitles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.searchTitle);
            out.add(((android.widget.TextView) title).getText().toString());
        }
        return out;
    }

    private String savedSortOrder() {
        try {
            // The reply is JSON whose "response" field holds a URL-encoded JSON array of
            // {clmnName, order} objects.
            String reply = post("service/perspective/getSortOrder", "userId=101");
            String encoded = com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("response").getAsString();
            StringBuilder out = new StringBuilder();
            // Worked example: [{clmnName:name, order:D}, {clmnName:bytes, order:A}] becomes "name
            // D,bytes A".
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(URLDecoder.decode(encoded, "UTF-8")).getAsJsonArray())
                out.append(out.length() == 0 ? "" : ",").append(e.getAsJsonObject().get("clmnName").getAsString())
                        .append(' ').append(e.getAsJsonObject().get("order").getAsString());
            return out.toString();
        } catch (IOException e) {
            // An IO failure yields "", which matches no expected prefix, so a polling caller keeps
            // trying.
            return "";
        }
    }

    private String pinnedOnServer() throws IOException {
        // Returns the raw reply, so callers check it with substring matches.
        return post("service/document/retrievePinnedFiles", "userId=101&selectedLanguage=-1,en_US");
    }

    private String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(harness.base() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // Prefixes every form with a fixed domain and token; form must already be URL-encoded.
            out.write(("domainId=1&authToken=test-token-101&" + form).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failed call surfaces as
        // that exception.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
