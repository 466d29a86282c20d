/*
 * Runs post-login setup on a background thread and then routes the app from the main thread.
 * onPreExecute shows progress through the LoginView. doInBackground initializes the document
 * repository manager, loads execution level, user profile and the string bundle in that order,
 * then updates the session. The Integer result carries the outcome to onPostExecute, which hides
 * progress and either opens the landing screen or relaunches the app.
 */
package com.valmeza.android.docrepo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.valmeza.android.account.managers.derivative.LoginTaskInterface;
import com.valmeza.android.account.managers.derivative.LoginView;
import com.valmeza.android.account.managers.models.login.ValidateResp;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.launcher.DRLoader;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.workers.ExecutionLevelWorker;
import com.valmeza.android.docrepo.workers.UpdateSessionWorker;
import com.valmeza.android.docrepo.workers.UserProfileWorker;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.stringcache.RspStringsLoader;

public class DocLoginTask extends AsyncTask<String, Void, Integer> implements LoginTaskInterface {

    private LoginView loginView;
    private ValidateResp mValidateResp;
    private String TAG = "DocLoginTask";
    /**
     * The view is kept so the main-thread callbacks can show progress before the work and hide it
     * afterwards.
     */
    public DocLoginTask(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Only 0 for success or -1 for a thrown exception is produced here.
        int responseCode = 0;
        Context mContext = DRContext.getAppContext();
        // Steps run in order and the first exception skips the rest; work already done by earlier
        // steps is not undone here.
        try {

            DocumentRepositoryManager.getInstance().initializeDocumentRepository(mContext);
            new ExecutionLevelWorker(mContext).load();
            new UserProfileWorker(mContext).load();
            new RspStringsLoader().fetchResourceBundle(mContext);
        }catch (Exception exception) {
            RflxLoggerUtil.INSTANCE.logException(TAG,exception);
            responseCode = -1;
            return responseCode;
        }
        // Reached only after all four loads succeed; because it sits outside the try, an exception
        // here is not turned into -1.
        new UpdateSessionWorker(mContext).updateSession();
        RflxLoggerUtil.INSTANCE.d(TAG,"Login Successful");
        return responseCode;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Progress is hidden before branching, so the dialog closes on every outcome. A -1 result
        // clears session data and launches again.
        loginView.hideProgress();
        Context mContext = DRContext.getAppContext();
        switch (integer) {
            case 0:
                new DRLoader().goToLanding(mContext,new Bundle());
                break;
            case -1:
                RSPSession.getInstance().clearSessionData();
                new DRLoader().launchAgain(mContext);
                break;
            // Any other code relaunches without clearing the session.
            default:
                new DRLoader().launchAgain(mContext);

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loginView.showProgress();
    }

    /**
     * Returns this so the call can be chained into executeOnExecutor.
     */
    @Override
    public LoginTaskInterface setValidateResp(ValidateResp validateResp) {
        mValidateResp = validateResp;
        return this;
    }

    /**
     * Uses the shared thread pool instead of AsyncTask's default serial executor, so this task
     * does not wait behind other AsyncTasks.
     */
    @Override
    public void executeOnExecutor(String... strings) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strings);
    }
}
