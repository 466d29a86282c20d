/*
 * Robolectric tests that take the distribution screens from the app's home screen, through a
 * document's details, to its distribution list, and then add, show, edit and delete distributions
 * there. Each step is checked twice: on screen and against the test server, by posting to its
 * distribution endpoint. openDistributions must run first, because it sets holder, which list(),
 * forResult() and save() read. add() and edit() capture the intent the list started and build
 * DistributionActivity from it; open() records that intent in request, and save() later uses
 * request to hand the result back. summary() reduces the server's JSON to a short string that the
 * assertions compare.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocDetailsPermHolder;
import com.valmeza.android.docrepo.activities.DocumentDetailActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.distribution.activities.DistributionActivity;
import com.valmeza.android.docrepo.distribution.activities.RolloutStoreSelectedActivity;
import com.valmeza.android.docrepo.distribution.fragments.RolloutAttributeListFragment;
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder;
import com.valmeza.android.docrepo.fragments.AttributeSelectionDialog;
import com.valmeza.android.docrepo.fragments.DocDistributionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J23: distribution (rollout) of a document, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    /**
     * A new harness is made before each test and stopped after it; it supplies the server, its
     * base URL and the helpers that wait and read screen text.
     */
    private AppHarness harness;
    /**
     * These three are set by openDistributions. They stay null in a test that never calls it, and
     * list(), forResult() and save() would then fail on holder.
     */
    private DocumentRepoActivity home;
    private DocumentDetailActivity details;
    private DocDetailsPermHolder holder;
    /** The intent the list started the distribution screen with. */
    private Intent request;

    /**
     * JUnit runs this before every test, so no test reuses another test's AppHarness.
     */
    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the harness is stopped in every case.
        harness.stop();
    }

    // ---- J23

    @Test
    public void j23_distributionsAreSavedListedShownEditedAndDeleted() throws Exception {
        // The "Leave policy" document starts with no distributions, so the list has no rows.
        openDistributions("Leave policy", "Policies", "HR Policies");
        assertEquals(0, list().getChildCount());

        // two specific units at the region level
        DistributionActivity add = add();
        pickLevel(add, "Region");
        tapRow(frame(add), "North Region");
        tapRow(frame(add), "South Region");
        save(add);
        // Picking Region and ticking two units gives category S, execution level 2 and store ids
        // 502 and 503. summary sorts the ids, so the order of the taps does not matter.
        assertEquals("S:2:502,503", summary(distributions(1002)));
        // A list row is found by its exact line "label: value", so this finds the row of the
        // specific-stores distribution.
        View row = row(list(), holder.getString(R.string.DISTRIBUTION_CATEGORY) + ": " + holder.getString(R.string.SPECIFIC_STORES));
        assertNotNull(row);
        assertTrue(AppHarness.screenText(row).contains(holder.getString(R.string.ACCESS_LEVEL) + ": Region\n"));

        // its stores show
        row.performClick();
        // Tapping a row starts DistributionActivity for a result with SHOW_STORES set. That
        // activity then starts RolloutStoreSelectedActivity, which is picked up from the harness
        // below.
        Intent show = forResult();
        assertTrue(show.getBooleanExtra("SHOW_STORES", false));
        Robolectric.buildActivity(DistributionActivity.class, show).setup();
        RolloutStoreSelectedActivity stores = Robolectric.buildActivity(RolloutStoreSelectedActivity.class,
                AppHarness.nextStarted(RolloutStoreSelectedActivity.class, 3000)).setup().get();
        RecyclerView selected = stores.findViewById(R.id.recyclerView);
        // The selected units show only after the level row is tapped; then the text lists the
        // level and both regions.
        tapRow(selected, "Region");
        assertEquals("Region\nNorth Region\nSouth Region\n", AppHarness.screenText(selected));

        // edited: one unit less
        DistributionActivity edit = edit(holder.getString(R.string.SPECIFIC_STORES));
        // Edit loads the saved units after a delay, so the test waits for the row before tapping
        // South Region to untick it.
        assertTrue(AppHarness.runUntil(() -> row(frame(edit), "South Region") != null, 5000));
        tapRow(frame(edit), "South Region");
        save(edit);
        assertEquals("S:2:502", summary(distributions(1002)));

        // a distribution list at the top level
        DistributionActivity byList = add();
        pickLevel(byList, "Corporate");
        pickCategory(byList, byList.getString(R.string.DISTRIBUTION_LIST));
        tapRow(frame(byList), "North stores");
        save(byList);
        assertEquals("S:2:502 D:1:504,505", summary(distributions(1002)));

        // deleted
        row(list(), holder.getString(R.string.DISTRIBUTION_CATEGORY) + ": " + holder.getString(R.string.DISTRIBUTION_LIST))
                .findViewById(R.id.btnDelete).performClick();
        assertTrue(AppHarness.runUntil(() -> holder.getString(R.string.DOC_DISTRIBUTION_DELETE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("S:2:502", summary(distributions(1002)));
        assertEquals(1, list().getChildCount());

        // by attribute at the top level
        DistributionActivity byAttribute = add();
        pickLevel(byAttribute, "Corporate");
        pickCategory(byAttribute, byAttribute.getString(R.string.ATTRIBUTE_SELECTION));
        pickAttribute(byAttribute, "Format", "Mall");
        save(byAttribute);
        assertEquals("S:2:502 T:1:504,506", summary(distributions(1002)));
        assertEquals(2, list().getChildCount());
    }

    // ---- its branches

    @Test
    public void belowTheTopLevelOnlySpecificStoresAreOffered() throws Exception {
        // Below the top level the category arrow is hidden. The replace call drops the All stores
        // line, so the assertion only checks which units are offered.
        openDistributions("Leave policy", "Policies", "HR Policies");
        DistributionActivity add = add();

        pickLevel(add, "Region");
        assertFalse(add.findViewById(R.id.down_arrow).isShown());
        assertEquals("North Region\nSouth Region\n", AppHarness.screenText(frame(add)).replace(add.getString(R.string.ALL_STORES) + "\n", ""));

        pickLevel(add, "Corporate");
        add.findViewById(R.id.down_arrow).performClick();
        // The condition is never true, so the call just lets the full 300 ms pass while the
        // category dialog opens.
        AppHarness.runUntil(() -> false, 300);
        // The category dialog is the fragment tagged with the empty string, as in pickCategory.
        DialogFragment dialog = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(add.getString(R.string.DISTRIBUTION_LIST) + "\n" + add.getString(R.string.ATTRIBUTE_SELECTION) + "\n"
                + add.getString(R.string.CANCEL) + "\n", AppHarness.screenText(dialog.getDialog().getWindow().getDecorView()));
    }

    @Test
    public void allStoresIsSavedAsAllAndItsStoresComeFromTheServer() throws Exception {
        // At the Store level, ticking All stores is saved with category "A" rather than a list of
        // units.
        openDistributions("Leave policy", "Policies", "HR Policies");
        DistributionActivity add = add();
        pickLevel(add, "Store");
        tapRow(frame(add), add.getString(R.string.ALL_STORES));
        save(add);

        JsonArray saved = distributions(1002);
        assertEquals("A", saved.get(0).getAsJsonObject().get("distCategory").getAsString());
        // The list reloads after the result comes back, so the test waits for the All stores row
        // to appear.
        assertTrue(AppHarness.runUntil(() -> row(list(), holder.getString(R.string.DISTRIBUTION_CATEGORY) + ": " + holder.getString(R.string.ALL_STORES)) != null, 5000));

        row(list(), holder.getString(R.string.DISTRIBUTION_CATEGORY) + ": " + holder.getString(R.string.ALL_STORES)).performClick();
        Robolectric.buildActivity(DistributionActivity.class, forResult()).setup();
        RolloutStoreSelectedActivity stores = Robolectric.buildActivity(RolloutStoreSelectedActivity.class,
                AppHarness.nextStarted(RolloutStoreSelectedActivity.class, 3000)).setup().get();
        RecyclerView selected = stores.findViewById(R.id.recyclerView);
        tapRow(selected, "Store");
        // The stores shown are the three stores listed under the Store level.
        assertEquals("Store\nStore 1001 Riverside\nStore 1002 Main Street\nStore 2001 Harbour\n", AppHarness.screenText(selected));
    }

    @Test
    public void untickingEveryStoreRemovesTheDistributionOnSave() throws Exception {
        // The "Store opening checklist" document (id 1004) starts with one distribution: category
        // S, level 3, stores 504 and 505.
        openDistributions("Store opening checklist", "Operations", null);
        assertEquals("S:3:504,505", summary(distributions(1004)));

        DistributionActivity edit = edit(holder.getString(R.string.SPECIFIC_STORES));
        assertTrue(AppHarness.runUntil(() -> row(frame(edit), "Store 1001 Riverside") != null, 5000));
        // Unticking both saved stores leaves nothing selected; saving then deletes the
        // distribution on the server and in the list.
        tapRow(frame(edit), "Store 1001 Riverside");
        tapRow(frame(edit), "Store 1002 Main Street");
        save(edit);

        assertEquals(0, distributions(1004).size());
        assertEquals(0, list().getChildCount());
    }

    @Test
    public void aUnitTickedOnTheHierarchyPageUpdatesTheEditedDistribution() throws Exception {
        // This opens the hierarchy view of the edited distribution and expands it down to Store
        // 2001 Harbour.
        DistributionActivity edit = hierarchyPage("South Region", "Store 2001 Harbour");
        row(frame(edit), "Store 2001 Harbour").findViewById(R.id.ivTick).performClick();
        // The tick is recorded in the DocDistributionResponseHolder singleton, so the test waits
        // until it has an entry before saving.
        assertTrue(AppHarness.runUntil(() -> !DocDistributionResponseHolder.INSTANCE.getResponseModelList().isEmpty(), 5000));
        save(edit);

        JsonArray saved = distributions(1004);
        assertEquals("S:3:506", summary(saved));
        // The units become only 506 while distId stays 1, so the existing distribution was changed
        // and no new one was added.
        assertEquals(1, saved.get(0).getAsJsonObject().get("distId").getAsInt());
    }

    @Test
    public void untickingEveryUnitOnTheHierarchyPageRemovesTheDistributionOnSave() throws Exception {
        // the page shows no unit ticked at first: the store is ticked, then unticked
        DistributionActivity edit = hierarchyPage("North Region", "Store 1001 Riverside");
        // Ticking and then unticking the one store should leave the response holder empty again.
        row(frame(edit), "Store 1001 Riverside").findViewById(R.id.ivTick).performClick();
        assertTrue(AppHarness.runUntil(() -> !DocDistributionResponseHolder.INSTANCE.getResponseModelList().isEmpty(), 5000));
        row(frame(edit), "Store 1001 Riverside").findViewById(R.id.ivTick).performClick();
        // The test waits up to 3 s for the holder to empty before it saves.
        AppHarness.runUntil(() -> DocDistributionResponseHolder.INSTANCE.getResponseModelList().isEmpty(), 3000);
        save(edit);

        assertEquals(0, distributions(1004).size());
        assertEquals(0, list().getChildCount());
    }

    @Test
    public void withoutTheServerSaveKeepsTheScreenOpenAndDeleteKeepsTheRow() throws Exception {
        openDistributions("Store opening checklist", "Operations", null);
        DistributionActivity edit = edit(holder.getString(R.string.SPECIFIC_STORES));
        assertTrue(AppHarness.runUntil(() -> row(frame(edit), "Store 2001 Harbour") != null, 5000));
        tapRow(frame(edit), "Store 2001 Harbour");

        // The server stops only after the edit screen has loaded its units, so only the save and
        // the delete meet the dead server.
        harness.server.stop();
        edit.findViewById(R.id.selected_save).performClick();
        // 8 s gives the failed request time to end and show SAVE_DATA_FAILED; the screen must stay
        // open, not finish.
        assertTrue(AppHarness.runUntil(() -> edit.getString(R.string.SAVE_DATA_FAILED).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertFalse(edit.isFinishing());

        row(list(), holder.getString(R.string.DISTRIBUTION_CATEGORY) + ": " + holder.getString(R.string.SPECIFIC_STORES))
                .findViewById(R.id.btnDelete).performClick();
        // A failed delete shows ART_ERROR and the row stays in the list.
        assertTrue(AppHarness.runUntil(() -> holder.getString(R.string.ART_ERROR).equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void attributeDialogOpenWhenThePhoneTurnsClosesAndTheScreenStays() throws Exception {
        openDistributions("Leave policy", "Policies", "HR Policies");
        holder.findViewById(R.id.addButton).performClick();
        // The controller is kept here, not taken from add(), because recreate() needs it.
        ActivityController<DistributionActivity> controller = Robolectric.buildActivity(DistributionActivity.class, forResult()).setup();
        DistributionActivity add = controller.get();
        pickLevel(add, "Corporate");
        pickCategory(add, add.getString(R.string.ATTRIBUTE_SELECTION));
        tapRow(frame(add), "Format");
        assertTrue(AppHarness.dialogShowing(add.getSupportFragmentManager(), AttributeSelectionDialog.class));

        // recreate() tears the activity down and builds it again as a configuration change would.
        // Afterwards the new instance must be alive and the attribute dialog gone.
        controller.recreate();
        AppHarness.runUntil(() -> false, 1000);
        DistributionActivity turned = controller.get();
        assertFalse(turned.isFinishing() || turned.isDestroyed());
        assertFalse(AppHarness.dialogShowing(turned.getSupportFragmentManager(), AttributeSelectionDialog.class));
    }

    // ---- the way there, as a person goes

    /** Home, the category tree (top expanded when a node is given), the document's details, then its Distribution option. */
    private void openDistributions(String name, String top, String node) throws IOException {
        // With node null, the top category row is tapped directly. Otherwise it is expanded and
        // the child node is tapped once it appears.
        home = harness.openHome();
        View tree = home.findViewById(R.id.containerView);
        if (node == null) {
            tapRow(tree, top);
        } else {
            row(tree, top).findViewById(R.id.ivExpand).performClick();
            AppHarness.runUntil(() -> row(tree, node) != null, 3000);
            tapRow(tree, node);
        }
        // The same container now shows the chosen folder's documents, so the document row is
        // looked for there.
        View folder = home.findViewById(R.id.containerView);
        assertTrue(AppHarness.runUntil(() -> row(folder, name) != null, 5000));
        row(folder, name).findViewById(R.id.docDetails).performClick();
        // Robolectric does not launch activities that were started by the app, so each next screen
        // is built from the intent the harness saw started.
        details = Robolectric.buildActivity(DocumentDetailActivity.class,
                AppHarness.nextStarted(DocumentDetailActivity.class, 3000)).setup().get();
        assertTrue(AppHarness.runUntil(() -> name.equals(text(details, R.id.docTitle)), 5000));

        tapRow(details.findViewById(R.id.descRecyclerView), details.getString(R.string.DISTRIBUTION));
        holder = Robolectric.buildActivity(DocDetailsPermHolder.class,
                AppHarness.nextStarted(DocDetailsPermHolder.class, 3000)).setup().get();
        // The list fragment attaches after setup, so the test waits until its RecyclerView has an
        // adapter.
        assertTrue(AppHarness.runUntil(() -> list() != null && list().getAdapter() != null, 5000));
    }

    private RecyclerView list() {
        // This returns the RecyclerView of the first DocDistributionFragment that has a view, or
        // null before one has been added.
        for (Fragment f : holder.getSupportFragmentManager().getFragments())
            if (f instanceof DocDistributionFragment && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        return null;
    }

    private Intent forResult() {
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        final Intent[] started = new Intent[1];
        AppHarness.runUntil(() -> {
            // Each call takes the next started-for-result entry off Robolectric's queue. Entries
            // for other activities are passed over until DistributionActivity turns up or 5 s
            // pass.
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(holder).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(DistributionActivity.class.getName()))
                started[0] = next.intent;
            return started[0] != null;
        }, 5000);
        assertNotNull(started[0]);
        // The returned copy has been through a parcel, as it would between real activities.
        return parceled(started[0]);
    }

    private DistributionActivity add() {
        holder.findViewById(R.id.addButton).performClick();
        return open(forResult());
    }

    /** The edited "Store opening checklist" distribution's hierarchy page, open down to the store under Head Office and the region. */
    private DistributionActivity hierarchyPage(String region, String store) throws IOException {
        // The test always edits the specific-stores distribution of document 1004.
        openDistributions("Store opening checklist", "Operations", null);
        DistributionActivity edit = edit(holder.getString(R.string.SPECIFIC_STORES));
        // This switches the edit screen to its hierarchy view before the parents are expanded.
        edit.findViewById(R.id.switch_btn_img).performClick();
        // Head Office is expanded first, then the region, since the region rows show only under
        // it.
        for (String parent : new String[] {"Head Office", region}) {
            assertTrue(AppHarness.runUntil(() -> row(frame(edit), parent) != null, 5000));
            row(frame(edit), parent).findViewById(R.id.ivExpand).performClick();
        }
        assertTrue(AppHarness.runUntil(() -> row(frame(edit), store) != null, 5000));
        return edit;
    }

    private DistributionActivity edit(String category) {
        // The distribution is found by its category line; its edit button starts
        // DistributionActivity for a result.
        View row = row(list(), holder.getString(R.string.DISTRIBUTION_CATEGORY) + ": " + category);
        row.findViewById(R.id.btnEdit).performClick();
        return open(forResult());
    }

    private DistributionActivity open(Intent intent) {
        DistributionActivity activity = Robolectric.buildActivity(DistributionActivity.class, intent).setup().get();
        // request must hold the very intent that save() hands back to receiveResult for this
        // screen.
        request = intent;
        // The 500 ms wait lets the new screen load before the caller taps in it.
        AppHarness.runUntil(() -> false, 500);
        return activity;
    }

    /** Saves, then hands the result back to the list as the system would, and waits for the reload. */
    private void save(DistributionActivity activity) {
        // The save is done only once the activity finishes, at most 8 s later, with the saved
        // toast showing.
        activity.findViewById(R.id.selected_save).performClick();
        assertTrue(AppHarness.runUntil(activity::isFinishing, 8000));
        assertEquals(activity.getString(R.string.DISTRIBUTION_SAVED), ShadowToast.getTextOfLatestToast());
        // Robolectric does not deliver results by itself, so the screen's result code is given to
        // the list for the recorded intent, with no data. The 1.5 s wait covers the list's reload.
        shadowOf(holder).receiveResult(request, shadowOf(activity).getResultCode(), null);
        AppHarness.runUntil(() -> false, 1500);
    }

    private static void pickLevel(DistributionActivity activity, String level) {
        // The level picker opens a dialog tagged "TAG", and the level is a row in its entity list.
        activity.findViewById(R.id.selectionItemLayout).performClick();
        AppHarness.runUntil(() -> false, 300);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        tapRow(dialog.getDialog().findViewById(R.id.entityList), level);
    }

    private static void pickCategory(DistributionActivity activity, String category) {
        activity.findViewById(R.id.down_arrow).performClick();
        AppHarness.runUntil(() -> false, 300);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        // The category is found as an exact TextView match anywhere in the dialog window; the
        // assertion names the category if it is missing.
        View label = textView(dialog.getDialog().getWindow().getDecorView(), category);
        assertNotNull("no category " + category, label);
        label.performClick();
        AppHarness.runUntil(() -> false, 1000);
    }

    /** Taps an attribute, ticks a value in its dialog and closes the dialog with back. */
    private static void pickAttribute(DistributionActivity activity, String attribute, String value) {
        tapRow(frame(activity), attribute);
        // Tapping an attribute must leave a RolloutAttributeListFragment in the frame, and its
        // child fragment manager holds the value dialog.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.detail_frame_layout);
        assertTrue(fragment instanceof RolloutAttributeListFragment);
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(AttributeSelectionDialog.TAG);
        tapRow(dialog.getDialog().findViewById(R.id.recyclerView), value);
        // cancel() closes the dialog as a back press would, and the wait lets the choice settle
        // before saving.
        dialog.getDialog().cancel();
        AppHarness.runUntil(() -> false, 1500);
    }

    /**
     * The current page of the distribution screen is shown in this frame.
     */
    private static View frame(Activity activity) {
        return activity.findViewById(R.id.detail_frame_layout);
    }

    /** The intent as another activity receives it: its extras go through a parcel, as between activities. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position is set back to 0 after writing; without that, reading would start at
        // the end of the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool, while the copy lives on by itself.
        parcel.recycle();
        return copy;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view yields "", so the waits in the callers compare strings without a null
        // check.
        return view == null ? "" : view.getText().toString();
    }

    private static View textView(View root, String text) {
        // The search is depth-first in child order and returns the first TextView whose whole text
        // equals the argument, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tapRow(View root, String text) {
        // The test fails with the row's text if the row does not appear within 5 s, then clicks it
        // and waits 1 s for the outcome.
        assertTrue("no row " + text, AppHarness.runUntil(() -> row(root, text) != null, 5000));
        row(root, text).performClick();
        AppHarness.runUntil(() -> false, 1000);
    }

    /** The visible list row (a child of a RecyclerView) holding a line with this exact text. */
    private static View row(View root, String text) {
        // Hidden subtrees and non-groups are skipped, so only visible rows can match.
        if (root == null || root.getVisibility() != View.VISIBLE || !(root instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) root;
        boolean list = group instanceof RecyclerView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only direct children of a RecyclerView count as rows, and rows nested in them are
            // not searched further. Putting "\n" at the start and end makes the match a whole
            // line: "Region" matches "Region\n..." but not "North Region\n", because "\nNorth
            // Region\n" does not contain "\nRegion\n".
            if (list) {
                if (child.getVisibility() == View.VISIBLE && ("\n" + AppHarness.screenText(child)).contains("\n" + text + "\n"))
                    return child;
            } else {
                View found = row(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the server's state, asked with the seed token

    private JsonArray distributions(long docId) throws IOException {
        // The server's state is read straight over HTTP, not through the app, with a form-encoded
        // POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(harness.base() + "service/document/distribution").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The document id is sent both as docId and as entityId, along with the seed token.
            out.write(("docId=" + docId + "&entityId=" + docId + "&authToken=test-token-101").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // Only response.distributionList is returned, so a reply without that path fails here.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("response").getAsJsonArray("distributionList");
        }
    }

    /** "category:level:storeIds" for each distribution, in the server's order. */
    private static String summary(JsonArray distributions) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : distributions) {
            JsonObject d = e.getAsJsonObject();
            List<String> ids = new ArrayList<>();
            for (JsonElement u : d.getAsJsonArray("unitData")) ids.add(u.getAsJsonObject().get("storeId").getAsString());
            // sort(null) sorts the ids in their natural string order: for example "506", "504"
            // becomes "504,506", and "1001" would sort before "502".
            ids.sort(null);
            out.add(d.get("distCategory").getAsString() + ":" + d.get("executionLevel").getAsString() + ":" + String.join(",", ids));
        }
        // Entries are joined with spaces in the server's order, so an empty array gives an empty
        // string.
        return String.join(" ", out);
    }
}
