/*
 * Turns upload broadcasts into notifications and handles the Cancel and Retry buttons on
 * failed-upload notifications. Intents with an "uploadFile" extra report progress; intents with
 * "NOTIFICATION_ID" come from the action buttons that sendNotification attaches. Both kinds look
 * up the row by the TRXN_TIME extra, and when the row is gone they clear the shared progress
 * notification. Retry puts the row back at status -1 and restarts the service. Cancel asks the
 * server to clean the chunk session and then deletes the row. The builder field carries the
 * notification from sendNotification into publishProgress.
 */
package com.valmeza.android.docrepo.docuploading;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocumentUploadServices;
import com.valmeza.android.docrepo.models.docUploading.PostChunkUploadResponseModel;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.utils.filemanager.download.NotificationUtility;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class FileUploadNotificationReciever extends BroadcastReceiver {
    /**
     * Same id as the service's foreground notification, so progress updates replace that
     * notification in place.
     */
    private static final int UPLOAD_FOREGROUND_SERVICE = -112;

    /**
     * The delay is in milliseconds; even 0 defers the cancel to a later message on the calling
     * thread's Looper, which new Handler() requires.
     */
    public static void cancelNotification(final Context context, long time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationUtility.getManager(context).cancel(UPLOAD_FOREGROUND_SERVICE);
            }
        }, time);
    }

    /**
     * Set by sendNotification and then read by publishProgress, so the progress bar is added to
     * the notification built in the same call.
     */
    private Notification.Builder builder;

    /**
     * Failed-upload notifications use (int) txnTime as their id; the cast keeps only the low 32
     * bits, e.g. 4294967297L becomes 1.
     */
    public static void cancelNotification(final Context context, long time,int nofityId) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationUtility.getManager(context).cancel(nofityId);
            }
        }, time);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras= intent.getExtras();
        // Missing extras fall back to defaults; a missing TRXN_TIME gives 0, which is then looked
        // up like any other txnTime.
        if(extras.containsKey("uploadFile")){
            String fileName = extras.containsKey("FILE_NAME") ? extras.getString("FILE_NAME") : "";
            int progress = extras.containsKey("PROGRESS") ? extras.getInt("PROGRESS") : 0;
            long txnTime = extras.containsKey("TRXN_TIME") ? extras.getLong("TRXN_TIME") : 0L;
            final DocumentUploadModel model = DRDBFactory.getInstance().getDocumentUploadDao()
                    .getUploadModel(txnTime);
            // A missing row, for example one already canceled and deleted, removes the shared
            // progress notification instead.
            if (model != null) {
                String status = "";
                Boolean canCancel = false;
                boolean isFailed = false;
                // RETRY here reports a failed upload, and isFailed makes sendNotification add the
                // Cancel and Retry buttons; only COMPLETED lets the notification auto-cancel;
                // other actions are ignored.
                if ("START".equals(intent.getAction())) {
                    status = context.getString(R.string.STARTED);
                } else if ("PROGRESS".equals(intent.getAction())) {
                    status = context.getString(R.string.IN_PROGRESS);
                } else if ("RETRY".equals(intent.getAction())) {
                    status = context.getString(R.string.UPLOAD_FAIL);
                    isFailed = true;
                } else if ("COMPLETED".equals(intent.getAction())) {
                    status = context.getString(R.string.COMPLETE);
                    canCancel = true;
                } else return;
                sendNotification(context, fileName, status, canCancel, progress, txnTime,isFailed);
            } else cancelNotification(context, 0);
        }else {
            // Action-button intents built in sendNotification always carry NOTIFICATION_ID; other
            // broadcasts without it are dropped.
            if (!extras.containsKey("NOTIFICATION_ID")) {
                return;
            }
            long txnTime = extras.containsKey("TRXN_TIME") ? extras.getLong("TRXN_TIME") : 0L;
            final DocumentUploadModel model = DRDBFactory.getInstance().getDocumentUploadDao()
                    .getUploadModel(txnTime);
            if (model != null) {
                // Dismisses the failed notification under the (int) txnTime id it was posted with,
                // puts the row back at status -1, and starts the service if it is not running so
                // its loop picks the row up.
                if ("RETRY".equals(intent.getAction())) {
                    cancelNotification(context, 0, (int) model.getTxnTime());
                    if (model != null) {
                        model.setStatus(-1);
                        DRDBFactory.getInstance().getDocumentUploadDao().update(model);
                        FileUploadService.addFileUpload(context);
                        return;
                    }
                } else if ("CANCEL".equals(intent.getAction())) {
                    // Android forbids network calls on the main thread, so the server clean-up and
                    // the row delete run on a new thread; the notification is dismissed below
                    // without waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (model != null) {
                                    postChunkUpload(model.getChunkSessionId());
                                    DRDBFactory.getInstance().getDocumentUploadDao().delete(model);
                                }else cancelNotification(context, 0,(int) model.getTxnTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else return;
                // Reached only on CANCEL, since RETRY returns early and other actions return
                // before this.
                cancelNotification(context, 0, (int) model.getTxnTime());
            }else cancelNotification(context,0);
        }
    }
    /**
     * Sends a blocking Retrofit request with the session's domain id and auth token, the chunk
     * session token, and clean=Y. Any exception is logged and swallowed, so the caller's row
     * delete still runs, and the response status does not change what happens next.
     */
    private void  postChunkUpload(String chunkSessionId){
        Context context = DRContext.getAppContext();
        HashMap<String, String> map = new HashMap<>(0);
        String strDomainId = RSPSession.getInstance().getDomainId();
        map.put("domainId", strDomainId);
        map.put("authToken", RSPSession.getInstance().getAuthToken());
        map.put("sessionToken", chunkSessionId);
        map.put("clean", "Y");
        try {
            DocumentUploadServices apiServices = DRNetworkAdapter.INSTANCE.createService(context,
                    DocumentUploadServices.class);
            Call<PostChunkUploadResponseModel> response = apiServices.postChunkUpload(map);
            Response<PostChunkUploadResponseModel> data = response.execute();
            if (data != null) {
                PostChunkUploadResponseModel cancelDocProgressModel = data.body();
                if (cancelDocProgressModel != null) {
                    if (!"OK".equals(cancelDocProgressModel.getStatus())) {

                    }
                }
            }
        } catch (Exception e) {
            Log.d("FileUploadReciever", e.toString());
        }
    }
    /**
     * The title reads "fileName - Upload status" and the subtext is the progress with a percent
     * sign, e.g. 40 gives "40 %". The progress value and isFailed choose one of three outcomes:
     * completed, in progress, or failed with buttons.
     */
    private void sendNotification(Context context, String fileName, String status, Boolean canCancel, int progress, long txnTime, boolean isFailed) {
        try {
            builder = NotificationUtility.getSimpleNotificationBuilder(context, "mywork.android.download")
                    .setContentTitle(String.format("%s - %s %s", fileName, context.getString(R.string.UPLOAD), status))
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .setOngoing(false)
                    .setSubText(String.format("%s %s", progress, "%"));

            // At 100 the completion is posted under an id taken from System.nanoTime(), so each
            // completion is a separate entry instead of replacing the -112 progress notification;
            // canCancel is true only for COMPLETED.
            if (progress == 100) {
                builder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
                NotificationUtility
                        .getManager(context).notify((int) System.nanoTime(), builder.setAutoCancel(canCancel).build());
            } else {
                // An upload in progress replaces the shared -112 notification, then
                // publishProgress posts it again with the bar.
                if (!isFailed) {
                    NotificationUtility
                            .getManager(context).notify(UPLOAD_FOREGROUND_SERVICE, builder.build());
                    publishProgress(progress, context);
                } else {
                    // A failed upload is posted under (int) txnTime as ongoing with max priority,
                    // so it stays until Cancel or Retry dismisses it.
                    Intent cancelIntent = new Intent(context, FileUploadNotificationReciever.class);
                    cancelIntent.setAction("CANCEL");
                    cancelIntent.putExtra("NOTIFICATION_ID", UPLOAD_FOREGROUND_SERVICE);
                    cancelIntent.putExtra("TRXN_TIME", txnTime);
                    // Cancel and Retry share request code (int) txnTime but differ in action, so
                    // they are separate PendingIntents, and each failed upload gets its own pair.
                    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, (int) txnTime, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(0, context.getString(R.string.CANCEL), cancelPendingIntent);

                    Intent retryIntent = new Intent(context, FileUploadNotificationReciever.class);
                    retryIntent.setAction("RETRY");
                    retryIntent.putExtra("NOTIFICATION_ID", UPLOAD_FOREGROUND_SERVICE);
                    retryIntent.putExtra("TRXN_TIME", txnTime);
                    PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, (int) txnTime, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(0, context.getString(R.string.RETRY), retryPendingIntent);
                    builder.setPriority(Notification.PRIORITY_MAX);
                    builder.setOngoing(true);
                    builder.setSmallIcon(android.R.drawable.stat_sys_upload_done);
                    NotificationUtility
                            .getManager(context).notify((int) txnTime, builder.build());
                }
            }

        } catch (Exception ex) {
            // Any failure while building or posting is logged, and the user gets an error toast
            // instead of a crash.
            RflxLoggerUtil.INSTANCE.logException("NotificationClickReceiver", ex);
            Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The bar's maximum is 100 and it is determinate, so 40 shows a 40% bar. A value of 100 or
     * more clears the bar and removes the notification after 10000 ms.
     */
    private void publishProgress(Integer progress, Context context) {
        if (builder != null) {
            NotificationManager mNotifyManager = NotificationUtility.getManager(context);
            if (progress < 100) {
                mNotifyManager.notify(UPLOAD_FOREGROUND_SERVICE, builder.setProgress(100, progress, false).build());
            } else {
                mNotifyManager.notify(UPLOAD_FOREGROUND_SERVICE, builder.setProgress(0, 0, false).build());
                cancelNotification(context, 10000);
            }
        }
    }
}
