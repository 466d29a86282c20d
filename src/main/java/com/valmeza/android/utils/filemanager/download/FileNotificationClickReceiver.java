/*
 * Handles broadcasts from download notifications and from FileDownloadService itself, each keyed
 * by the row's entityId. It loads the row and clears that row's notification. It then either
 * resets the row to status 0 and restarts the service, or, for a finished row, opens the file
 * through a FileProvider content URI in an app that handles its MIME type. Missing extras or an
 * unknown id end handling without any message.
 */
package com.valmeza.android.utils.filemanager.download;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.database.daos.DownloadModelDao;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.util.Locale;

/**
 * Taps on download notifications and rows: "ACTION_RETRY" queues a failed download again,
 * otherwise "openFile" opens the finished file of row "entityId" in a viewer app.
 */
public class FileNotificationClickReceiver extends BroadcastReceiver {
    private static final String TAG = "FileNotificationClick";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id has to be present, because getIntExtra would otherwise fall back to 0.
        if (intent == null || intent.getExtras() == null || !intent.hasExtra("entityId")) {
            return;
        }
        int entityId = intent.getIntExtra("entityId", 0);
        DownloadModelDao dao = UtilsDataFactory.getInstance(context).getDownloadModelDao();
        DownloadModel model = dao.getFile(entityId);
        if (model == null) {
            return;
        }
        // The service posts each row's own notification under its entityId, so this clears the one
        // that was tapped.
        NotificationUtility.getManager(context).cancel(entityId);
        // Retry is tested first, so an intent carrying both flags, as the retry intent does,
        // always re-queues.
        if (intent.getBooleanExtra("ACTION_RETRY", false)) {
            model.setStatus(0);
            model.setProgress(0);
            model.setStatusDesc("");
            model.setTxnTime(System.currentTimeMillis());
            dao.update(model);
            FileDownloadService.startDownload(context);
        } else if (intent.getBooleanExtra("openFile", false) && model.getStatus() == 1) {
            openFile(context, new File(model.getFilepath()));
        }
    }

    private void openFile(Context context, File file) {
        if (!file.exists()) {
            Toast.makeText(context, context.getString(R.string.FILE_NOT_FOUND), Toast.LENGTH_SHORT).show();
            return;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                FileUtils.INSTANCE.getExtension(file.getName()).toLowerCase(Locale.ROOT));
        try {
            // The authority is the package name plus '.utils.fileprovider' and has to match a
            // provider declared for the app. getUriForFile throws IllegalArgumentException for a
            // file outside the provider's configured paths, and the generic catch logs it.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".utils.fileprovider", file);
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(uri, mime == null ? "*/*" : mime);
            // NEW_TASK is needed because a receiver's context is not an activity, and the read
            // grant lets the viewer open the content URI.
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(view);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.NO_APP_TO_OPEN_FILE), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }
}
