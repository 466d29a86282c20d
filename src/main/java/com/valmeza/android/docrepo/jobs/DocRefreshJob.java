/*
 * Pulls document changes from the server in a background job and applies them to the local
 * document database. StartRefresh queues a persisted job on the shared job manager. onRun calls
 * getLatestDocument only when a last-fetch time is stored under key "D117"; that method sends the
 * request synchronously, saves the returned fetch time and passes the refresh model to
 * pushUpdates. pushUpdates inserts changed items, deletes removed ones and posts a
 * DocRefreshUpdate on the default EventBus. Each run that has user data then queues a follow-up
 * job delayed by 15 seconds, so the chain keeps going while the key is stored or the run was
 * immediate.
 */
package com.valmeza.android.docrepo.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.dao.DocumentRepoDao;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.events.DocRefreshUpdate;
import com.valmeza.android.docrepo.manegers.RSPDocument;
import com.valmeza.android.docrepo.models.autorefresh.DocumentRefreshModel;
import com.valmeza.android.docrepo.models.autorefresh.DocumentRefreshResponse;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DocRefreshJob extends Job {
    private static final String TAG = DocRefreshJob.class.getSimpleName();

    /**
     * Set only by the private constructor, so jobs built through the Params constructor keep
     * false; when true, the run queues a follow-up job even if no fetch time is stored yet.
     */
    private boolean immediateRun;

    /**
     * Takes ready-made Params; immediateRun stays at its default of false on this path.
     */
    protected DocRefreshJob(Params params) {
        super(params);
    }

    private DocRefreshJob(boolean immediate) {
        this(buildParams(immediate));
        immediateRun = immediate;
    }

    /**
     * Priority 1000, persisted, and grouped by TAG so the queue runs jobs of this group one after
     * another. The delay is 0 ms when immediate and 15000 ms otherwise.
     */
    private static Params buildParams(boolean immediate) {
        Params params = new Params(1000);
        params.persist();
        params.groupBy(TAG);
        params.delayInMs(TimeUnit.SECONDS.toMillis(immediate ? 0 : 15));
        return params;
    }

    public static void StartRefresh(boolean immediate) {
        DRContext.getInstance().getJobManager().addJob(new DocRefreshJob(immediate));
    }

    private void getLatestDocument() {
        Context context = DRContext.getAppContext();
        DocumentRepoServices handlerService = DRNetworkAdapter.INSTANCE.createService(context, DocumentRepoServices.class);
        // Without a stored navigation model the query map stays empty, and the request still goes
        // out with only the domain id and token.
        DocumentNavigatorModel documentNavigatorModel = RSPDocument.getLastNavigationModel();
        HashMap<String, String> queryParam = new HashMap<>(0);
        if (documentNavigatorModel != null) {
            if (documentNavigatorModel.isCategory()) {
                queryParam.put("catId", String.valueOf(documentNavigatorModel.getId()));
            } else {
                queryParam.put("catId", String.valueOf(documentNavigatorModel.getCatId()));
                queryParam.put("pDocId", String.valueOf(documentNavigatorModel.getId()));
            }
            // The language value always starts with "-1,"; a session code of "fr_FR" gives
            // "-1,fr_FR", and an empty code falls back to "-1,en_US".
            queryParam.put(
                    "selectedLanguage",
                    (!TextUtils.isEmpty(RSPSession.getInstance().getLangCode())) ? "-1," + RSPSession.getInstance().getLangCode() : "-1,en_US");
            // The current time is only a fallback for a missing key; onRun calls this method only
            // when "D117" exists.
            queryParam.put("lastFetchTime",
                    GlobalData.getInstance().getString("D117", String.valueOf(System.currentTimeMillis())));
        }
        try {
            // execute() blocks until the reply arrives, which holds the job's worker thread rather
            // than the UI thread.
            retrofit2.Response response = handlerService.latestDocumentList(RSPSession.getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken(), queryParam).execute();
            DocumentRefreshResponse documentRefreshResponse = (DocumentRefreshResponse) response.body();
            if (documentRefreshResponse != null) {
                // The server's fetch time is saved before updates are applied, so the next run
                // sends it as lastFetchTime and asks only for newer changes.
                setRefreshTime(documentRefreshResponse.getLastFetchTime());
                if (documentRefreshResponse.getRefreshModel() != null) pushUpdates(documentRefreshResponse.getRefreshModel());
            }
            RflxLoggerUtil.INSTANCE.d(TAG, "getLatestDocument: ");
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Runs when docMap has entries or deletions are listed, so a reply that lists only deletions
     * still removes those rows. docMap must then be present, if empty.
     */
    private void pushUpdates(DocumentRefreshModel documentRefreshModel) {
        DocumentRepoDao dao = DRDBFactory.getInstance().getDocumentRepoDao();
        if ((documentRefreshModel.getDocMap() != null && !documentRefreshModel.getDocMap().isEmpty())
                || (documentRefreshModel.getDeletedContent() != null && !documentRefreshModel.getDeletedContent().isEmpty())) {
            List<DocumentModel> updatedDocuments = new ArrayList<>(0);
            List<DocumentModel> deletedDocuments = new ArrayList<>(0);

            // Only ids that also appear in the content or dir lists are written; other map entries
            // are ignored. Every written model is inserted, but only non-file models are reported
            // as updated.
            for (String id : documentRefreshModel.getDocMap().keySet()) {
                if (documentRefreshModel.getContent().contains(id) || documentRefreshModel.getDir().contains(id)) {
                    DocumentModel documentModel = documentRefreshModel.getDocMap().get(id);
                    dao.insert(documentModel);
                    if (!documentModel.isFile()) updatedDocuments.add(documentModel);
                }
            }

            if (documentRefreshModel.getDeletedContent() != null && !documentRefreshModel.getDeletedContent().isEmpty()) {
                // The rows are read before deletion so the event can still carry the removed
                // models.
                List<DocumentModel> list = dao.getDocList(documentRefreshModel.getDeletedContent());
                if (list != null && !list.isEmpty()) deletedDocuments.addAll(list);
                dao.deleteDocList(documentRefreshModel.getDeletedContent());
            }
            DocRefreshUpdate docRefreshUpdate = new DocRefreshUpdate(updatedDocuments, deletedDocuments);
            // The event is posted even when both lists are empty, for example when the map held
            // only files.
            EventBus.getDefault().post(docRefreshUpdate);
        }
    }

    /**
     * Stores the time as a string under the same key that onRun checks and getLatestDocument
     * reads.
     */
    private void setRefreshTime(long lastFetchTime) {
        GlobalData.getInstance().setString("D117", String.valueOf(lastFetchTime));
    }

    @Override
    public void onAdded() {
        RflxLoggerUtil.INSTANCE.d(TAG, "onAdded");
    }

    @Override
    protected void onCancel() {
        RflxLoggerUtil.INSTANCE.d(TAG, "onCancel");
    }

    /**
     * A throw from onRun is not retried by the queue; further refreshes come only from the
     * follow-up job queued in onRun.
     */
    @Override
    protected boolean shouldReRunOnThrowable(final Throwable throwable) {
        return false;
    }

    @Override
    public void onRun() {
        // With no user data, nothing is fetched and no follow-up job is queued, so the refresh
        // chain stops.
        if (RSPUserData.getInstance() != null) {
            try {
                if (GlobalData.getInstance().containsKey("D117"))
                    getLatestDocument();
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.logException(TAG, e);
            } finally {
                // Schedule the next delayed refresh
                if (GlobalData.getInstance().containsKey("D117") || immediateRun) {
                    // The follow-up job is always non-immediate, so it waits 15 seconds before
                    // running.
                    DRContext.getInstance().getJobManager().addJob(new DocRefreshJob(false));
                }
            }
        }
    }
}
