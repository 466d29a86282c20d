/*
 * Turns a queued row into a file on disk. addFileDownload inserts a status-0 row and calls
 * startDownload, which starts the service in the foreground. onStartCommand posts the ongoing
 * notification before IntentService passes the intent to onHandleIntent on its worker thread. That
 * loop keeps taking a row from the DAO and hands each to download(), which marks it in progress,
 * streams the body with OkHttp and ends in finish() or fail(). Cancellation is noticed only by
 * re-reading the row from the database roughly every 256 KB and once more at the end.
 */
package com.valmeza.android.utils.filemanager.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the queued downloadModel rows (status 0) one after another, oldest first, as a
 * foreground service. Each file goes to the app's download folder; its row and a notification
 * follow the progress.
 */
public class FileDownloadService extends IntentService {
    private static final String TAG = "FileDownloadService";
    public static final String ACTION_START = "ACTION_START";
    public static final String VIEW_TYPE_DR = "VIEW_TYPE_DR";
    // postAction of a download that opens its file once finished
    public static final String POST_ACTION_OPEN = "OPEN";
    private static final String CHANNEL_ID = "mywork.android.download";
    // negative so it cannot match a row id, which per-file notifications use
    private static final int FOREGROUND_SERVICE = -113;

    /**
     * A single client is used for the service's lifetime; a connect or read that stalls for 60
     * seconds throws, and the row is marked failed.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public FileDownloadService() {
        super(FileDownloadService.class.getSimpleName());
    }

    /**
     * Queues the URL as a new row and starts the service. fileName is the name the file is saved
     * under; an auto download opens the file when it is done.
     */
    public static void addFileDownload(Context context, String url, String fileName, boolean isAutoDownload) {
        DownloadModel model = new DownloadModel();
        long now = System.currentTimeMillis();
        model.setTxnTime(now);
        model.setDownloadTime(now);
        model.setSourceUrl(url);
        model.setFilename(fileName);
        // The full path is fixed at queue time, so two downloads with the same file name write to
        // the same file.
        model.setFilepath(new File(getDownloadDirectory(context), fileName).getAbsolutePath());
        // requestType and postAction both record the auto flag; finish reads postAction.
        model.setRequestType(isAutoDownload ? 1 : 0);
        model.setPostAction(isAutoDownload ? POST_ACTION_OPEN : "");
        model.setStatus(0);
        model.setViewType(VIEW_TYPE_DR);
        model.setUserId(RSPSession.getInstance().getUserId());
        UtilsDataFactory.getInstance(context).getDownloadModelDao().insert(model);
        startDownload(context);
    }

    public static void startDownload(Context context) {
        Intent startIntent = new Intent(context, FileDownloadService.class);
        startIntent.setAction(ACTION_START);
        // startForegroundService obliges the service to call startForeground soon after starting,
        // which onStartCommand does for ACTION_START.
        ContextCompat.startForegroundService(context, startIntent);
    }

    static File getDownloadDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir can return null when shared storage is unavailable, so the fallback
        // is a folder in app-internal storage.
        if (dir == null) dir = new File(context.getFilesDir(), "downloads");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private Notification.Builder builder(String title) {
        return NotificationUtility.getSimpleNotificationBuilder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    private PendingIntent receiverIntent(DownloadModel model, boolean retry) {
        Intent intent = new Intent(this, FileNotificationClickReceiver.class);
        intent.setAction(FileNotificationClickReceiver.class.getName());
        intent.putExtra("openFile", true);
        intent.putExtra("entityId", model.getEntityId());
        if (retry) intent.putExtra("ACTION_RETRY", true);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23.
        if (Build.VERSION.SDK_INT >= 23) flags |= PendingIntent.FLAG_IMMUTABLE;
        // Request code 2*id for open and 2*id+1 for retry keeps the two intents of one row apart,
        // e.g. id 7 gives 14 and 15. With FLAG_UPDATE_CURRENT, a shared code would overwrite the
        // other intent's extras.
        return PendingIntent.getBroadcast(this, model.getEntityId() * 2 + (retry ? 1 : 0), intent, flags);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            // Other actions skip the foreground notification, and onHandleIntent ignores them as
            // well.
            startForeground(FOREGROUND_SERVICE, builder(getString(R.string.FILE_DOWNLOADING)).setOngoing(true).build());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || !ACTION_START.equals(intent.getAction())) {
            return;
        }
        DownloadModelDao dao = UtilsDataFactory.getInstance(this).getDownloadModelDao();
        DownloadModel model;
        // download sets the row to status 3 before fetching, so the same row is not returned
        // again; the loop ends when the DAO returns no row.
        while ((model = dao.getModelForDownload(0)) != null) {
            download(dao, model);
        }
    }

    private void download(DownloadModelDao dao, DownloadModel model) {
        model.setStatus(3);
        model.setProgress(0);
        dao.update(model);
        NotificationUtility.getManager(this).notify(FOREGROUND_SERVICE,
                builder(model.getFilename()).setContentText(getString(R.string.FILE_DOWNLOADING))
                        .setProgress(0, 0, true).setOngoing(true).build());
        File target = new File(model.getFilepath());
        try {
            Request request = new Request.Builder().url(model.getSourceUrl()).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-successful status or a missing body marks the row failed with a reason
                // such as 'HTTP 404', before any file is created.
                if (!response.isSuccessful() || body == null) {
                    fail(dao, model, "HTTP " + response.code());
                    return;
                }
                // -1 when the server sends no length; the notification then stays indeterminate.
                long total = body.contentLength();
                long written = 0;
                long lastCheck = 0;
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        // Database work happens about once per 256 KB instead of once per 8 KB
                        // buffer, e.g. about four checks for a 1 MB file.
                        if (written - lastCheck >= 256 * 1024) {
                            lastCheck = written;
                            // the row was cancelled (2) or deleted from the downloads list
                            DownloadModel current = dao.getFile(model.getEntityId());
                            if (current == null || current.getStatus() == 2) {
                                // Closed before deleting so the file handle is released; the later
                                // close by try-with-resources has no further effect.
                                out.close();
                                target.delete();
                                NotificationUtility.getManager(this).cancel(FOREGROUND_SERVICE);
                                return;
                            }
                            model.setProgress((int) written);
                            dao.update(model);
                            if (total > 0) {
                                // The percentage is bytes written over content length, e.g. 524288
                                // of 2097152 gives 25.
                                NotificationUtility.getManager(this).notify(FOREGROUND_SERVICE,
                                        builder(model.getFilename()).setContentText(getString(R.string.FILE_DOWNLOADING))
                                                .setProgress(100, (int) (written * 100 / total), false).setOngoing(true).build());
                            }
                        }
                    }
                }
                // Reached after both streams are closed, so the file is complete on disk when
                // finish runs.
                finish(dao, model, written);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
            // A failure mid-stream leaves no partial file, and the row records the exception
            // message.
            target.delete();
            fail(dao, model, e.getMessage());
        }
    }

    private void finish(DownloadModelDao dao, DownloadModel model, long written) {
        // Checks for cancellation once more, since the last periodic check can be up to 256 KB
        // before the end.
        DownloadModel current = dao.getFile(model.getEntityId());
        if (current == null || current.getStatus() == 2) {
            new File(model.getFilepath()).delete();
            NotificationUtility.getManager(this).cancel(FOREGROUND_SERVICE);
            return;
        }
        // statusDesc is cleared so that a failure reason from an earlier attempt does not stay
        // after a successful retry.
        model.setStatus(1);
        model.setProgress((int) written);
        model.setDownloadTime(System.currentTimeMillis());
        model.setStatusDesc("");
        dao.update(model);
        NotificationUtility.getManager(this).cancel(FOREGROUND_SERVICE);
        NotificationUtility.getManager(this).notify(model.getEntityId(),
                builder(model.getFilename()).setContentText(getString(R.string.FILE_DOWNLOAD_COMPLETE))
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentIntent(receiverIntent(model, false))
                        .setAutoCancel(true).build());
        // An auto download opens at once by broadcasting the same extras that a tap on the
        // notification would send.
        if (POST_ACTION_OPEN.equals(model.getPostAction())) {
            Intent open = new Intent(this, FileNotificationClickReceiver.class);
            open.setAction(FileNotificationClickReceiver.class.getName());
            open.putExtra("openFile", true);
            open.putExtra("entityId", model.getEntityId());
            sendBroadcast(open);
        }
    }

    private void fail(DownloadModelDao dao, DownloadModel model, String reason) {
        model.setStatus(-1);
        // Some exceptions have a null message, which is stored as an empty string.
        model.setStatusDesc(TextUtils.isEmpty(reason) ? "" : reason);
        dao.update(model);
        NotificationUtility.getManager(this).cancel(FOREGROUND_SERVICE);
        // The Retry action carries ACTION_RETRY, which the receiver turns back into a queued row.
        NotificationUtility.getManager(this).notify(model.getEntityId(),
                builder(model.getFilename()).setContentText(getString(R.string.FILE_DOWNLOAD_FAILED))
                        .setSmallIcon(android.R.drawable.stat_notify_error)
                        .addAction(0, getString(R.string.FILE_DOWNLOAD_RETRY), receiverIntent(model, true))
                        .setAutoCancel(true).build());
    }
}
