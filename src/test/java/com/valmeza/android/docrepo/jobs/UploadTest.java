/*
 * Drives the document app end to end under Robolectric for uploads, new folders, new versions and
 * chunked background uploads, starting each test from the home screen the harness opens. Each test
 * taps through real screens and answers the file-picking round trip with files written to app
 * storage and served by a local content provider. It then checks the result on screen and over
 * HTTP against the server at harness.base(). Background uploads run only when the test starts
 * FileUploadService by hand from the intent the app queued. Their outcome is read from posted
 * notifications and the upload table.
 */
package com.valmeza.android.docrepo.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmeza.android.docrepo.AppHarness;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocumentDetailActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.docuploading.DocumentUploadDao;
import com.valmeza.android.docrepo.docuploading.FileUploadService;
import com.valmeza.android.docrepo.fragments.NewFolderDialog;
import com.valmeza.android.docrepo.activities.FileUploadActivity;
import com.valmeza.android.utils.activities.CheckStoragePermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

/** J19, J24, J25, J26: uploads, new folder, new version and the chunked upload, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Made anew in setUp for every test and stopped in tearDown; its base() gives the URL every
     * HTTP check goes to.
     */
    private AppHarness harness;
    /**
     * Home screen opened by the harness; the helpers find rows, the toolbar menu and dialogs
     * through it, and each test calls openFolder first so the toolbar shows the upload entries.
     */
    private DocumentRepoActivity home;
    /**
     * Application context used for string resources, the files directory, notifications and
     * started-service checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        harness = new AppHarness();
        home = harness.openHome();
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    // ---- J24

    @Test
    public void j24_uploadedFileAppearsInTheFolder() throws Exception {
        openFolder("Operations");
        byte[] content = "Shift rota for the week\n".getBytes(StandardCharsets.UTF_8);
        // startUpload waits until the form's save button has a listener, so pickFile and save act
        // on a ready form.
        FileUploadActivity upload = startUpload(R.id.upload);
        pickFile(upload, "rota.txt", content);

        save(upload, "Shift rota");

        // The upload screen closes itself on success; only after that are the toast and the folder
        // list checked.
        assertTrue(AppHarness.runUntil(upload::isFinishing, 10000));
        assertEquals(app.getString(R.string.SAVED_SUCCESSFULLY), ShadowToast.getTextOfLatestToast());
        // Waits up to 20 seconds for the refreshed folder list to show the typed title, not the
        // file name.
        assertTrue(AppHarness.runUntil(() -> AppHarness.screenText(home.getWindow().getDecorView()).contains("Shift rota"), 20000));
        // Category 3 is where these tests expect files saved from the Operations folder; the
        // listed entry's id is then used to fetch the stored bytes, which must match byte for
        // byte.
        JsonObject doc = serverDoc(3, "Shift rota");
        assertNotNull(doc);
        assertArrayEquals(content, download(doc.get("id").getAsLong()));
    }

    @Test
    public void j24_tooLargeAndDisallowedFilesAreRefused() throws Exception {
        openFolder("Operations");
        FileUploadActivity upload = startUpload(R.id.upload);
        // 25 * 1024 * 1024 = 26,214,400 bytes, exactly 25 MB, which the screen still refuses
        // because it is not less than 25 MB.
        pickFile(upload, "big.pdf", new byte[25 * 1024 * 1024]);
        save(upload, "Big plan");
        assertTrue(AppHarness.runUntil(() -> "Select File less than 25 MB".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused screen stays open so another file can be picked.
        assertFalse(upload.isFinishing());

        // A second upload screen is opened from home while the first is still unfinished.
        FileUploadActivity second = startUpload(R.id.upload);
        pickFile(second, "tool.exe", new byte[]{1, 2, 3});
        // The .exe is rejected as soon as it is picked, so the later save has no file and shows
        // the choose-file error instead.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.INVALID_FILE_FORMAT)));
        save(second, "Tool");
        assertEquals(app.getString(R.string.FILE_CHOOSE_ERR), ShadowToast.getTextOfLatestToast());

        // findNamed returns null when nothing with that name is listed, which is what proves
        // neither upload reached the server.
        assertNull(serverDoc(3, "Big plan"));
        assertNull(serverDoc(3, "Tool"));
    }

    @Test
    public void j24_fileBackAfterTheScreenTurnedKeepsTheScreen() throws Exception {
        openFolder("Operations");
        FileUploadActivity upload = startUpload(R.id.upload);
        // Taken before the turn so the recreated screen can receive the reply to the original
        // request.
        ShadowActivity.IntentForResult browser = shadowOf(upload).getNextStartedActivityForResult();
        Uri picked = contentFile("rota.txt", "Rota\n".getBytes(StandardCharsets.UTF_8));
        // the phone turns while the file browser is open: the screen is made anew and gets the file before its form is ready
        FileUploadActivity turned = Robolectric.buildActivity(FileUploadActivity.class, upload.getIntent()).create().start().get();
        // The result arrives at the new screen, which was only created and started, never resumed,
        // so its form is not yet set up.
        shadowOf(turned).receiveResult(browser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Passing means the screen finished setting up its form after the result came and did not
        // close itself.
        assertTrue(AppHarness.runUntil(() -> ((View) turned.findViewById(R.id.tvUtilityBtn4)).hasOnClickListeners(), 10000));
        assertFalse(turned.isFinishing());
    }

    @Test
    public void j24_uploadCarriesThePermissionsOfItsPlace() throws Exception {
        openFolder("Operations");
        FileUploadActivity upload = startUpload(R.id.upload);
        pickFile(upload, "rota.txt", "Rota\n".getBytes(StandardCharsets.UTF_8));
        save(upload, "Shift rota");
        assertTrue(AppHarness.runUntil(upload::isFinishing, 10000));
        // The test expects no log lines under this tag once the upload is done; the assertion
        // message says what that absence stands for.
        assertTrue("the form read the place's permissions", ShadowLog.getLogsForTag("DocUploadPermWorker").isEmpty());
        // Fetched before the category change, so the document already exists with the permissions
        // it was uploaded with.
        long id = serverDoc(3, "Shift rota").get("id").getAsLong();

        // the category then drops its Administrator entry; the document keeps what came with its upload
        call("service/category/update", "catId=3&permission=" + URLEncoder.encode(
                "{\"delete\":{\"1|11|21\":{\"id\":\"11\",\"orgLvl\":\"1\",\"deptId\":\"21\"}}}", "UTF-8"));
        // Walks down to response.profiles.profileMap; a missing level gives null and ends the test
        // with an exception rather than an assertion message.
        JsonObject perms = JsonParser.parseString(new String(call("service/document/getDocumentPermission", "catId=3&docId=" + id),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("response").getAsJsonObject("profiles").getAsJsonObject("profileMap");
        // Both keys must still be present after the category dropped an entry; the map's text
        // becomes the failure message.
        assertTrue(perms.toString(), perms.has("1|11") && perms.has("0|AP"));
        assertEquals("Operations", perms.getAsJsonObject("1|11").getAsJsonObject("departments").getAsJsonObject("21").get("deptName").getAsString());
    }

    @Test
    public void j24_expiryPickerOpenWhenThePhoneTurnsCloses() throws Exception {
        openFolder("Operations");
        // The upload screen is built here rather than through startUpload so the test keeps its
        // controller for recreate.
        tapMenu(R.id.upload);
        ActivityController<FileUploadActivity> upload = Robolectric.buildActivity(FileUploadActivity.class,
                AppHarness.nextStarted(FileUploadActivity.class, 5000)).setup();
        // Unlike most waits this one is not asserted; the later checks fail if the form never got
        // ready.
        AppHarness.runUntil(() -> ((View) upload.get().findViewById(R.id.tvUtilityBtn4)).hasOnClickListeners(), 10000);
        // Tapping the expiry field opens the date picker as a fragment under the tag checked next.
        upload.get().findViewById(R.id.expiryDateEt).performClick();
        assertTrue(AppHarness.runUntil(() -> upload.get().getSupportFragmentManager().findFragmentByTag("RflxDatePicker") != null, 3000));

        // recreate destroys the screen and builds a new one from its saved state, as a rotation
        // does.
        FileUploadActivity turned = upload.recreate().get();
        // The condition never holds, so this only runs the main looper for half a second to let
        // delayed work on the new screen happen.
        AppHarness.runUntil(() -> false, 500);
        assertFalse(turned.isFinishing());
        // The picker must not come back with the recreated screen.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("RflxDatePicker"));
    }

    // ---- J26

    @Test
    public void j26_newFolderAppearsInTheFolder() throws Exception {
        openFolder("Operations");
        // openNewFolder returns only once the dialog has its document response, so the field and
        // button are live.
        NewFolderDialog dialog = openNewFolder();
        Dialog window = dialog.getDialog();
        ((EditText) window.findViewById(R.id.folderNameEditTxt)).setText("Rotas");
        // The dialog's save button uses the same id as the upload form's save button.
        window.findViewById(R.id.tvUtilityBtn4).performClick();

        // The dialog removes itself once the folder is created.
        assertTrue(AppHarness.runUntil(() -> !dialog.isAdded(), 10000));
        assertTrue(AppHarness.runUntil(() -> AppHarness.screenText(home.getWindow().getDecorView()).contains("Rotas"), 20000));
        JsonObject folder = serverDoc(3, "Rotas");
        // serverDoc returns null when no such entry exists, so a missing folder fails here with an
        // exception, not an assertion message.
        assertEquals("D", folder.get("docType").getAsString());
    }

    @Test
    public void j26_typedNameOutlastsLeavingTheAppAndComingBack() throws Exception {
        openFolder("Operations");
        NewFolderDialog dialog = openNewFolder();
        ((EditText) dialog.getDialog().findViewById(R.id.folderNameEditTxt)).setText("Rotas");
        // the person leaves the app and comes back: the dialog pauses and resumes
        FragmentManager fragments = home.getSupportFragmentManager();
        // Capping the dialog at STARTED moves it from resumed to paused, as leaving the app does;
        // commitNow applies the change at once.
        fragments.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.STARTED).commitNow();
        // Raising the cap back to RESUMED resumes it, as coming back does.
        fragments.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.RESUMED).commitNow();
        // Runs the looper two seconds so work posted on resume settles before save is tapped.
        AppHarness.runUntil(() -> false, 2000);

        dialog.getDialog().findViewById(R.id.tvUtilityBtn4).performClick();
        assertTrue(AppHarness.runUntil(() -> !dialog.isAdded(), 10000));
        // The folder is listed under the typed name only if the text survived the pause and
        // resume.
        assertNotNull(serverDoc(3, "Rotas"));
    }

    // ---- J19

    @Test
    public void j19_newVersionRaisesTheVersion() throws Exception {
        openFolder("Operations");
        // Finds the visible title view for this existing document; the walk up then stops at the
        // RecyclerView's direct child, the list row.
        View row = find(home.getWindow().getDecorView(), R.id.documentTitleTv, "Store opening checklist");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // docDetails inside that row opens the detail screen, whose queued intent is taken and
        // built next.
        row.findViewById(R.id.docDetails).performClick();
        Intent intent = AppHarness.nextStarted(DocumentDetailActivity.class, 5000);
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        // Waits until the new version button is visible before tapping it.
        assertTrue(AppHarness.runUntil(() -> detail.findViewById(R.id.newVersionDocBtn).getVisibility() == View.VISIBLE, 10000));

        detail.findViewById(R.id.newVersionDocBtn).performClick();
        AppHarness.runUntil(() -> false, 2000);
        // The dialog is looked up by tag after two seconds of looper time, without waiting on a
        // condition.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("NewVersionDialog");
        // This tap starts the file browser from the detail screen, so pickFile answers the detail
        // activity rather than an upload form.
        dialog.getDialog().findViewById(R.id.upload_txt_view).performClick();
        byte[] content = "Open the doors at 8\n".getBytes(StandardCharsets.UTF_8);
        pickFile(detail, "checklist.txt", content);

        assertTrue(AppHarness.runUntil(() -> !dialog.isAdded(), 10000));
        assertEquals(app.getString(R.string.SAVED_SUCCESSFULLY), ShadowToast.getTextOfLatestToast());
        JsonObject doc = serverDoc(3, "Store opening checklist");
        // A new version keeps the document's id, so the version is 2 and downloading id 1004
        // returns the new bytes.
        assertEquals(2, doc.get("version").getAsInt());
        assertArrayEquals(content, download(1004));
    }

    // ---- J25

    @Test
    public void j25_largeFileGoesInChunksAndCompletes() throws Exception {
        openFolder("Operations");
        // 1024 * 1024 + 300 * 1024 = 1,355,776 bytes, above one megabyte, so the upload takes the
        // background chunked path.
        byte[] content = randomBytes(1024 * 1024 + 300 * 1024);
        FileUploadActivity upload = startUpload(R.id.upload);
        pickFile(upload, "plan.pdf", content);
        save(upload, "Floor plan");
        assertTrue(AppHarness.runUntil(upload::isFinishing, 10000));
        // The form hands the file to the background and only reports that the process started;
        // nothing is sent until the service runs.
        assertTrue(ShadowToast.showedToast("Document Upload process started"));

        // The app only queued a service start; the service runs when started by hand here.
        runUploadService();

        String done = app.getString(R.string.COMPLETE);
        // Completion is read from a notification whose title starts with the file name and ends
        // with the complete string.
        assertTrue(AppHarness.runUntil(() -> notificationTitles().stream().anyMatch(t -> t.startsWith("plan.pdf") && t.endsWith(done)), 20000));
        // The upload table's count for -1 must drop to zero once the upload is done.
        assertEquals(0, uploads().getUploadCount(-1));
        JsonObject doc = serverDoc(3, "Floor plan");
        assertArrayEquals(content, download(doc.get("id").getAsLong()));
    }

    @Test
    public void j25_failedChunkUploadCanBeRetriedAndCancelled() throws Exception {
        openFolder("Operations");
        // the name is taken in the folder, so the server refuses the finished upload
        byte[] content = randomBytes(1024 * 1024 + 1000);
        // The content is 1024 * 1024 + 1000 = 1,049,576 bytes, just over one megabyte, like the
        // chunked case above.
        FileUploadActivity upload = startUpload(R.id.upload);
        pickFile(upload, "opening.txt", content);
        // The title matches a document already in category 3, which is why the server refuses the
        // completed upload.
        save(upload, "Store opening checklist");
        runUploadService();
        Notification failed = awaitFailure();
        // The failed upload keeps its row in the table; the row looked up by 3 must report status
        // 3.
        assertEquals(3, uploads().getUploadModelsByTxnTime(3).getStatus());

        // the other document goes away on the server; Retry sends the upload again
        call("service/document/deleteDocument", "docId=1004&catId=3&docType=F");
        // actions[1] is Retry, as awaitFailure checked; sending its intent must make the app queue
        // another service start, which runUploadService then consumes.
        failed.actions[1].actionIntent.send();
        runUploadService();
        String done = app.getString(R.string.COMPLETE);
        assertTrue(AppHarness.runUntil(() -> notificationTitles().stream().anyMatch(t -> t.endsWith(done)), 20000));
        // The retry sends the same bytes, which must now be stored under the title freed by the
        // delete.
        assertArrayEquals(content, download(serverDoc(3, "Store opening checklist").get("id").getAsLong()));

        // a second refused upload is cancelled: its row goes and the server drops the session
        FileUploadActivity again = startUpload(R.id.upload);
        pickFile(again, "opening2.txt", content);
        save(again, "Store opening checklist");
        runUploadService();
        Notification second = awaitFailure();
        // actions[0] is Cancel.
        second.actions[0].actionIntent.send();
        // Cancelling removes the row, so the count for 3 falls to zero.
        assertTrue(AppHarness.runUntil(() -> uploads().getUploadCount(3) == 0, 10000));
        // No notification with both buttons may remain, so the failure notice has been removed or
        // replaced.
        assertTrue(AppHarness.runUntil(() -> shadowOf(notifications()).getAllNotifications().stream()
                .noneMatch(n -> n.actions != null && n.actions.length == 2), 5000));
    }

    // ---- helpers: uploads in the background

    private DocumentUploadDao uploads() {
        // Reads the upload table through the app's database singleton, so the tests see the rows
        // the service writes.
        return DRDBFactory.getInstance().getDocumentUploadDao();
    }

    /** Starts the upload service from the intent the app sent, as Android would. */
    private void runUploadService() {
        // Polls until the app has queued a service start; each call consumes one queued intent.
        Intent intent = (Intent) runUntilValue(() -> shadowOf(app).getNextStartedService(), 10000);
        assertNotNull(intent);
        // create then startCommand with flags 0 and start id 1 runs the service as the system
        // would for a single start.
        Robolectric.buildService(FileUploadService.class, intent).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private List<String> notificationTitles() {
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a notification with no title into the text null rather than
        // failing.
        for (Notification n : shadowOf(notifications()).getAllNotifications())
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return titles;
    }

    /** The failure notification, with its Cancel and Retry buttons. */
    private Notification awaitFailure() {
        // The title of a failed upload ends with this string.
        String fail = app.getString(R.string.UPLOAD_FAIL);
        // Scans every posted notification on each looper pass and returns the first failed one;
        // null after 20 seconds fails the assert below.
        Notification n = (Notification) runUntilValue(() -> {
            for (Notification x : shadowOf(notifications()).getAllNotifications())
                if (String.valueOf(x.extras.getCharSequence(Notification.EXTRA_TITLE)).endsWith(fail)) return x;
            return null;
        }, 20000);
        assertNotNull(n);
        // Button order matters: callers send actions[0] to cancel and actions[1] to retry.
        assertEquals(app.getString(R.string.CANCEL), n.actions[0].title.toString());
        assertEquals(app.getString(R.string.RETRY), n.actions[1].title.toString());
        return n;
    }

    private static byte[] randomBytes(int size) {
        byte[] b = new byte[size];
        // Seeding with the size makes the bytes the same on every run, so both uploads in the
        // retry test carry identical content.
        new Random(size).nextBytes(b);
        return b;
    }

    // ---- helpers: screens

    /** Taps the category row with that name in the Documents tab and waits for its folder list. */
    private void openFolder(String name) {
        // Searches the whole decor view for a visible title view with this text.
        View row = find(home.getWindow().getDecorView(), R.id.documentTitle, name);
        assertNotNull("no row " + name, row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The click goes to the list row itself, the RecyclerView's direct child, found by walking
        // up from the title.
        row.performClick();
        // The upload entry appearing in the toolbar is the sign that the folder list is open; the
        // wait is not asserted.
        AppHarness.runUntil(() -> menuItem(R.id.upload) != null, 10000);
    }

    private MenuItem menuItem(int id) {
        // Looked up fresh each time, since the menu's entries change with what the home screen
        // shows.
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    /** Taps the entry of the toolbar's add menu, as a person's tap does. */
    private void tapMenu(int itemId) {
        // Fails early if the entry is not in the current menu, which means the folder list is not
        // open.
        assertNotNull(menuItem(itemId));
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    /** Taps New folder and waits for its dialog to be ready. */
    private NewFolderDialog openNewFolder() {
        tapMenu(R.id.newFolder);
        // Returns the first NewFolderDialog that already has its document response; null if none
        // came within ten seconds.
        return (NewFolderDialog) runUntilValue(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof NewFolderDialog && ((NewFolderDialog) f).getDocumentResponse() != null) return f;
            return null;
        }, 10000);
    }

    /** Picks the overflow menu entry and opens the upload screen the app starts. */
    private FileUploadActivity startUpload(int itemId) {
        tapMenu(itemId);
        // Robolectric records started activities without launching them, so the screen is built
        // here from the intent the app sent.
        Intent intent = AppHarness.nextStarted(FileUploadActivity.class, 5000);
        assertNotNull(intent);
        FileUploadActivity upload = Robolectric.buildActivity(FileUploadActivity.class, intent).setup().get();
        // Waits for the name field and a listener on the save button, the sign that the form is
        // ready; the wait is not asserted.
        AppHarness.runUntil(() -> upload.findViewById(R.id.file_name) != null
                && ((View) upload.findViewById(R.id.tvUtilityBtn4)).hasOnClickListeners(), 10000);
        return upload;
    }

    /** A file the person picks, served by the stand-in documents app below. */
    private Uri contentFile(String name, byte[] content) throws IOException {
        // Files go under a picked folder in the app's files directory, where PickedFiles reads
        // them back by the Uri's last segment.
        File dir = new File(app.getFilesDir(), "picked");
        // mkdirs returns false when the directory already exists; that result is ignored.
        dir.mkdirs();
        // A file with the same name is overwritten.
        Files.write(new File(dir, name).toPath(), content);
        // Registers the provider on each call so the returned Uri resolves.
        Robolectric.setupContentProvider(PickedFiles.class, PickedFiles.AUTHORITY);
        return Uri.parse("content://" + PickedFiles.AUTHORITY + "/" + name);
    }

    /** Stand-in for the documents app behind the system picker: serves the files the test wrote. */
    public static class PickedFiles extends ContentProvider {
        /**
         * The authority the returned Uris use; setupContentProvider registers the provider under
         * it.
         */
        static final String AUTHORITY = "com.example.pickeddocs";

        private File file(Uri uri) {
            // The file name is the Uri's last path segment; an unknown name gives a file whose
            // length reads as 0.
            return new File(new File(getContext().getFilesDir(), "picked"), uri.getLastPathSegment());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores projection, selection and sort and always returns one row with the display
            // name and size that openable documents report.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only whatever mode is asked; a missing file throws
            // FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up: files are found on each request.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert, delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Answers the file browser: the app's storage-permission screen opens the system document
     * picker, which returns the picked file's Uri.
     */
    private void pickFile(Activity upload, String name, byte[] content) throws IOException {
        // Takes the next activity the screen started for a result, the file browser; it is
        // consumed, so each pick needs a fresh request.
        ShadowActivity.IntentForResult browser = shadowOf(upload).getNextStartedActivityForResult();
        assertNotNull(browser);
        // Granting the permission first lets the permission screen go straight to the system
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The browser intent is opened as the app's storage-permission screen.
        ActivityController<CheckStoragePermissionActivity> check =
                Robolectric.buildActivity(CheckStoragePermissionActivity.class, browser.intent).setup();
        ShadowActivity.IntentForResult picker = shadowOf(check.get()).getNextStartedActivityForResult();
        // The permission screen must ask the system picker with ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The picker's answer carries the content Uri of the freshly written file.
        shadowOf(check.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contentFile(name, content)));
        // The permission screen finishes once it has the file, leaving its result to relay.
        assertTrue(check.get().isFinishing());
        // Its result code and data go back to the screen that asked, as Android returns results.
        shadowOf(upload).receiveResult(browser.intent, shadowOf(check.get()).getResultCode(), shadowOf(check.get()).getResultIntent());
        // Takes the finished permission screen through pause, stop and destroy, as the system does
        // after it finishes.
        check.pause().stop().destroy();
    }

    private void save(FileUploadActivity upload, String name) {
        ((EditText) upload.findViewById(R.id.file_name)).setText(name);
        // The title is typed before the save tap, and the form saves it as the document name.
        upload.findViewById(R.id.tvUtilityBtn4).performClick();
    }

    /** Runs the looper until the supplier gives a value (null when none came in time). */
    private static Object runUntilValue(Supplier<Object> value, long timeoutMs) {
        // A one-slot array holds the value because a lambda cannot assign a local; it keeps the
        // last value the supplier gave.
        Object[] out = new Object[1];
        AppHarness.runUntil(() -> (out[0] = value.get()) != null, timeoutMs);
        return out[0];
    }

    private static View find(View view, int id, String text) {
        // Matches on id, text and the view's own visibility only; contentEquals compares against
        // any CharSequence, styled text included.
        if (view.getId() == id && view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getVisibility() == View.VISIBLE) return view;
        // Depth-first in child order, and the first match wins, so duplicate titles give the one
        // met first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), id, text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    // ---- helpers: the server, asked over HTTP with the seed token

    private byte[] call(String path, String form) throws IOException {
        // Every call is a POST to the harness's base URL plus the path.
        HttpURLConnection connection = (HttpURLConnection) new URL(harness.base() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            // The domain and auth token fields are prepended to every request, so form must
            // already be URL-encoded, as the category update does.
            out.write(("domainId=1&authToken=test-token-101&" + form).getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a refused call ends the
        // test.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole reply is buffered in memory.
            in.transferTo(bytes);
            return bytes.toByteArray();
        }
    }

    private JsonObject serverDoc(long catId, String name) throws IOException {
        // Lists category catId and searches the reply for the named entry; null when absent.
        JsonObject reply = JsonParser.parseString(new String(call("service/document/documentList", "catId=" + catId), StandardCharsets.UTF_8)).getAsJsonObject();
        return findNamed(reply, name);
    }

    private static JsonObject findNamed(JsonElement e, String name) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            // Only an object with a primitive name equal to the one asked and an id counts; the
            // object is checked before its members.
            if (o.has("name") && o.get("name").isJsonPrimitive() && name.equals(o.get("name").getAsString()) && o.has("id")) return o;
            // Members are searched in parsed key order, depth-first, and the first match wins.
            for (String k : o.keySet()) {
                JsonObject hit = findNamed(o.get(k), name);
                if (hit != null) return hit;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                JsonObject hit = findNamed(c, name);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private byte[] download(long docId) throws IOException {
        // Returns the raw bytes the server sends for that document id.
        return call("service/document/download", "fileKeys=" + docId);
    }
}
