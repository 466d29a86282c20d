/*
 * Robolectric tests of previewing documents, downloading them into the app's download table, and
 * managing the Downloads tab. Each test runs against a stub server built from
 * stubs/server/seed.json, changed as the test needs. home starts the harness, and openCategory and
 * row find a document's row. Robolectric does not run what the app launches, so intents for
 * DocPreviewActivity and FileDownloadService are caught and the test builds those components from
 * them. Download checks read the DownloadModelDao table directly and compare the written files
 * with the bytes serverFile fetches from the same server.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocPreviewActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.fragments.DocDownloadFragment;
import com.valmeza.android.docrepo.fragments.PinnedDocFragment;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.filemanager.download.DownloadModel;
import com.valmeza.android.utils.filemanager.download.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;


/** J08, J09, J10: preview a file, download files, manage the downloads list. */
@RunWith(RobolectricTestRunner.class)
public class PreviewDownloadTest {
    /**
     * Null until home runs; a test that stops the server itself sets it back to null, so tearDown
     * skips it.
     */
    private AppHarness harness;

    @After
    public void tearDown() throws Exception {
        if (harness != null) harness.stop();
    }

    // ---- helpers

    /** Starts the server on the seed, changed as given, and opens the home screen. */
    private DocumentRepoActivity home(Consumer<JsonObject> change) throws IOException {
        // Reads the shared seed fresh each time, so a change made by one test never reaches
        // another.
        JsonObject seed = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        // The changed seed goes to a temp file, deleted when the JVM exits, and the harness is
        // started on that path.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        harness = new AppHarness(file.getPath());
        return harness.openHome();
    }

    /** A second text file in the Operations category. */
    private static void closingChecklist(JsonObject seed) {
        JsonArray docs = seed.getAsJsonArray("documents");
        JsonObject copy = null;
        for (int i = 0; i < docs.size(); i++) {
            // Deep-copies document 1004, so the edits below leave the original entry as it was; if
            // no such id exists, copy stays null and the next line throws NullPointerException.
            if (docs.get(i).getAsJsonObject().get("id").getAsLong() == 1004) copy = docs.get(i).getAsJsonObject().deepCopy();
        }
        // A new id, access key, name and first-version file and content make the copy list and
        // serve as a separate text file.
        copy.addProperty("id", 1007);
        copy.addProperty("name", "Store closing checklist");
        copy.addProperty("docAccessKey", "k1007");
        JsonObject version = copy.getAsJsonArray("versions").get(0).getAsJsonObject();
        version.addProperty("fileName", "closing-checklist.txt");
        version.addProperty("content", "1. Lock the doors\n2. Set the alarm\n");
        docs.add(copy);
    }

    /** Taps the category on the Documents tab and returns the folder's document list. */
    private static RecyclerView openCategory(DocumentRepoActivity home, String name) {
        RecyclerView categories = home.findViewById(R.id.recyclerView);
        // runUntil's boolean says whether the row appeared within 5 s; if not, row is null and the
        // assert fails with the category name.
        View row = AppHarness.runUntil(() -> rowWithText(categories, name) != null, 5000) ? rowWithText(categories, name) : null;
        assertNotNull("category " + name, row);
        row.performClick();
        // A one-slot array lets the lambda pass its result out, since captured locals must be
        // effectively final.
        final RecyclerView[] list = new RecyclerView[1];
        AppHarness.runUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Chooses the PinnedDocFragment that is not in pinned-document mode and has a
                // view: the folder's own list.
                if (f instanceof PinnedDocFragment && !((PinnedDocFragment) f).getForPinedDocument() && f.getView() != null) {
                    RecyclerView r = f.getView().findViewById(R.id.docRecyclerView);
                    // The list counts only once its adapter is set and at least one row is laid
                    // out.
                    if (r.getAdapter() != null && r.getChildCount() > 0) list[0] = r;
                }
            }
            return list[0] != null;
        }, 8000);
        assertNotNull("document list of " + name, list[0]);
        return list[0];
    }

    /**
     * Only laid-out children are searched, and the text must end a line, so "Store" does not match
     * a row starting "Store opening checklist".
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (AppHarness.screenText(child).contains(text + "\n")) return child;
        }
        return null;
    }

    private static View row(RecyclerView list, String title) {
        AppHarness.runUntil(() -> rowWithText(list, title) != null, 3000);
        // scrolled into view as a person would
        for (int i = 0; rowWithText(list, title) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHarness.runUntil(() -> false, 100);
        }
        View row = rowWithText(list, title);
        assertNotNull("row " + title + " in " + AppHarness.screenText(list), row);
        return row;
    }

    /** Swipe "Download" on the row; waits until the download is queued or refused. */
    private static void swipeDownload(RecyclerView list, String title) {
        // The row count before the swipe lets the wait spot a newly queued download.
        int before = downloads().getAllModel().size();
        // Clears old toasts, so a toast from earlier is not taken as a refusal.
        ShadowToast.reset();
        row(list, title).findViewById(R.id.swipeDownloadLayout).performClick();
        // Ends on a new table row or on any toast, up to 3 s.
        AppHarness.runUntil(() -> downloads().getAllModel().size() > before || lastToast() != null, 3000);
    }

    private static DownloadModelDao downloads() {
        // Reads the same download table the app writes, through the utils database factory of the
        // test application.
        return UtilsDataFactory.getInstance(RuntimeEnvironment.getApplication()).getDownloadModelDao();
    }

    /** Starts the download service as Android would from the intent the app sent, and lets it run. */
    private static void runDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the app to request a service start.
        AppHarness.runUntil(() -> shadowOf(app).peekNextStartedService() != null, 3000);
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", intent);
        assertEquals(FileDownloadService.class.getName(), intent.getComponent().getClassName());
        // Builds the service from that intent and sends it one start command, since Robolectric
        // does not run started services by itself.
        Robolectric.buildService(FileDownloadService.class, intent).create().startCommand(0, 1);
        AppHarness.runUntil(() -> {
            // Keeps waiting while any row is in status 0 or 3; other statuses, such as 1 after a
            // success and -1 after a failure in the tests below, end the wait.
            for (DownloadModel m : downloads().getAllModel()) if (m.getStatus() == 0 || m.getStatus() == 3) return false;
            return true;
        }, 10000);
        // the lists watching the table catch up
        AppHarness.runUntil(() -> false, 500);
    }

    /** The Downloads tab's list, once it shows the given number of rows. */
    private static RecyclerView openDownloadsTab(DocumentRepoActivity home, int rows) {
        TabLayout tabs = home.findViewById(R.id.bottomTabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Picks the tab by its shown text rather than by position.
            if (AppHarness.screenText(tabs.getTabAt(i).view).contains("Downloads")) tabs.getTabAt(i).select();
        }
        final RecyclerView[] list = new RecyclerView[1];
        AppHarness.runUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof DocDownloadFragment && f.getView() != null) {
                    RecyclerView r = f.getView().findViewById(R.id.recyclerView);
                    // Both the adapter's count and the laid-out children must equal rows, so
                    // getChildAt works for every row afterwards.
                    if (r.getAdapter() != null && r.getAdapter().getItemCount() == rows && r.getChildCount() == rows) list[0] = r;
                }
            }
            return list[0] != null;
        }, 5000);
        assertNotNull("downloads list with " + rows + " rows", list[0]);
        return list[0];
    }

    private byte[] serverFile(long docId, int version) throws IOException {
        // Fetches the file straight from the server with a fixed test token; these bytes are the
        // reference the app's previews and files are compared with.
        URL url = new URL(harness.base() + "service/document/download?fileKeys=" + docId + "&fileVersions=" + version
                + "&authToken=test-token-101");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void clickDialogButton(int which) {
        // Uses the most recent AlertDialog and gives its click 300 ms to take effect.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(which).performClick();
        AppHarness.runUntil(() -> false, 300);
    }

    // ---- J10 preview

    @Test
    public void j10_tappingAFileShowsItsPreviewPage() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Operations");

        row(list, "Store opening checklist").findViewById(R.id.smContentView).performClick();
        // Robolectric only records the launch, so the test builds DocPreviewActivity from the
        // caught intent.
        Intent preview = AppHarness.nextStarted(DocPreviewActivity.class, 5000);

        assertNotNull("preview not opened", preview);
        DocPreviewActivity activity = Robolectric.buildActivity(DocPreviewActivity.class, preview).setup().get();
        // The title shows the document name with its .txt extension.
        assertEquals("Store opening checklist.txt", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
        WebView web = activity.findViewById(R.id.previewView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView loads the server's preview endpoint for file key 1004, version 1, with
        // deviceType AND.
        assertTrue(url, url.startsWith(harness.base() + "service/document/preview?"));
        assertTrue(url, url.contains("fileKey=1004") && url.contains("version=1") && url.contains("deviceType=AND"));
        // Opening that URL must give the same bytes as a direct download.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(serverFile(1004, 1), in.readAllBytes());
        }
    }

    @Test
    public void previewOverTheUsersLimitShowsTheErrorToast() throws Exception {
        // Gives the first seeded user a previewLimit of 1.
        DocumentRepoActivity home = home(seed -> seed.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("previewLimit", 1));
        RecyclerView list = openCategory(home, "Operations");
        row(list, "Store opening checklist").findViewById(R.id.smContentView).performClick();
        Intent preview = AppHarness.nextStarted(DocPreviewActivity.class, 5000);
        assertNotNull(preview);
        DocPreviewActivity activity = Robolectric.buildActivity(DocPreviewActivity.class, preview).setup().get();
        // the WebView's load, which the server counts
        new URL(shadowOf((WebView) activity.findViewById(R.id.previewView)).getLastLoadedUrl()).openStream().close();

        // This second preview goes over the limit.
        row(list, "Store opening checklist").findViewById(R.id.smContentView).performClick();

        // No preview opens within 2 s, and the toast shows PREVIEW_MAX_SIZE_ERROR.
        assertNull(AppHarness.nextStarted(DocPreviewActivity.class, 2000));
        assertEquals(home.getString(R.string.PREVIEW_MAX_SIZE_ERROR), lastToast());
    }

    @Test
    public void previewWithoutAnAnswerFromTheServerShowsTheGeneralError() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Operations");
        // The server stops after the list has loaded; harness is nulled so tearDown does not stop
        // it again.
        harness.server.stop();
        harness = null;

        row(list, "Store opening checklist").findViewById(R.id.smContentView).performClick();

        // With no answer from the server, no preview opens and the general ART_ERROR toast shows.
        assertNull(AppHarness.nextStarted(DocPreviewActivity.class, 3000));
        assertEquals(home.getString(R.string.ART_ERROR), lastToast());
    }

    @Test
    public void previewArrowsMoveThroughTheFilesSkippingFolders() throws Exception {
        // The seed gets a second text file, so there are two files to move between.
        DocumentRepoActivity home = home(PreviewDownloadTest::closingChecklist);
        RecyclerView list = openCategory(home, "Operations");
        row(list, "Store opening checklist").findViewById(R.id.smContentView).performClick();
        DocPreviewActivity activity = Robolectric.buildActivity(DocPreviewActivity.class,
                AppHarness.nextStarted(DocPreviewActivity.class, 5000)).setup().get();
        View back = activity.findViewById(R.id.preview_back);
        View next = activity.findViewById(R.id.preview_next);
        WebView web = activity.findViewById(R.id.previewView);
        TextView name = activity.findViewById(R.id.fileName);
        // two files and a folder: one step either way, and only one arrow at each end
        boolean atStart = back.getVisibility() == View.GONE;
        assertEquals(atStart ? View.VISIBLE : View.GONE, next.getVisibility());

        (atStart ? next : back).performClick();

        // One step reaches the closing checklist, shown and loaded by its own file key.
        assertEquals("Store closing checklist.txt", name.getText().toString());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("fileKey=1007"));
        // At the other end the visibility of the arrows is reversed.
        assertEquals(atStart ? View.VISIBLE : View.GONE, back.getVisibility());
        assertEquals(atStart ? View.GONE : View.VISIBLE, next.getVisibility());
    }

    @Test
    public void audioFileOpensInThePlayer() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Training");
        row(list, "Chime").findViewById(R.id.smContentView).performClick();
        Intent preview = AppHarness.nextStarted(DocPreviewActivity.class, 5000);
        assertNotNull("preview not opened", preview);

        DocPreviewActivity activity = Robolectric.buildActivity(DocPreviewActivity.class, preview).setup().get();

        assertEquals("Chime.wav", ((TextView) activity.findViewById(R.id.fileName)).getText().toString());
        // The audio file plays in the PlayerView instead of the WebView.
        PlayerView video = activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertNotNull("no player", video.getPlayer());
        // The player's current media item streams from the same preview endpoint, here for file
        // key 1008.
        String url = video.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(url, url.startsWith(harness.base() + "service/document/preview?") && url.contains("fileKey=1008"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(serverFile(1008, 1), in.readAllBytes());
        }
    }

    // ---- J08 download

    @Test
    public void j08_downloadingTwoSelectedFilesWritesBothWithTheServersBytes() throws Exception {
        DocumentRepoActivity home = home(PreviewDownloadTest::closingChecklist);
        RecyclerView list = openCategory(home, "Operations");

        // the toolbar's options icon starts selection mode with the first file selected
        home.findViewById(R.id.ibUtilityBtn3).performClick();
        AppHarness.runUntil(() -> false, 300);
        CheckBox opening = row(list, "Store opening checklist").findViewById(R.id.selectedChkBox);
        CheckBox closing = row(list, "Store closing checklist").findViewById(R.id.selectedChkBox);
        assertEquals(View.VISIBLE, closing.getVisibility());
        // Exactly one of the two boxes is checked at the start.
        assertTrue(opening.isChecked() != closing.isChecked());
        (opening.isChecked() ? closing : opening).performClick();
        View downloadButton = home.findViewById(R.id.downloadDoc);
        assertEquals(View.VISIBLE, downloadButton.getVisibility());
        downloadButton.performClick();
        // The download button queues the files; runDownloadService runs the service the app asked
        // for.
        runDownloadService();

        List<DownloadModel> rows = downloads().getAllModel();
        // One table row per selected file, both in status 1.
        assertEquals(2, rows.size());
        for (DownloadModel model : rows) {
            assertEquals(1, model.getStatus());
            // The file name prefix tells which document the row belongs to, so its bytes can be
            // fetched from the server.
            long docId = model.getFilename().startsWith("Store opening checklist_v1_") ? 1004 : 1007;
            // Names follow the pattern title, _v1_, digits, .txt.
            assertTrue(model.getFilename(), model.getFilename().matches("Store (opening|closing) checklist_v1_\\d+\\.txt"));
            assertArrayEquals(serverFile(docId, 1), Files.readAllBytes(Paths.get(model.getFilepath())));
        }
        // The Downloads tab lists both files.
        String shown = AppHarness.screenText(openDownloadsTab(home, 2));
        assertTrue(shown, shown.contains("Store opening checklist_v1_") && shown.contains("Store closing checklist_v1_"));
    }

    @Test
    public void downloadingAFileAlreadyQueuedIsRefused() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Operations");
        swipeDownload(list, "Store opening checklist");
        assertEquals(1, downloads().getAllModel().size());

        // A second swipe on a file already in the table adds no row and shows FILE_ALREADY_EXIST.
        swipeDownload(list, "Store opening checklist");

        assertEquals(1, downloads().getAllModel().size());
        assertEquals(home.getString(R.string.FILE_ALREADY_EXIST), lastToast());
    }

    // ---- J09 downloads list

    @Test
    public void j09_downloadsTabDeletesADoneDownloadWithItsFile() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Operations");
        swipeDownload(list, "Store opening checklist");
        runDownloadService();
        // The path the table records for the finished download.
        File file = new File(downloads().getAllModel().get(0).getFilepath());
        assertTrue(file.exists());
        RecyclerView downloadsList = openDownloadsTab(home, 1);
        assertTrue(AppHarness.screenText(downloadsList).contains("Store opening checklist_v1_"));

        downloadsList.getChildAt(0).findViewById(R.id.downloadDelImageView).performClick();
        // Confirms the delete; the file, the table row and the list row must all go.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        assertFalse(file.exists());
        assertTrue(downloads().getAllModel().isEmpty());
        assertTrue(AppHarness.runUntil(() -> downloadsList.getAdapter().getItemCount() == 0, 3000));
    }

    @Test
    public void failedDownloadIsRetriedFromItsRow() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Operations");
        swipeDownload(list, "Store opening checklist");
        // a folder in the way of the target file makes the write fail
        File target = new File(downloads().getAllModel().get(0).getFilepath());
        File blocker = new File(target, "blocker");
        assertTrue(blocker.getParentFile().mkdirs() && blocker.createNewFile());
        runDownloadService();
        // The failed write leaves the row in status -1, and its row shows the error text.
        assertEquals(-1, downloads().getAllModel().get(0).getStatus());
        RecyclerView downloadsList = openDownloadsTab(home, 1);
        assertEquals(View.VISIBLE, downloadsList.getChildAt(0).findViewById(R.id.errorTextView).getVisibility());
        // Removing the file and then the empty directory clears the path for the retry.
        assertTrue(blocker.delete() && target.delete());

        // Tapping a failed row asks to retry, and the positive button confirms.
        downloadsList.getChildAt(0).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        runDownloadService();

        // The retry ends in status 1 with the server's bytes at the same path.
        assertEquals(1, downloads().getAllModel().get(0).getStatus());
        assertArrayEquals(serverFile(1004, 1), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void queuedDownloadShowsAToastAndItsTrashRemovesIt() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Operations");
        swipeDownload(list, "Store opening checklist");
        RecyclerView downloadsList = openDownloadsTab(home, 1);

        // A row still in the queue only shows the DOWNLOAD_IN_QUEUE toast.
        downloadsList.getChildAt(0).performClick();
        assertEquals(home.getString(R.string.DOWNLOAD_IN_QUEUE), lastToast());
        // The trash is pressed before the service runs; after it runs, the table is empty.
        downloadsList.getChildAt(0).findViewById(R.id.downloadDelImageView).performClick();
        runDownloadService();

        assertTrue(downloads().getAllModel().isEmpty());
    }

    @Test
    public void tappingADoneDownloadOpensTheFileInAViewer() throws Exception {
        DocumentRepoActivity home = home(seed -> { });
        RecyclerView list = openCategory(home, "Operations");
        swipeDownload(list, "Store opening checklist");
        runDownloadService();
        RecyclerView downloadsList = openDownloadsTab(home, 1);
        // Clears earlier activity starts, so the next one read is the viewer.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        downloadsList.getChildAt(0).performClick();
        AppHarness.runUntil(() -> false, 300);

        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(view);
        // The viewer intent is ACTION_VIEW with a text/plain type and a content URI under the
        // app's file provider.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(view.getData().toString(), view.getData().toString().startsWith("content://com.valmeza.android.docrepo.utils.fileprovider/"));
    }
}
