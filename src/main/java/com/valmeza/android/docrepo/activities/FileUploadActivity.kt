/*
 * Collects one file and its details from the user and sends them to the document repository as an
 * upload. On create, the screen reads the launch extras and starts the picker they name. At the
 * same time it builds an UploadDocumentResponse for the last browsed location, then fetches
 * permissions for it before binding the form views. From then on the picker result, the text
 * watchers, the language spinner, the expiry checkbox and the date picker all write into that one
 * response object. Saving validates it and passes it to UploadResponseWorker, then finishes the
 * screen on success.
 */
package com.valmeza.android.docrepo.activities

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.CompoundButtonCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.LanguageSpinnerAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.jobs.DocRefreshJob
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.DRViewUtils
import com.valmeza.android.docrepo.validator.UploadResponseValidator
import com.valmeza.android.docrepo.workers.DocUploadPermWorker
import com.valmeza.android.docrepo.workers.UploadResponseWorker
import com.valmeza.android.utils.activities.DocumentBrowserActivity
import com.valmeza.android.utils.activities.ImageSelectorActivity
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.dialogs.RflxDatePicker
import com.valmeza.android.utils.filemanager.utils.FileUtility
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Screen for adding a document, and the click listener for its save, back, expiry-date and
 * expiry-checkbox views.
 */
class FileUploadActivity : DRBaseActivity(), View.OnClickListener {

    /**
     * The upload payload that the form edits. It stays null until getLastNavigationModel returns a
     * model, so code that uses the `!!` operator on it assumes that callback has already run.
     */
    private var documentResponse: UploadDocumentResponse? = null
    /**
     * Loaded from the local DAO when a DOCUMENT_ID extra is present, and flagged with the copy
     * mode.
     */
    private var documentModel: DocumentModel? = null
    /**
     * Which picker to open, taken from the REQUEST_CODE extra. If that extra is absent it stays
     * null, and openRequestedModule then launches nothing.
     */
    var reqCode: Int? = null
    private var saveBtn: RSPTextView? = null
    var imagePreview: RSPImageView? = null
    var previewName: RSPTextView? = null
    var fileDescTxt: RSPEditText? = null
    var fileNameTxt: RSPEditText? = null
    var expireDateTxt: RSPTextView? = null
    var langSpinner: Spinner? = null

    /**
     * Both flags depend only on whether their extra is present; the extra's value is never read.
     */
    private var forNewVersion = false
    private var forCopy = false

    /**
     * Category nodes send treeId, lvlIdx and catId to "retrievePermission"; document nodes send
     * docId and catId to "getDocumentPermission". The form is built only after this call returns,
     * because initView runs inside the callbacks.
     */
    private fun fetchInitialData(model: DocumentNavigatorModel) {
        val metaInfoParams = HashMap<String, String>(0)
        var fetchMetaInfoType: String
        var endpoint: String
        RSPProgressDialog.show(this)
        if (model.isCategory) {
            metaInfoParams["treeId"] = model.treeId.toString()
            metaInfoParams["lvlIdx"] = model.lvlIdx.toString()
            metaInfoParams["catId"] = model.id.toString()
            fetchMetaInfoType = "category"
            endpoint = "retrievePermission"
        } else {
            metaInfoParams["docId"] = model.id.toString()
            metaInfoParams["catId"] = model.catId.toString()
            fetchMetaInfoType = "document"
            endpoint = "getDocumentPermission"
        }
        DocUploadPermWorker(this,
                object : LoaderCallbacks<DocUploadPermWorker.WorkerData> {
                    // On failure the form is still built, so the user can keep going after the
                    // toast.
                    override fun onFail(error: LoaderError?) {
                        Toast.makeText(this@FileUploadActivity, error?.message, Toast.LENGTH_SHORT).show()
                        RSPProgressDialog.stop(this@FileUploadActivity)
                        initView()
                    }

                    override fun onSuccess(data: DocUploadPermWorker.WorkerData?) {
                        // initView runs only when the worker returns non-null data.
                        data?.let {
                            initView()
                            RSPProgressDialog.stop(this@FileUploadActivity)
                        }
                    }
                }).withFetchProfileParam(fetchMetaInfoType, endpoint, metaInfoParams).load()
    }


    /**
     * Must run before openRequestedModule in onCreate, because that method reads the reqCode set
     * here.
     */
    private fun getData() {

        if (intent.hasExtra("REQUEST_CODE")) {
            reqCode = intent.getIntExtra("REQUEST_CODE", -1)
        }
        if (intent.hasExtra("FOR_NEW_VERSION")) {
            forNewVersion = true
        }
        if (intent.hasExtra("forCopy")) {
            forCopy = true
        }
        if (intent.hasExtra("DOCUMENT_ID")) {
            // If the extra holds no long value, -1 is passed to the DAO lookup.
            val document_id = intent.getLongExtra("DOCUMENT_ID", -1)
            val dao = DRDBFactory.getInstance().documentRepoDao
            documentModel = dao.getDocumentModel(document_id)
            documentModel?.isForCopy = forCopy

        }

        initDocUploadResponse()
    }

    /**
     * Works asynchronously. If there is no last navigation model, the dialog closes and no
     * response or form view is created.
     */
    private fun initDocUploadResponse() {
        RSPProgressDialog.show(this)

        RSPDocument.getLastNavigationModel(object : RSPDocument.CallBack<DocumentNavigatorModel> {
            override fun onResult(lastNavigationModel: DocumentNavigatorModel?) {
                if (lastNavigationModel == null) {
                    RSPProgressDialog.stop(this@FileUploadActivity)
                    return
                }

                // The response is named after the last browsed node, so the upload goes into the
                // current location.
                documentResponse = UploadDocumentResponse.createInstance(lastNavigationModel.name, "F", false, false)
                documentResponse?.setLanguageConfig(RSPSession.getInstance().langCode)
                try {
                    // A failure to read the default expiry date is only logged, so the date field
                    // starts empty.
                    documentResponse?.expiryDate = DocumentRepositoryManager.getInstance().expiryDate
                } catch (e:Exception){
                    RflxLoggerUtil.logException(TAG,e)
                }
                // Expiry starts enabled only when the manager's expiryValue is positive. For
                // example, 0 gives a disabled expiry, and 30 gives an enabled one.
                documentResponse?.isExpiryEnable = DocumentRepositoryManager.getInstance().expiryValue > 0

                //fetch meta data
                fetchInitialData(lastNavigationModel)
                RSPProgressDialog.stop(this@FileUploadActivity)

            }

        })
    }

    /**
     * The back button shows a delete icon, and clicking it finishes the screen without saving.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        saveBtn = findViewById(R.id.tvUtilityBtn4)
        saveBtn?.visibility = View.VISIBLE
        saveBtn?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_large))
            setText(R.string.SAVE)
            setOnClickListener(this@FileUploadActivity)
        }
        val backbutton = toolbar.findViewById<View>(R.id.ib_back_navigation) as RSPImageButton
        backbutton.visibility = View.VISIBLE
        backbutton.setOnClickListener(this)
        backbutton.setImageResource(R.drawable.ic_action_delete)

        title = getString(R.string.ADD_DOC)
    }

    /**
     * Binds every form view and wires its listener to documentResponse. It must not run before
     * documentResponse exists, because the checkbox state uses the `!!` operator on it.
     */
    private fun initView() {
        initToolbar()
        imagePreview = findViewById(R.id.preview_file)
        previewName = findViewById(R.id.preview_name)
        fileDescTxt = findViewById(R.id.file_description)
        setFileDesc()
        fileNameTxt = findViewById(R.id.file_name)
        setFileName()
        langSpinner = findViewById(R.id.lang_spinner)
        setLangSpinner()
        expireDateTxt = findViewById(R.id.expiryDateEt)
        expireDateTxt?.isClickable = true
        expireDateTxt?.setOnClickListener(this)
        val checkBox = findViewById<CheckBox>(R.id.expiryDateCh)
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR)))
        // Shows the default expiry date only when one was loaded; otherwise the layout's text
        // stays.
        if (!TextUtils.isEmpty(documentResponse?.expiryDate)) {
            expireDateTxt?.text = documentResponse?.expiryDate
        }
        checkBox?.apply {
            isChecked = documentResponse!!.isExpiryEnable

            setOnClickListener(this@FileUploadActivity)
        }
    }

    /**
     * The validator returns a message for the first problem it finds, or an empty one when the
     * response can be uploaded. Any non-empty message is shown and blocks the upload.
     */
    private fun isResponseValid(): Boolean {
        var isValidResponse = true
        val msg = UploadResponseValidator(this).validateResponse(documentResponse)
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            isValidResponse = false
        }
        return isValidResponse
    }

    /**
     * The selectable window runs from today plus expiryValue days to today plus ten years. With
     * expiryValue 30, the earliest pick is 30 days from now.
     */
    private fun onDateRequest() {
        val lowDate = Calendar.getInstance()
        lowDate.add(Calendar.DAY_OF_MONTH, DocumentRepositoryManager.getInstance().expiryValue)
        val maxDate = Calendar.getInstance()
        maxDate.add(Calendar.YEAR, 10)
        var defaultDate: Date = lowDate.time

        // A stored date that cannot be parsed, or that falls outside the window, is logged and
        // replaced by the earliest allowed date. The picker therefore always opens on a date
        // inside the range.
        defaultDate = if (!TextUtils.isEmpty(documentResponse!!.expiryDate)) {
            try {
                val tempDate = DocumentRepositoryManager.getInstance().simpleDateFormat.parse(documentResponse?.expiryDate!!)
                if (tempDate.before(lowDate.time) || tempDate.after(maxDate.time)) {
                    throw Exception("Selected Date is not in min and max range")
                }
                tempDate
            } catch (e: Exception) {
                RflxLoggerUtil.logException(TAG,e)
                lowDate.time
            }
        } else lowDate.time

        try {
            RflxDatePicker.newInstance().setSingleMode().hideToday().withSelectedInRange(defaultDate, defaultDate).inRange(lowDate.time, maxDate.time).listenOn(
                    object : RflxDatePicker.OnDateSetListener {
                        override fun onDateSelected(fromDate: Date, toDate: Date) {
                            // Both fromDate and toDate come back in single mode; only fromDate is
                            // formatted and kept.
                            documentResponse!!.expiryDate = DocumentRepositoryManager.getInstance().simpleDateFormat.format(fromDate)
                            expireDateTxt?.apply {
                                text = documentResponse!!.expiryDate
                            }
                        }
                    }
            ).show(supportFragmentManager)
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG,e)
        }

    }

    /**
     * Each request code maps to one launcher. The file browser gets its own code back, while
     * camera, gallery and video all use 66, which onActivityResult handles as a single case.
     */
    private fun openRequestedModule(moduleRequested: Int?) {
        if (FILE_ATTACHMENT_REQUEST == moduleRequested) {
            // The size limit is the D12117 setting multiplied by 1048576, or 1048576 itself when
            // the setting is 0. For example, a setting of 5 gives 5242880.
            startActivityForResult(DocumentBrowserActivity.getFileBrowserIntent(this,
                    ArrayList(), if(GlobalData.getInstance().getInt("D12117") != 0)  (GlobalData.getInstance().getInt("D12117") * 1048576L) else 1048576L), FILE_ATTACHMENT_REQUEST)

        } else if ((CAMERA_ATTACHMENT_REQUEST == moduleRequested) || (GALLERY_ATTACHMENT_REQUEST == moduleRequested)) {
            startActivityForResult(
                    ImageSelectorActivity.start(this, 1, 2, moduleRequested == CAMERA_ATTACHMENT_REQUEST, true, false
                            , moduleRequested == CAMERA_ATTACHMENT_REQUEST), 66)

        } else if (VIDEO_ATTACHMENT_REQUEST == moduleRequested) {

            // Uses the same limit rule as the file browser: 1048576 times the D12117 setting, or
            // 1048576 when it is 0.
            var videoSize : Long = 1048576
            if(GlobalData.getInstance().getInt("D12117") != 0){
                videoSize = (GlobalData.getInstance().getInt("D12117") * 1048576).toLong()
            }

            val intent = ImageSelectorActivity.startForVideo(this,videoSize,"")
            startActivityForResult(intent,66)
        }

    }



    /**
     * Every edit copies the full text into fileDesc, so the response always matches what is on
     * screen.
     */
    private fun setFileDesc() {
        fileDescTxt?.let {
            it.setLines(6)
        }
        fileDescTxt?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val fileDesc = editable!!.toString()
                documentResponse?.fileDesc = fileDesc

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })
    }

    /**
     * A single-line text field whose Done action closes the keyboard. Every edit is copied into
     * fileName.
     */
    private fun setFileName() {
        fileNameTxt?.let {
            it.setLines(1)
            it.inputType = InputType.TYPE_CLASS_TEXT
            it.imeOptions = EditorInfo.IME_ACTION_DONE
        }
        fileNameTxt?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val fileName = editable!!.toString()
                documentResponse?.fileName = fileName

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }


        })
    }



    /**
     * Reads the language list from GlobalData. When the list is empty, no adapter is set and
     * langCode keeps the value from setLanguageConfig.
     */
    private fun setLangSpinner() {

        val languageResponse: ArrayList<DocumentLanguage> = GlobalData.getInstance().get("D101", object : TypeToken<ArrayList<DocumentLanguage>>() {}.type)
        if (!languageResponse.isEmpty()) {
            val spinnerAdapter = LanguageSpinnerAdapter(languageResponse)
            langSpinner?.let {
                it.adapter = spinnerAdapter
            }
            langSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The spinner position is used directly as an index into languageResponse, so
                    // the adapter must keep the list's order.
                    documentResponse?.langCode = languageResponse[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        }
    }

    /**
     * Only "jpg", "png" and "mov" get a Glide preview of the local file, with the type icon as
     * placeholder and error image. The match is case-sensitive, so "JPG" shows just the icon. A
     * null type leaves the preview unchanged.
     */
    private fun setPreviewImage(fileType: String?) {
        val image_extensions = arrayListOf<String>("jpg", "png", "mov")

        if (fileType != null && image_extensions.contains(fileType)) {
            val requestOptions = RequestOptions()
                    .placeholder(DRUtils().setDocumentIcons(fileType))
                    .error(DRUtils().setDocumentIcons(fileType))
            Glide.with(this).load(documentResponse?.localFilePath).apply(requestOptions).into(imagePreview!!)
        } else if (fileType != null) imagePreview?.let {
            it.setImageResource(DRUtils().setDocumentIcons(fileType))
        }
    }

    private fun showMessage(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The displayed name is the text after the last "Camera/" for video requests, or after the
     * last "attachments/" otherwise. substringAfterLast returns the whole path when the marker is
     * missing. For example, ".../attachments/report.pdf" gives "report.pdf", and the type "pdf".
     */
    private fun updateUI() {

        val lastIndexofSlash = when {
            VIDEO_ATTACHMENT_REQUEST == reqCode -> {
                documentResponse?.localFilePath?.substringAfterLast("Camera/")
            }
            else -> {
                documentResponse?.localFilePath?.substringAfterLast("attachments/")
            }
        }

        previewName?.let {
            it.text = lastIndexofSlash
        }

        val fileType = lastIndexofSlash?.substringAfterLast(".")
        setPreviewImage(fileType)
    }

    /**
     * The four attachment codes are compared against the REQUEST_CODE extra.
     * FILE_ATTACHMENT_REQUEST is also the result code for the file browser.
     */
    companion object {
        const val FILE_ATTACHMENT_REQUEST = 3300
        const val CAMERA_ATTACHMENT_REQUEST = 1100
        const val GALLERY_ATTACHMENT_REQUEST = 2200
        const val VIDEO_ATTACHMENT_REQUEST = 4400
        const val TAG = "FileUploadActivity"
    }


    /**
     * Any cancelled result, or one with no data, closes the screen, since this screen exists only
     * to upload a picked file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            var items: String? = null
            when (requestCode) {
                66 -> {
                    // The image and video selectors return their paths in "outputList"; only the
                    // first path is used. Unlike the file browser branch, this path is not checked
                    // with isAllowed.
                    val list = data.getSerializableExtra("outputList") as ArrayList<String>
                    if (!list.isEmpty()) {
                        items = list[0]
                        documentResponse?.localFilePath = items
                    }
                }

                FILE_ATTACHMENT_REQUEST -> {
                    // On SDK 28 and below, the browser's file list supplies the path. Newer
                    // versions resolve the returned data through FileUtility with the same size
                    // limit used at launch.
                    if (Build.VERSION.SDK_INT <= 28) {
                        val videolist = DocumentBrowserActivity.getFileList(data)
                        if (videolist != null && videolist.isNotEmpty())
                            items = videolist[0]
                    } else {
                        var maxAllowedSize : Long = 1048576

                        if(GlobalData.getInstance().getInt("D12117") != 0){
                            maxAllowedSize = (GlobalData.getInstance().getInt("D12117") * 1048576).toLong()
                        }
                        items = FileUtility.getValidFilePath(this,data,maxAllowedSize)
                    }
                    if (null != items && items.isNotEmpty())
                        // A path is stored only if the manager allows it; a rejected file leaves
                        // localFilePath unchanged.
                        if (DocumentRepositoryManager.getInstance().isAllowed(this, items))
                            documentResponse?.localFilePath = items
                }
            }
            // Runs for every successful result, even if no path was stored, so the preview shows
            // whatever path is current.
            updateUI()
        } else {
            finish()
        }
    }

    /**
     * Dispatches by view id; this one listener serves the toolbar, the date field and the
     * checkbox.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvUtilityBtn4 -> uploadData()
            R.id.ib_back_navigation -> finish()
            R.id.expiryDateEt -> {
                // While expiry is disabled, taps on the date field are ignored.
                if (documentResponse!!.isExpiryEnable)
                    onDateRequest()
            }
            R.id.expiryDateCh -> {
                documentResponse?.let {
                    // The checkbox toggles the flag instead of reading its checked state, so the
                    // two stay in step only because both start from isExpiryEnable in initView.
                    it.isExpiryEnable = !it.isExpiryEnable
                }
                // Dims the date field to half opacity while expiry is disabled.
                DRViewUtils().setAlpha(expireDateTxt, if (documentResponse!!.isExpiryEnable) 1f else 0.5f)
            }
        }
    }

    /**
     * Nothing is sent when validation fails; the validator's message has already been shown.
     */
    private fun uploadData() {
        if (isResponseValid()) {
            RSPProgressDialog.show(this)
            UploadResponseWorker(this, documentResponse, null, false,
                    object : LoaderCallbacks<String> {
                        override fun onFail(error: LoaderError) {
                            RSPProgressDialog.stop(this@FileUploadActivity)
                            // Falls back to ART_ERROR when the worker gives no message. The screen
                            // stays open so the user can retry.
                            val msg: String = if (!TextUtils.isEmpty(error.message)) error.message!! else getString(R.string.ART_ERROR)
                            showMessage(msg)
                        }

                        override fun onSuccess(result: String?) {
                            RSPProgressDialog.stop(this@FileUploadActivity)
                            // Starts a repository refresh so the new document shows up, then
                            // closes the screen with the server's message.
                            DocRefreshJob.StartRefresh(true)
                            showMessage(result)
                            finish()
                        }

                    }).load()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_upload)

        // getData must run first because it sets reqCode. The picker then opens right away, while
        // the upload response is still being built asynchronously.
        getData()
        openRequestedModule(reqCode)
    }
}
