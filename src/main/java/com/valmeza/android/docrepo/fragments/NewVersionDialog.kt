/*
 * Lets the user pick a photo, video, gallery item or file and uploads it as a document, optionally
 * as a new version of an existing one. newInstance fills the fields, onCreate builds the view
 * model, and onCreateDialog inflates the four picker buttons. When forNewVersion is set, onResume
 * loads the document details through getDocument if needed, then initLayout builds
 * documentResponse from them. A button click starts a picker activity, and onActivityResult stores
 * the chosen path on documentResponse before uploadData validates it and runs
 * UploadResponseWorker. documentResponse, documentDetail and dialogContext are shared by all these
 * steps, so details must be loaded before a result arrives for the upload to carry them.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DocumentDetailActivity
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.jobs.DocRefreshJob
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.validator.UploadResponseValidator
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel
import com.valmeza.android.docrepo.workers.UploadResponseWorker
import com.valmeza.android.utils.activities.DocumentBrowserActivity
import com.valmeza.android.utils.activities.ImageSelectorActivity
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.filemanager.utils.FileUtility
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPTextView

/**
 * Acts as its own click listener for the four picker buttons, so onClick tells them apart by view
 * id.
 */
public class NewVersionDialog : DialogFragment(), View.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var cameraButton: RSPTextView? = null
    private var videoButton: RSPTextView? = null
    private var galleryButton: RSPTextView? = null
    private var fileButton: RSPTextView? = null
    /**
     * Starts as the context passed to newInstance and is replaced by the hosting activity in
     * onCreateDialog; every toast, progress dialog and picker intent uses it.
     */
    private var dialogContext: Context? = null
    private var documentModel: DocumentModel? = null
    private var documentId: Long? = null
    /**
     * Built once by initLayout and then mutated by onActivityResult, which sets localFilePath,
     * before uploadData validates and sends it.
     */
    private var documentResponse: UploadDocumentResponse? = null
    private var paramMap: HashMap<String, String>? = null
    private var docViewModel: DocDetailsViewModel? = null
    /**
     * Filled by getDocument or restored in onViewStateRestored; when non-null, initLayout copies
     * its type, name, description, language, expiry and permissions into the upload.
     */
    private var documentDetail: DocumentDetailsResponse.DocumentDetail? = null
    private var forNewVersion = false

    /**
     * Needs initViewModel to have run in onCreate and paramMap to be non-null, since it is
     * force-unwrapped; the observer is bound to this fragment's lifecycle.
     */
    private fun getDocument() {
        if (docViewModel == null) {
            return
        }
        val liveData = docViewModel!!.getDocument(paramMap!!)

        liveData?.observe(this, object : Observer<Resource<DocumentDetailsResponse.DocumentDetail?>> {
            override fun onChanged(it: Resource<DocumentDetailsResponse.DocumentDetail?>?) {
                if (it == null) {
                    return
                }
                when (it.status) {
                    // Storing the data before initLayout matters, because initLayout reads
                    // documentDetail to pick its branch; initLayout then shows its own progress
                    // dialog again.
                    Status.SUCCESS -> {
                        this@NewVersionDialog.documentDetail = it.data
                        RSPProgressDialog.stop(dialogContext!!)
                        initLayout()

                    }
                    Status.ERROR -> {
                        RSPProgressDialog.stop(dialogContext!!)
                        Toast.makeText(
                            dialogContext!!,
                            dialogContext?.getString(R.string.ART_ERROR),
                            Toast.LENGTH_SHORT
                        ).show()
                        RflxLoggerUtil.e(TAG, it.message.toString())
                    }
                    // LOADING only shows the spinner, and SUCCESS or ERROR stop it.
                    Status.LOADING -> {
                        RSPProgressDialog.show(dialogContext!!)
                    }
                }
            }
        })
    }


    /**
     * The non-forced variant keeps an existing documentResponse, so each onResume does not rebuild
     * it and wipe the localFilePath chosen earlier.
     */
    private fun initLayout() {
        initLayout(false)
    }

    private fun initLayout(force: Boolean) {
        if (!force && documentResponse != null) {
            return
        }
        RSPProgressDialog.show(dialogContext!!)
        // The result arrives in a callback; a null navigation model leaves documentResponse
        // unchanged and only stops the progress dialog.
        RSPDocument.getLastNavigationModel(object : RSPDocument.CallBack<DocumentNavigatorModel> {
            override fun onResult(docNavModel: DocumentNavigatorModel?) {
                if (docNavModel == null) {
                    RSPProgressDialog.stop(dialogContext!!)
                    return
                }
                // With details present, the upload takes the document's type and metadata, and
                // setupModel is assumed non-null.
                if (this@NewVersionDialog.documentDetail != null) {
                    documentResponse = UploadDocumentResponse.createInstance(
                        docNavModel.name, this@NewVersionDialog.documentDetail!!.setupModel!!.type,
                        false, forNewVersion
                    )
                    documentResponse?.fileName =
                        this@NewVersionDialog.documentDetail!!.setupModel!!.name
                    documentResponse?.fileDesc =
                        this@NewVersionDialog.documentDetail!!.setupModel!!.desc
                    documentResponse?.setLanguageConfig(
                        this@NewVersionDialog.documentDetail!!.setupModel!!.docLangCode)
                    documentResponse?.expiryDate =
                        this@NewVersionDialog.documentDetail!!.setupModel!!.getFormattedExpiryDate();
                    // Only non-null permission entries are kept, and each one first gets its
                    // assignedPermission set from its own view permission.
                    if (this@NewVersionDialog.documentDetail!!.permissionHashMap != null && !this@NewVersionDialog.documentDetail!!.permissionHashMap.isEmpty()) {
                        val finalPermList: ArrayList<DocumentPermission> = ArrayList(0)


                        for (permModel in this@NewVersionDialog.documentDetail!!.permissionHashMap.keys) {
                            val documentPermission =
                                this@NewVersionDialog.documentDetail!!.permissionHashMap[permModel]
                            if (documentPermission != null) {
                                documentPermission.assignedPermission =
                                    documentPermission.getViewPermission()
                                finalPermList.add(documentPermission)
                            }
                        }
                        documentResponse?.setPermArray(finalPermList)
                    }

                } else {
                    documentResponse = UploadDocumentResponse.createInstance(
                        docNavModel.name,
                        "F",
                        false,
                        forNewVersion
                    )

                    documentResponse?.setLanguageConfig(RSPSession.getInstance().langCode)
                    //setting the expiry date
                    try {
                        // A failure while reading the configured expiry date is logged and
                        // ignored, so the upload is still built without it.
                        documentResponse?.setExpiryDate(DocumentRepositoryManager.getInstance().expiryDate)
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }

                    // Name and description are copied only when the stored model is marked for
                    // copy.
                    if (documentModel != null && documentModel!!.isForCopy) {
                        documentResponse?.setForCopy(true)
                        documentResponse?.fileName = documentModel!!.name
                        documentResponse?.fileDesc = documentModel!!.description
                    }
                }
                if (documentModel != null) {
                    documentResponse?.docId = documentModel!!.id
                }
                //expiry is enabled only when an expiry value is configured
                documentResponse?.setExpiryEnable(DocumentRepositoryManager.getInstance().getExpiryValue() > 0)
                RSPProgressDialog.stop(dialogContext!!)
            }
        })
    }

    /**
     * Any of the views may be missing; the safe calls then leave that button null and without a
     * listener.
     */
    private fun initView(view: View?) {
        cameraButton = view?.findViewById(R.id.camera_txt_view)
        videoButton = view?.findViewById(R.id.video_txt_view)
        galleryButton = view?.findViewById(R.id.gallery_txt_view)
        fileButton = view?.findViewById(R.id.upload_txt_view)
        cameraButton?.setOnClickListener(this)
        videoButton?.setOnClickListener(this)
        galleryButton?.setOnClickListener(this)
        fileButton?.setOnClickListener(this)
    }

    /**
     * The factory wires the network service into the view model; requires an attached context
     * because of context!!.
     */
    private fun initViewModel() {
        val services = DRNetworkAdapter.createService(context!!, DocRepoServices::class.java)
        docViewModel = ViewModelProviders.of(this, ViewModelFactory(ApiHelper(services)))
            .get(DocDetailsViewModel::class.java)
    }

    /**
     * The validator returns an empty string for an acceptable response and a message otherwise;
     * that message is shown as a toast and the upload is skipped.
     */
    private fun isResponseValid(): Boolean {
        val dp = UploadResponseValidator(dialogContext!!)
        val response = dp.validateResponse(documentResponse)
        if (!TextUtils.isEmpty(response)) {
            Toast.makeText(dialogContext!!, response, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun showMessage(message: String) {
        Toast.makeText(dialogContext!!, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stops early if validation fails, so the progress dialog is shown only for a real upload
     * attempt.
     */
    private fun uploadData() {
        val validResponse = isResponseValid()
        if (!validResponse) return
        RSPProgressDialog.show(dialogContext!!)
        val loader = UploadResponseWorker(
            dialogContext!!, documentResponse, documentDetail, forNewVersion,
            object :
                LoaderCallbacks<String> {
                // Falls back to the generic ART_ERROR string when the loader error has no message.
                override fun onFail(error: LoaderError) {
                    RSPProgressDialog.stop(dialogContext!!)
                    var errMsg: String?
                    if (!TextUtils.isEmpty(error.message)) {
                        errMsg = error.message
                    } else {
                        errMsg = dialogContext!!.getString(R.string.ART_ERROR)
                    }
                    showMessage(errMsg!!)
                }

                // On success, it stops the spinner, starts a refresh through DocRefreshJob, shows
                // the server's reply, and closes the dialog.
                override fun onSuccess(resp: String) {
                    RSPProgressDialog.stop(dialogContext!!)
                    DocRefreshJob.StartRefresh(true)
                    showMessage(resp)
                    dismiss()
                }

            })
        // The worker reports back only through the callbacks above.
        loader.load()
    }


    companion object {
        const val TAG = "NewVersionDialog"

        /**
         * The fields are assigned directly on the instance rather than through the arguments
         * bundle, which stays empty.
         */
        fun newInstance(
            context: Context,
            documentId: Long?,
            forNewVersion: Boolean,
            paramMap: HashMap<String, String>?
        ): NewVersionDialog {
            val mDialog = NewVersionDialog()
            val args = Bundle()
            mDialog.dialogContext = context
            mDialog.documentId = documentId
            mDialog.paramMap = paramMap
            mDialog.forNewVersion = forNewVersion
            // The document model is read from the local database on the calling thread, and its
            // copy flag is reset to false.
            if (mDialog.documentId != null) {
                mDialog.documentModel =
                    DRDBFactory.getInstance().documentRepoDao.getDocumentModel(mDialog.documentId!!)
                if (mDialog.documentModel != null)
                    mDialog.documentModel?.setForCopy(false)
            }
            mDialog.arguments = args
            return mDialog
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing result intent dismisses the whole dialog.
        if (resultCode == Activity.RESULT_OK && data != null) {
            var path: String? = null
            when (requestCode) {
                // Request code 66 is used by the camera, video and gallery pickers; only the first
                // entry of their "outputList" becomes the upload path.
                66 -> {
                    val paths =
                        data.getSerializableExtra("outputList") as ArrayList<String>
                    if (!paths.isEmpty()) {
                        path = paths[0]
                        documentResponse?.localFilePath = path
                    }
                }

                // Request code 3300 comes from the file browser started in onClick.
                3300 -> {
                    // On Android 10 and above, the path comes from FileUtility with a size limit;
                    // below it, it is the first entry of the browser's list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The limit defaults to 1 MiB, 1,048,576 bytes; a stored "D12117" of 5
                        // gives 5 × 1024 × 1024 = 5,242,880 bytes.
                        var size = (1 * 1024 * 1024).toLong()
                        if (GlobalData.getInstance().getInt("D12117") != 0)
                            size =
                                (GlobalData.getInstance().getInt("D12117") * 1024 * 1024).toLong()
                        path =
                            FileUtility.getValidFilePath(dialogContext!!, data, size)
                    } else {
                        val paths = DocumentBrowserActivity.getFileList(data);
                        if (paths != null && paths.isNotEmpty()) path = paths?.get(0)
                    }
                    // A path is stored only when it is non-empty and DocumentRepositoryManager
                    // allows it; otherwise localFilePath keeps its earlier value.
                    if (path != null && path.isNotEmpty() && DocumentRepositoryManager.getInstance()
                            .isAllowed(dialogContext!!, path)
                    ) {
                        documentResponse?.localFilePath = path
                    }
                }

                else -> return
            }
            // Both known request codes reach this call whether or not a path was stored, so the
            // validator decides whether anything is sent.
            uploadData()
        } else {
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.camera_txt_view -> {
                // Camera and gallery build the same intent, and the two flags compare the clicked
                // id with the camera id: both are true here.
                val intent = ImageSelectorActivity.start(
                    (dialogContext as DocumentDetailActivity),
                    1,
                    2,
                    v?.id == R.id.camera_txt_view,
                    true,
                    false,
                    v?.id == R.id.camera_txt_view
                )
                startActivityForResult(intent, 66)
            }
            R.id.video_txt_view -> {
                // Same size rule as the file browser: 1 MiB unless "D12117" holds a non-zero
                // number of megabytes.
                var maxSize = (1 * 1024 * 1024).toLong()
                if (GlobalData.getInstance().getInt("D12117") != 0)
                    maxSize = (GlobalData.getInstance()
                        .getInt("D12117") * 1024 * 1024).toLong()
                val fileuri = ""
                val intent = ImageSelectorActivity.startForVideo(
                    dialogContext as DocumentDetailActivity,
                    maxSize,
                    fileuri
                )
                startActivityForResult(intent, 66)

            }
            R.id.gallery_txt_view -> {
                // Here both id checks are false, which is the only difference from the camera
                // intent.
                val intent = ImageSelectorActivity.start(
                    (dialogContext as DocumentDetailActivity), 1,
                    2,
                    v?.id == R.id.camera_txt_view,
                    true,
                    false,
                    v?.id == R.id.camera_txt_view
                )
                startActivityForResult(intent, 66)
            }
            R.id.upload_txt_view -> {

                // The size limit passed to the browser uses the same rule as the video picker and
                // onActivityResult.
                var size = (1 * 1024 * 1024).toLong()
                if (GlobalData.getInstance().getInt("D12117") != 0)
                    size =
                        (GlobalData.getInstance().getInt("D12117") * 1024 * 1024).toLong()
                val listFiles = java.util.ArrayList<String>(0)
                val intent =
                    DocumentBrowserActivity.getFileBrowserIntent(dialogContext!!, listFiles, size)
                startActivityForResult(intent, 3300)
            }
            else -> {
            }
        }
    }

    /**
     * initViewModel runs here, before onResume can call getDocument, so the view model exists by
     * then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the fields set in newInstance (ids, paramMap,
        // forNewVersion) across configuration changes, because none of them are stored in the
        // arguments bundle.
        retainInstance = true
        setStyle(STYLE_NO_TITLE, 0)
        initViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The activity replaces the context passed to newInstance whenever the fragment is
        // attached.
        activity?.let { dialogContext = it }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_new_version_layout, null)
        initView(view)
        // Both buttons have empty labels and no listeners; the picker buttons in the inflated view
        // drive every action.
        mDialog = AlertDialog.Builder(activity!!, R.style.DialogStyleRoundedCorner)
            .setView(view)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()
        return mDialog!!
    }

    override fun onResume() {
        super.onResume()
        // Only new-version dialogs prepare documentResponse here; already loaded or restored
        // details skip the network fetch.
        if (forNewVersion) {
            if (documentDetail != null) {
                initLayout()
            } else {
                getDocument()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // documentDetail is saved as a Serializable, so it survives even when the fragment
        // instance is recreated.
        outState.putSerializable("documentDetail", documentDetail)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restoring before onResume lets onResume see the details and call initLayout directly.
        val serializable = savedInstanceState?.getSerializable("documentDetail")
        if (serializable != null) {
            documentDetail =
                serializable as DocumentDetailsResponse.DocumentDetail

        }
    }
}
