package com.valmeza.android.docrepo.workers

import android.content.Context

import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.BaseLoader
import com.valmeza.android.utils.threading.LoaderCallbacks

class DocDataDeleteWorker constructor(context: Context, callbacks: LoaderCallbacks<Boolean>?) :
        BaseLoader<Boolean>(context, callbacks) {
    val TAG = "DocDataDeleteWorker"
    override fun doWork() {
        val db = DRDBFactory.getInstance();
        try {
            db.deleteData();
            // Success is reported only if the delete does not throw. On failure the exception is
            // logged and the failure is sent.
            updateSuccess(true);
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception);
            updateFailed(exception.message);
        }
    }
}
