/*
 * Sends a session update request to the document-repository service with the current domain id,
 * the auth token and an empty query map. It reports the string "OK" on success and the ART_ERROR
 * message otherwise. Success needs a non-empty body whose "status" field is exactly "OK"; an empty
 * body, any other status, a missing field or a network error all take the failure path.
 */
package com.valmeza.android.docrepo.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.threading.BaseLoader;
import com.valmeza.android.utils.threading.LoaderCallbacks;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;

public class UpdateSessionWorker extends BaseLoader<String> {

    private static final String TAG = UpdateSessionWorker.class.getSimpleName();

    /**
     * Registers no callbacks with BaseLoader.
     */
    public UpdateSessionWorker(Context context) {
        super(context, null);
    }

    public UpdateSessionWorker(Context context, LoaderCallbacks<String> callbacks) {
        super(context, callbacks);
        this.context = context;
    }

    @Override
    protected void doWork() {
        updateSession();
    }

    /**
     * Blocks on execute; it runs through doWork and, being public, can also be called directly
     * from a background thread.
     */
    @WorkerThread
    public void updateSession() {
        DocumentRepoServices service = DRNetworkAdapter.INSTANCE.createService(context,
                DocumentRepoServices.class);
        HashMap<String, String> param = new HashMap<>(0);
        try {
            final Call<String> call = service.updateSession(RSPSession
                            .getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken(), param);
            final String jsonResponse = call.execute().body();
            if (!TextUtils.isEmpty(jsonResponse)) {
                RflxLoggerUtil.INSTANCE.d(TAG, jsonResponse);
                final JSONObject jsonObject = new JSONObject(jsonResponse);
                final String status = jsonObject.getString("status");
                // Case-sensitive comparison, unlike the equalsIgnoreCase status check in
                // DocUploadPermWorker.
                if ("OK".equals(status)) {
                    updateSuccess(status);
                } else {
                    // Thrown so that a non-OK status shares the single logging and failure path in
                    // the catch block.
                    throw new Exception();
                }
            } else {
                throw new Exception();
            }
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
            updateFailed(context.getString(R.string.ART_ERROR));
        }

    }
}
