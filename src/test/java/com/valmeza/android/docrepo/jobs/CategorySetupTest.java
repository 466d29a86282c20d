/*
 * Drives the app's category setup screens under Robolectric and checks both what they show and
 * what the local test server then stores. Each test opens home through a fresh AppHarness and
 * reaches a screen by tapping. Robolectric only records started activities, so each test builds
 * the next activity itself from the intent the harness captured. Helpers find list rows by their
 * text, wait on conditions through AppHarness.runUntil, and post form requests straight to the
 * server to seed or verify state. The setup screen's controller is kept in a field so a test can
 * pause and resume it to make the list reload.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.activities.AddCategoryActivity;
import com.valmeza.android.docrepo.activities.CategoryDetailsActivity;
import com.valmeza.android.docrepo.activities.CategoryPermHolderActivity;
import com.valmeza.android.docrepo.activities.FragPresentActivity;
import com.valmeza.android.docrepo.fragments.AddCategorySetupDialogFragment;
import com.valmeza.android.docrepo.fragments.DocOrgDialogFragment;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J31-J35: category setup from the More tab: list, add, view/edit, delete, reviewers/approvers. */
@RunWith(RobolectricTestRunner.class)
public class CategorySetupTest {

    /**
     * Made anew in setUp and stopped in tearDown, so each test gets its own harness.
     */
    private AppHarness harness;
    /**
     * Set by openCategorySetup; j32 uses it again to switch to the Documents tab after working on
     * the setup list.
     */
    private DocumentRepoActivity home;
    /**
     * Set only by openCategorySetup; j32 pauses and resumes it so the category list is fetched
     * again.
     */
    private ActivityController<FragPresentActivity> setupController;

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    // ---- helpers

    /** Home -> More tab -> "Category Setup": the screen the app opens for it. */
    private FragPresentActivity openCategorySetup() throws IOException {
        // The same home activity stays open underneath every screen started from it.
        home = harness.openHome();
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        // Tabs are matched by their visible text rather than their position, and clicking the
        // tab's view goes through its normal listener.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("More".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        }
        // The More tab fills its list after the click, so the test waits for the entry before
        // asserting on it.
        AppHarness.runUntil(() -> row(home.findViewById(R.id.switcher_app_list), "Category Setup") != null, 5000);
        View entry = row(home.findViewById(R.id.switcher_app_list), "Category Setup");
        assertNotNull("no Category Setup entry in the More tab", entry);
        entry.performClick();
        // Robolectric records the started intent instead of launching it, so the screen is built
        // here from that intent; setup() takes it through create, start and resume.
        Intent intent = AppHarness.nextStarted(FragPresentActivity.class, 3000);
        assertNotNull(intent);
        setupController = Robolectric.buildActivity(FragPresentActivity.class, intent).setup();
        FragPresentActivity screen = setupController.get();
        // Policies is a seed category, so the appearance of its row marks the list as loaded.
        AppHarness.runUntil(() -> row(list(screen), "Policies") != null, 5000);
        return screen;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The row view of a RecyclerView whose texts include the given text. */
    private static View row(RecyclerView rv, String text) {
        // Returns null for a missing list, so callers can poll with it before the view exists.
        if (rv == null) return null;
        // Only the RecyclerView's attached children are scanned, so a row outside its laid-out
        // range is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // The trailing newline ties the match to a line end: "Operations" matches a line
            // reading Operations but not "Operations Manual". "Policies" also matches "HR
            // Policies", so the first row in child order wins.
            if (AppHarness.screenText(child).contains(text + "\n")) return child;
        }
        return null;
    }

    /**
     * Talks to the local server directly, bypassing the app, to seed or read state.
     */
    private JsonObject post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(harness.base() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // Every request carries the domain and token fields ahead of the caller's form, so
            // form may be empty.
            out.write(("domainId=1&authToken=test-token-101&" + form).getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here for an error status, so a refused request
        // surfaces as an exception rather than as a parsed body.
        try (InputStream in = c.getInputStream()) {
            // The whole body must be a single JSON object, or the parse fails.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }


    /** Whether a toast with this text was shown (screens left open by earlier steps may add others). */
    private static boolean toastShown(String text) {
        // ShadowToast.showedToast checks every toast shown so far, not just the latest, so later
        // toasts cannot hide this one.
        return AppHarness.runUntil(() -> ShadowToast.showedToast(text), 5000);
    }

    private static boolean waitFor(View root, String text) {
        // Matches anywhere in the text under root, without row's line-end rule.
        return AppHarness.runUntil(() -> AppHarness.screenText(root).contains(text), 8000);
    }

    /** The dialog fragment of the given type the activity shows. */
    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // Waits for both the fragment and its Dialog, because the fragment can be added before its
        // dialog exists. Once the limit passes, find still runs and may return null, which callers
        // assert on.
        AppHarness.runUntil(() -> find(activity, type) != null && find(activity, type).getDialog() != null, 5000);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type among the support manager's top-level fragments;
        // child fragments are not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Fills the add-category dialog and taps Save. */
    private static void saveCategoryDialog(FragPresentActivity screen, String name) {
        // One dialog type serves both top-level and sub-category adds; which one it is depends on
        // the control that opened it.
        AddCategorySetupDialogFragment add = dialog(screen, AddCategorySetupDialogFragment.class);
        assertNotNull("no add-category dialog", add);
        ((EditText) add.getDialog().findViewById(R.id.etName)).setText(name);
        // tvUtilityBtn4 is the dialog's save control.
        add.getDialog().findViewById(R.id.tvUtilityBtn4).performClick();
    }

    /** Taps a category row and opens the details screen the app starts for it. */
    private CategoryDetailsActivity openDetails(FragPresentActivity screen, String name) {
        // The click goes to the swipeContent view inside the row, not to the row itself.
        row(list(screen), name).findViewById(R.id.swipeContent).performClick();
        Intent intent = AppHarness.nextStarted(CategoryDetailsActivity.class, 3000);
        assertNotNull(intent);
        CategoryDetailsActivity details = Robolectric.buildActivity(CategoryDetailsActivity.class, intent).setup().get();
        // Permission is one of the detail options, so its row marks the details as loaded.
        AppHarness.runUntil(() -> row(details.findViewById(R.id.modelSetupRecyclerView), "Permission") != null, 5000);
        return details;
    }

    /** Taps an option of the details screen and opens the page it starts. */
    private static CategoryPermHolderActivity openOption(CategoryDetailsActivity details, String option) {
        // Options are tapped on their cat_cell view inside the row.
        row(details.findViewById(R.id.modelSetupRecyclerView), option).findViewById(R.id.cat_cell).performClick();
        Intent intent = AppHarness.nextStarted(CategoryPermHolderActivity.class, 3000);
        assertNotNull(intent);
        CategoryPermHolderActivity page = Robolectric.buildActivity(CategoryPermHolderActivity.class, intent).setup().get();
        // A condition that is never true makes runUntil run for its whole limit. That gives the
        // page time to load, since an empty page has no row to wait for.
        AppHarness.runUntil(() -> false, 1500);
        return page;
    }

    /** Adds a person on a reviewer/approver page through the organisation picker. */
    private static void pick(CategoryPermHolderActivity page, String... path) {
        page.findViewById(R.id.addButton).performClick();
        // addButton opens the organisation picker as a dialog fragment.
        DocOrgDialogFragment picker = dialog(page, DocOrgDialogFragment.class);
        assertNotNull("no picker", picker);
        RecyclerView results = picker.getDialog().findViewById(R.id.resultListRecyclerView);
        for (String step : path) {
            // Each step's row appears only after the previous choice has reloaded the results,
            // hence one wait per step; the last step picks the person.
            assertTrue("picker has no " + step, AppHarness.runUntil(() -> row(results, step) != null, 8000));
            row(results, step).performClick();
        }
    }

    private List<String> permitUsers(String type, String catId) throws IOException {
        // Users are collected in the order the server returns them, so list comparisons by callers
        // depend on that order.
        List<String> users = new ArrayList<>();
        // The category id is sent as entityId with entityType C; the response's "response" array
        // holds one object per permit, each with a "user" field.
        post("service/category/fetchPermits", "permitType=" + type + "&entityId=" + catId + "&entityType=C")
                .getAsJsonArray("response").forEach(p -> users.add(p.getAsJsonObject().get("user").getAsString()));
        return users;
    }

    private String serverCategories() throws IOException {
        // catList arrives as a JSON string rather than an object, so callers search it as text or
        // parse it a second time.
        return post("service/category/list", "").getAsJsonObject("response").get("catList").getAsString();
    }

    // ---- jobs

    @Test
    public void j31_moreTabCategorySetupListsTheSeedCategories() throws Exception {
        // Seed data holds three top-level categories, and Policies has the sub-category HR
        // Policies, which stays hidden until its parent is expanded.
        FragPresentActivity screen = openCategorySetup();
        String text = AppHarness.screenText(list(screen));
        assertEquals("Category Setup", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // In the row text, the description line follows the name.
        assertTrue(text, text.contains("Policies\nCompany policies\n"));
        assertTrue(text, text.contains("Operations\n"));
        assertTrue(text, text.contains("Training\n"));
        assertFalse("sub-categories stay folded", text.contains("HR Policies"));

        // ivExpand adds the parent's children to the list.
        row(list(screen), "Policies").findViewById(R.id.ivExpand).performClick();
        assertTrue("expanding shows the sub-category",
                AppHarness.runUntil(() -> row(list(screen), "HR Policies") != null, 3000));
    }

    @Test
    public void j31_categoryStartScreenIsTheCategorySetupList() throws Exception {
        home = harness.openHome();
        // Reaches the setup list through DocumentRepositoryManager instead of the More tab; the
        // started screen must list the seed category Training.
        DocumentRepositoryManager.getInstance().startActivity(home, true);
        Intent intent = AppHarness.nextStarted(FragPresentActivity.class, 3000);
        assertNotNull(intent);
        FragPresentActivity screen = Robolectric.buildActivity(FragPresentActivity.class, intent).setup().get();
        assertTrue(AppHarness.runUntil(() -> row(list(screen), "Training") != null, 5000));
    }

    @Test
    public void j32_addedCategoryAndSubCategoryShowInBothTrees() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        // ibUtilityBtn2 opens the add-category dialog.
        screen.findViewById(R.id.ibUtilityBtn2).performClick();
        saveCategoryDialog(screen, "Safety");
        // A successful save opens the new category's details, so the captured intent also shows
        // that the save went through.
        Intent details = AppHarness.nextStarted(CategoryDetailsActivity.class, 8000);
        assertNotNull("the new category's details were not opened", details);
        assertTrue(toastShown("Category saved successfully"));
        // The quoted key and value limit the check to a category named exactly Safety.
        assertTrue(serverCategories().contains("\"name\":\"Safety\""));

        // Pausing and resuming the setup screen makes it fetch the list again, so the new category
        // can show.
        setupController.pause().resume();
        assertTrue(AppHarness.runUntil(() -> row(list(screen), "Safety") != null, 5000));
        // btnCopy on a row opens the add dialog for a sub-category of that row.
        row(list(screen), "Safety").findViewById(R.id.btnCopy).performClick();
        saveCategoryDialog(screen, "Safety Audits");
        assertNotNull(AppHarness.nextStarted(CategoryDetailsActivity.class, 8000));
        // catList parses to groups, each an object of categories; flattening both levels finds the
        // new entry by name wherever it sits.
        JsonObject sub = JsonParser.parseString(serverCategories()).getAsJsonObject().entrySet().stream()
                .flatMap(g -> g.getValue().getAsJsonObject().entrySet().stream())
                .map(e -> e.getValue().getAsJsonObject())
                .filter(c -> c.get("name").getAsString().equals("Safety Audits")).findFirst().orElse(null);
        assertNotNull(sub);
        // lvlIdx 1 places it one level below a top-level category, which has lvlIdx 0 as in the
        // retrieve call of j33.
        assertEquals(1, sub.get("lvlIdx").getAsInt());

        setupController.pause().resume();
        // the reload shows Safety's expand arrow once its sub category is known
        assertTrue(AppHarness.runUntil(() -> row(list(screen), "Safety") != null
                && row(list(screen), "Safety").findViewById(R.id.ivExpand).getVisibility() == View.VISIBLE, 5000));
        row(list(screen), "Safety").findViewById(R.id.ivExpand).performClick();
        assertTrue(AppHarness.runUntil(() -> row(list(screen), "Safety Audits") != null, 3000));

        // The Documents tab keeps its own tree, so the new category must show up there as well.
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if ("Documents".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        assertTrue("the Document tab's tree shows the new category",
                waitFor(home.getWindow().getDecorView(), "Safety\n"));
    }

    @Test
    public void j32_emptyOrExistingNameIsRefused() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        // Snapshot of the catalog, used to show the refused saves changed nothing.
        String before = serverCategories();
        screen.findViewById(R.id.ibUtilityBtn2).performClick();
        saveCategoryDialog(screen, "");
        // Fixed wait so the validation toast has time to be posted.
        AppHarness.runUntil(() -> false, 500);
        assertTrue(toastShown("Please enter a category name"));

        // Operations already exists, so the server refuses the save and the app shows its failure
        // toast.
        saveCategoryDialog(screen, "Operations");
        assertTrue(toastShown("Failed to save category"));
        assertEquals(before, serverCategories());
        // Uses find rather than dialog, so this checks at once that the same fragment is still
        // added.
        assertTrue("the dialog stays open", find(screen, AddCategorySetupDialogFragment.class).isAdded());
    }

    @Test
    public void j33_detailsShowCategoryAndEditedDescriptionIsSaved() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        CategoryDetailsActivity details = openDetails(screen, "Operations");
        String text = AppHarness.screenText(details.getWindow().getDecorView());
        // The details screen shows the name followed by its stored description.
        assertTrue(text, text.contains("Operations\nStore operations\n"));
        assertTrue(text, text.contains("Allow versions\n"));
        for (String option : new String[]{"Permission", "Reviewer", "Approver", "Notification"})
            assertTrue(text, text.contains(option + "\n"));

        // On the details screen, tvUtilityBtn4 opens the edit screen.
        details.findViewById(R.id.tvUtilityBtn4).performClick();
        Intent editIntent = AppHarness.nextStarted(AddCategoryActivity.class, 3000);
        assertNotNull(editIntent);
        ActivityController<AddCategoryActivity> edit = Robolectric.buildActivity(AddCategoryActivity.class, editIntent).setup();
        // Waits until the field shows the stored description, so the edit starts from the loaded
        // category.
        AppHarness.runUntil(() -> edit.get().findViewById(R.id.etDescription) != null
                && "Store operations".equals(((EditText) edit.get().findViewById(R.id.etDescription)).getText().toString()), 5000);
        ((EditText) edit.get().findViewById(R.id.etDescription)).setText("Stores and warehouses");
        edit.get().findViewById(R.id.tvUtilityBtn4).performClick();
        AppHarness.runUntil(() -> edit.get().isFinishing(), 8000);
        assertTrue("the edit screen closes after saving", edit.get().isFinishing());
        // Reads the edited Operations category back from the server by its ids to confirm the new
        // description was stored.
        assertEquals("Stores and warehouses", post("service/category/retrieve", "catId=3&lvlIdx=0&treeId=3&pCatId=0")
                .getAsJsonObject("response").get("description").getAsString());

        // Robolectric does not deliver results by itself, so the edit's OK result is handed to the
        // details screen, which must then show the new description.
        shadowOf(details).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(waitFor(details.getWindow().getDecorView(), "Stores and warehouses\n"));
    }

    @Test
    public void j33_categoryGoneFromServerShowsAnError() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        // Deletes Training on the server while its row is still on screen, so the details screen
        // loads a category that no longer exists.
        post("service/category/delete", "catId=4&treeId=4&lvlIdx=0&pCatId=0&subCatArr=4,");
        // Counting toasts, rather than matching their text, accepts whatever error message the app
        // shows.
        int toasts = ShadowToast.shownToastCount();
        row(list(screen), "Training").findViewById(R.id.swipeContent).performClick();
        Intent intent = AppHarness.nextStarted(CategoryDetailsActivity.class, 3000);
        CategoryDetailsActivity details = Robolectric.buildActivity(CategoryDetailsActivity.class, intent).setup().get();
        assertTrue("the refusal is shown", AppHarness.runUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
        // No options are listed for the missing category.
        assertTrue(row(details.findViewById(R.id.modelSetupRecyclerView), "Permission") == null);
    }

    @Test
    public void j34_deleteRemovesCategoryAndItsSubCategories() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        // On a setup row, btnDownload starts deletion behind a confirmation dialog, whose positive
        // button is then pressed.
        row(list(screen), "Policies").findViewById(R.id.btnDownload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.runUntil(() -> row(list(screen), "Policies") == null, 8000));
        assertTrue(toastShown("Category deleted successfully"));
        String left = serverCategories();
        // The quotes make "Policies" miss "HR Policies", which is checked on its own to show that
        // the sub-category went with its parent.
        assertFalse(left, left.contains("\"Policies\""));
        assertFalse(left, left.contains("HR Policies"));
        assertTrue(left, left.contains("\"Operations\""));
    }

    @Test
    public void j35_reviewerAndApproverAreAddedAndRemoved() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        row(list(screen), "Policies").findViewById(R.id.ivExpand).performClick();
        AppHarness.runUntil(() -> row(list(screen), "HR Policies") != null, 3000);
        // HR Policies is the category whose permits serverHolds reads, using id 2.
        CategoryDetailsActivity details = openDetails(screen, "HR Policies");

        CategoryPermHolderActivity reviewers = openOption(details, "Reviewer");
        // The reviewer page lists its holders in emptyRecyclerView, and it already has one seed
        // reviewer.
        RecyclerView reviewerList = reviewers.findViewById(R.id.emptyRecyclerView);
        assertTrue(AppHarness.runUntil(() -> row(reviewerList, "demo") != null, 5000));
        // The path walks the organisation picker down through level, unit, role and department to
        // one person.
        pick(reviewers, "Region", "North Region", "Regional Manager", "Sales", "sam");
        assertTrue(AppHarness.runUntil(() -> row(reviewerList, "sam") != null, 5000));
        // each change saves on its own: a person waits for one save to come back before the next
        assertTrue(serverHolds("R", List.of("demo", "sam")));
        // Deleting a row saves right away; the next check waits until the server has dropped that
        // user.
        row(reviewerList, "demo").findViewById(R.id.btnDelete).performClick();
        assertTrue(serverHolds("R", List.of("sam")));
        // a person added and removed in the same visit is gone from the server too
        pick(reviewers, "Store", "Store 1001 Riverside", "Store Manager", "Store Operations", "lee");
        // The added person is on the server before being removed in the same visit.
        assertTrue(serverHolds("R", List.of("sam", "lee")));
        row(reviewerList, "lee").findViewById(R.id.btnDelete).performClick();
        assertTrue(serverHolds("R", List.of("sam")));

        // Approvers are checked the same way, with permit type A.
        CategoryPermHolderActivity approvers = openOption(details, "Approver");
        RecyclerView approverList = approvers.findViewById(R.id.emptyRecyclerView);
        assertTrue(AppHarness.runUntil(() -> row(approverList, "sam") != null, 5000));
        pick(approvers, "Corporate", "Head Office", "Administrator", "Operations", "demo");
        assertTrue(AppHarness.runUntil(() -> row(approverList, "demo") != null, 5000));
        assertTrue(serverHolds("A", List.of("sam", "demo")));
        row(approverList, "sam").findViewById(R.id.btnDelete).performClick();
        assertTrue(serverHolds("A", List.of("demo")));
        row(approverList, "demo").findViewById(R.id.btnDelete).performClick();
        // Removing every approver must leave an empty list on the server, compared exactly.
        assertTrue(serverHolds("A", List.of()));
        // the approver page's saves leave the reviewer page's rows on the server
        assertEquals(List.of("sam"), permitUsers("R", "2"));
    }

    /** Waits until the server holds exactly these users for HR Policies' permit type. */
    private boolean serverHolds(String type, List<String> users) {
        // Polls the server with a limit of 8000; a failed request counts as not yet matching
        // instead of failing. The comparison is exact, including order.
        return AppHarness.runUntil(() -> {
            try {
                return permitUsers(type, "2").equals(users);
            } catch (IOException e) {
                return false;
            }
        }, 8000);
    }

    @Test
    public void permissionsOfOneCategoryDoNotShowOnTheNext() throws Exception {
        FragPresentActivity screen = openCategorySetup();
        CategoryDetailsActivity operations = openDetails(screen, "Operations");
        CategoryPermHolderActivity operationsPage = openOption(operations, "Permission");
        RecyclerView operationsRows = operationsPage.findViewById(R.id.profileRv);
        // Operations has permission rows, so its page must fill before the test leaves it.
        assertTrue(AppHarness.runUntil(() -> operationsRows.getAdapter() != null && operationsRows.getAdapter().getItemCount() > 0, 5000));
        // Both screens are backed out of before Training is opened, as a user would leave them.
        operationsPage.onBackPressed();
        operations.onBackPressed();

        CategoryPermHolderActivity trainingPage = openOption(openDetails(screen, "Training"), "Permission");

        RecyclerView trainingRows = trainingPage.findViewById(R.id.profileRv);
        // Waits only for the adapter; the count must then be zero, so any rows kept from
        // Operations would show up here.
        assertTrue(AppHarness.runUntil(() -> trainingRows.getAdapter() != null, 5000));
        assertEquals(0, trainingRows.getAdapter().getItemCount());
    }
}
