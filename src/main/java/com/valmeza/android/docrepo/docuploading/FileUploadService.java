/*
 * Runs the document upload queue as a foreground IntentService. startUpload sends ACTION_START
 * through startForegroundService. onStartCommand then posts the foreground notification on the
 * main thread before the superclass passes the intent to onHandleIntent on its worker thread.
 * There startUploading keeps taking the oldest row with status -1 and runs a DocUploadJob on its
 * txnTime until no such row is left. addFileUpload starts the service from the UI thread only when
 * it is not already running.
 */
package com.valmeza.android.docrepo.docuploading;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.filemanager.download.NotificationUtility;
import com.valmeza.android.utils.threading.ExecutorTask;
import com.valmeza.android.utils.threading.WorkerTask;

public class FileUploadService extends IntentService {
	/**
	 * Must equal the receiver's id -112 so progress broadcasts update this foreground notification;
	 * negative so it cannot match a download row id, which per-file download notifications use.
	 */
	private int FOREGROUND_SERVICE = -112;
	public static final String ACTION_START = "ACTION_START";
	public static final String ACTION_CANCEL = "ACTION_CANCEL";
	private Notification.Builder builder;

	public FileUploadService() {
		super(FileUploadService.class.getSimpleName());
	}

	/**
	 * If the service is already running, nothing is started, and rows queued meanwhile are picked
	 * up by its loop, which recounts on every pass.
	 */
	public static void addFileUpload(final Context context) {
		WorkerTask.getTaskWorker().execute(new ExecutorTask<Boolean, Void>(null, true) {
			@Override
			protected Boolean doWork(Void input) {
				try {
					return true;
				} catch (Exception e) {
					return false;
				}

			}

			@Override
			protected void postOnUiThread(Void input, Boolean result) {
				if (!AndroidUtils.isServiceRunning(context, FileUploadService.class)) {
					FileUploadService.startUpload(context);
				}
				Toast.makeText(context, context.getString(R.string.UPLOAD), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void createNotification() {
		builder = NotificationUtility.getSimpleNotificationBuilder(FileUploadService.this, "mywork.android.download")
				.setContentTitle(getString(R.string.UPLOAD))
				.setContentText(getString(R.string.UPLOAD))
				.setOngoing(false)
				.setTicker(getString(R.string.UPLOAD))
				.setSmallIcon(android.R.drawable.stat_sys_upload);
	}

	public static void startUpload(Context context) {
		Intent startIntent = new Intent(context, FileUploadService.class);
		startIntent.setAction(FileUploadService.ACTION_START);
		ContextCompat.startForegroundService(context, startIntent);
	}

	private void startUploading() {
		// The count is checked again on every pass and the loop ends only when no row has status
		// -1, so each job must move its row off -1 or remove it, or the same row runs again.
		while (DRDBFactory.getInstance().getDocumentUploadDao().getUploadCount(-1) > 0) {
			DocumentUploadModel docModel = DRDBFactory.getInstance().getDocumentUploadDao().getUploadModelsByTxnTime(-1);
			if (docModel != null) {
				new DocUploadJob().runMethod(docModel.getTxnTime());
			}
		}
	}

	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		if (intent != null) {
			// A null action becomes "", because a switch on a null String throws
			// NullPointerException.
			final String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
			switch (action) {
				case ACTION_START: {
					startUploading();
				}
			}
		}
	}

	@Override
	public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
			switch (action) {
				// startForeground must follow startForegroundService promptly, so it runs here on
				// the main thread before super.onStartCommand queues the intent for
				// onHandleIntent.
				case ACTION_START:
					createNotification();
					startForeground(FOREGROUND_SERVICE, builder.build());

					break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
