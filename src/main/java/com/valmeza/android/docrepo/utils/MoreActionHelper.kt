/*
 * Builds a popup of the actions one document row allows, anchored to the given view, and runs the
 * one the user picks. configure decides the entries from the model's permission object, its
 * canEdit flag, its file flag and its status code. onAction dispatches on the chosen label. Edit,
 * new version and copy write the model into the local table before starting a screen that gets
 * only its id. deleteDocument asks the server to delete the document. On an "OK" reply it removes
 * the local row, requests deletion of the language data and posts DocumentListUpdate.
 */
package com.valmeza.android.docrepo.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.CopyDocActivity
import com.valmeza.android.docrepo.activities.DRBaseActivity
import com.valmeza.android.docrepo.activities.DocumentDetailActivity
import com.valmeza.android.docrepo.activities.DocumentUploadActivity
import com.valmeza.android.docrepo.adapters.ActionPopupAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.download.DocDownloadManager
import com.valmeza.android.docrepo.events.DocumentListUpdate
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.string.StringUtils
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Popup of the actions a list row allows, shown from the row's swipe "More" button.
 */
@Suppress("DEPRECATION")
class MoreActionHelper(private val context: Context, private val view: View, private val model: DocumentModel, private val activity: DRBaseActivity) {
    private val mTAG = MoreActionHelper::class.java.simpleName

    fun configure() {
        // The same list fills the popup and is indexed by the click position, so labels and
        // positions always line up.
        val actions = ArrayList<String>()
        val permission = model.viewPermission
        // Edit, new version and delete need read, write and delete, as on the detail screen
        val canModify = permission != null && permission.canRead() && permission.canWrite() && permission.canDelete()
        actions.add(context.getString(R.string.DETAILS))
        if (canModify && model.canEdit()) actions.add(context.getString(R.string.EDIT))
        // Worked case: a file with status "D", full read/write/delete rights, canEdit true and
        // download allowed gets Details, Edit, Copy, Download and Delete, but not New version.
        if (canModify && model.isFile && !"D".equals(model.statusCode, true))
            actions.add(context.getString(R.string.NEW_VERSION))
        // Copy depends only on the file flag and a status of "A" or "D"; permissions are not
        // checked.
        if (model.isFile && ("A" == model.statusCode || "D" == model.statusCode))
            actions.add(context.getString(R.string.COPY))
        if (model.isFile && permission != null && permission.canDownload())
            actions.add(context.getString(R.string.DOWNLOAD))
        if (canModify) actions.add(context.getString(R.string.DELETE))

        val popup = ListPopupWindow(context)
        popup.anchorView = view
        popup.setAdapter(ActionPopupAdapter(context, actions))
        // The width is 200 dp turned into pixels; at density 2.0 that is 400 px.
        popup.width = (POPUP_WIDTH_DP * context.resources.displayMetrics.density).toInt()
        popup.setBackgroundDrawable(ColorDrawable(RSPStyle.getColor(RSPColor.HEADER_COLOR)))
        popup.isModal = true
        // The popup is dismissed first so it does not stay open over the activity or dialog the
        // action opens.
        popup.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            onAction(actions[position])
        })
        popup.show()
    }

    private fun onAction(action: String) {
        // Actions are matched by their label strings, so every label added in configure must be
        // distinct for its branch to be reached.
        when (action) {
            context.getString(R.string.DETAILS) ->
                context.startActivity(DocumentDetailActivity.getStartIntent(context, model, true))
            context.getString(R.string.EDIT) -> startUpload("forEdit")
            context.getString(R.string.NEW_VERSION) -> startUpload("forNewVersion")
            context.getString(R.string.COPY) -> {
                // As in startUpload, the model goes into the table before the copy screen is
                // handed only its id.
                DRDBFactory.getInstance().documentRepoDao.insert(model)
                val intent = Intent(context, CopyDocActivity::class.java)
                intent.putExtra("FOR_COPY", true)
                intent.putExtra("DOCUMENT_ID", model.id)
                context.startActivity(intent)
            }
            context.getString(R.string.DOWNLOAD) ->
                DocDownloadManager(context).downloadFile(StringUtils.htmlEncoded(model.name), arrayListOf(model), false)
            context.getString(R.string.DELETE) ->
                DialogUtils.showDialogWithHandler(context, context.getString(R.string.DELETE),
                        context.getString(R.string.DOCUMENT_DELETE_MSG), context.getString(R.string.DELETE),
                        context.getString(R.string.CANCEL), DialogInterface.OnClickListener { _, _ -> deleteDocument() }, null, true)
        }
    }

    // The upload screen reads the model from the table and fetches the document with paramMap.
    private fun startUpload(flag: String) {
        DRDBFactory.getInstance().documentRepoDao.insert(model)
        val paramMap = HashMap<String, String>(0)
        paramMap["catId"] = "${model.catId}"
        paramMap["docId"] = "${model.id}"
        paramMap["docAccessKey"] = model.docAccessKey
        val intent = Intent(context, DocumentUploadActivity::class.java)
        // The flag key, "forEdit" or "forNewVersion", is what tells the upload screen which mode
        // to open in.
        intent.putExtra(flag, true)
        intent.putExtra("DOCUMENT_ID", model.id)
        intent.putExtra("paramMap", paramMap)
        context.startActivity(intent)
    }

    private fun deleteDocument() {
        // The service and view model are built only after deletion is confirmed.
        // ViewModelProviders.of(activity) returns the activity's existing DocDetailsViewModel if
        // there is one.
        val apiService = DRNetworkAdapter.createService(activity, DocRepoServices::class.java)
        val viewModel = ViewModelProviders.of(activity, ViewModelFactory(ApiHelper(apiService))).get(DocDetailsViewModel::class.java)
        val paramMap = HashMap<String, String>(0)
        paramMap["catId"] = "${model.catId}"
        paramMap["docId"] = "${model.id}"
        // The parent document id goes along with the document and category ids.
        paramMap["pDocId"] = "${model.pdocId}"
        paramMap["docType"] = model.docType
        viewModel.deleteDocument(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, paramMap)
                .observe(activity, Observer {
                    when (it.status) {
                        Status.LOADING -> RSPProgressDialog.show(activity)
                        Status.SUCCESS -> {
                            RSPProgressDialog.stop(activity)
                            val response = it.data
                            if (!TextUtils.isEmpty(response) && DRUtils().isJSONValid(response) == 0
                                    && "OK".equals(JSONObject(response!!).optString("status"), ignoreCase = true)) {
                                // The local row is removed only after the server reports "OK"; a
                                // failed delete leaves the table untouched.
                                DRDBFactory.getInstance().documentRepoDao.deleteDocumentModel(model.id)
                                // The language data goes with the document; its reply is not shown.
                                viewModel.deleteDocumentLangData(RSPSession.getInstance().domainId,
                                        RSPSession.getInstance().authToken, model.docAccessKey).observe(activity, Observer { })
                                Toast.makeText(activity, activity.getString(R.string.DOCUMENT_DELETE_SUCCESS), Toast.LENGTH_SHORT).show()
                                // The event is posted on the default EventBus so subscribed
                                // screens can refresh their document lists.
                                EventBus.getDefault().post(DocumentListUpdate(true))
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                            }
                        }
                        Status.ERROR -> {
                            RSPProgressDialog.stop(activity)
                            RflxLoggerUtil.e(mTAG, "${it.message}")
                            // A network error shows the raw exception message for longer, while a
                            // rejected reply shows the generic error string.
                            Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
    }

    companion object {
        private const val POPUP_WIDTH_DP = 200
    }
}
