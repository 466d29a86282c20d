/*
 * Opens a document preview only after the server confirms that the preview limit has not been
 * reached, and sets up the WebView used for previews. Both openPreview overloads store the chosen
 * model, and optionally its list, in fields and then call isMaxPreviewReached. That method starts
 * an asynchronous Retrofit call behind a progress dialog, and its callback reads the fields to
 * start DocPreviewActivity. The fields are read when the reply arrives, not when the call starts,
 * so the values present at that time are the ones sent.
 */
package com.valmeza.android.docrepo.manegers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.DocPreviewActivity;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.models.MaxPreviewResponse;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.utils.dialogs.RSPProgressDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocPreviewManager {
    private Context context;
    private DocumentModel model;
    private ArrayList<DocumentModel> modelArrayList;

    public DocPreviewManager(Context context) {
        this.context = context;
    }

    /**
     * Possible outcomes: status "OK" with response false opens the preview; status "OK" with
     * response true or null shows the max-size toast; a missing body or any other status shows the
     * generic error. For example, {status "OK", response true} gives the max-size toast.
     */
    private void isMaxPreviewReached() {
        RSPProgressDialog.INSTANCE.show(context);
        DocumentRepoServices documentRepoServices =
                DRNetworkAdapter.INSTANCE.createService(context, DocumentRepoServices.class);
        documentRepoServices.isMaxPreviewReached(RSPSession.getInstance().getDomainId(), RSPSession.getInstance().getAuthToken()).enqueue(new Callback<MaxPreviewResponse>() {
            @Override
            public void onResponse(Call<MaxPreviewResponse> call, Response<MaxPreviewResponse> response) {
                // The dialog is closed before any branch runs, so it never outlives the reply.
                RSPProgressDialog.INSTANCE.stop(context);
                MaxPreviewResponse maxPreviewResponse = response.body();
                if (maxPreviewResponse != null && maxPreviewResponse.getStatus() != null &&
                        maxPreviewResponse.getStatus().equals("OK") && maxPreviewResponse.getResponse() != null
                        && !maxPreviewResponse.getResponse()) {
                    Intent intent = new Intent(context, DocPreviewActivity.class);
                    intent.putExtra("MODEL", model);
                    // This is null when the single-document overload was used.
                    intent.putExtra("MODEL_ARRAY_LIST", modelArrayList);
                    context.startActivity(intent);
                } else if (maxPreviewResponse != null && maxPreviewResponse.getStatus() != null &&
                        maxPreviewResponse.getStatus().equals("OK")) {
                    Toast.makeText(context, R.string.PREVIEW_MAX_SIZE_ERROR, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MaxPreviewResponse> call, Throwable t) {
                RSPProgressDialog.INSTANCE.stop(context);
                Toast.makeText(context, context.getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Enables zoom, JavaScript, DOM storage, the app cache and a wide viewport, then clears form
     * data, SSL choices, the cache including disk files, find matches, history and focus, so each
     * preview starts without leftover state.
     */
    public void initPreviewWebView(WebView previewWeb) {
        WebSettings previewSettings = previewWeb.getSettings();
        previewSettings.setSupportZoom(true);
        previewSettings.setLoadWithOverviewMode(true);
        previewSettings.setDisplayZoomControls(true);
        previewSettings.setAppCacheEnabled(true);
        previewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        previewSettings.setLoadsImagesAutomatically(true);
        previewSettings.setBuiltInZoomControls(true);
        previewSettings.setJavaScriptEnabled(true);
        previewSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            previewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        previewWeb.clearFormData();
        previewWeb.clearSslPreferences();
        previewWeb.clearCache(true);
        previewWeb.clearMatches();
        previewWeb.clearHistory();
        previewWeb.clearFocus();
        previewSettings.setUseWideViewPort(true);
        previewWeb.setScrollbarFadingEnabled(true);
    }


    /**
     * modelArrayList is reset here, so the intent carries no list from an earlier call.
     */
    public void openPreview(DocumentModel model) {
        this.model = model;
        this.modelArrayList = null;
        isMaxPreviewReached();
    }

    /**
     * position must be a valid index into the list, or get throws before any request is made. The
     * whole list is sent with the chosen model.
     */
    public void openPreview(ArrayList<DocumentModel> modelArrayList, int position) {
        this.modelArrayList = modelArrayList;
        this.model = this.modelArrayList.get(position);
        isMaxPreviewReached();
    }
}
