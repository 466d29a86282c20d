/*
 * Shows a dialog for editing an existing document's name, description and expiry date, then
 * uploads the changes. On creation it loads the document details through a ViewModel LiveData. A
 * successful result fills the form and, through an asynchronous lookup of the last navigation
 * model, builds the documentResponse object that the form edits. The text watchers, the expiry
 * checkbox and the date picker all write into documentResponse, which stays null until that lookup
 * finishes. Saving validates documentResponse, passes it with the fetched details to an upload
 * worker, and on success starts a refresh, notifies the listener and closes the dialog.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.Group
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.reflect.TypeToken
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DocumentDetailActivity
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.jobs.DocRefreshJob
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.docrepo.utils.DRViewUtils
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.validator.UploadResponseValidator
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel
import com.valmeza.android.docrepo.workers.UploadResponseWorker
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.dialogs.RflxDatePicker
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
import com.valmeza.android.utils.views.toolbar.RSPToolbar

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Acts as its own click listener: onClick routes toolbar save, toolbar back, the expiry date text
 * and the expiry checkbox by view id.
 */
class DocumentEditDialog : DialogFragment(), View.OnClickListener {
    /**
     * Holds the context given to newInstance, or the one read in onCreate when the dialog is
     * recreated; onCreate uses a null value to tell the two cases apart. Toasts and progress
     * dialogs use it, and the date picker is hosted by casting it to DocumentDetailActivity.
     */
    private var fragContext: Context? = null
    private var mDialog: AlertDialog? = null

    private var imagePreview: RSPImageView? = null
    private var previewName: RSPTextView? = null

    private var fileDescTxt: RSPEditText? = null
    private var fileNameTxt: RSPEditText? = null
    private var expireDateTxt: RSPTextView? = null
    private var langSelectedTxt: RSPTextView? = null
    private var langSpinner: Spinner? = null
    private var langGroup: Group? = null
    private var expDateGroup: Group? = null
    private var titleTxtView: RSPTextView? = null
    private var expCheckBox: AppCompatCheckBox? = null

    /**
     * Holds the editable state that the save sends. initLayout builds it from the fetched details;
     * until then it is null, and the text watchers, the checkbox and the date text click do
     * nothing with it.
     */
    private var documentResponse: UploadDocumentResponse? = null
    /**
     * forEdit and forNewVersion go into UploadDocumentResponse.createInstance and, OR-ed together,
     * into the upload worker; forCopy only reaches the document model's isForCopy.
     */
    private var forEdit = false
    private var forNewVersion = false
    private var forCopy = false

    /**
     * Holds the request parameters for the detail fetch; getDocument requires it to be non-null.
     */
    private var parameterMap: HashMap<String, String>? = null
    private var listner: UpdateDetailsInterface? = null
    /**
     * Holds the details returned by the fetch. They are the source for the form fields and for
     * documentResponse, and are also passed to the upload worker.
     */
    private var documentDetail: DocumentDetailsResponse.DocumentDetail? = null
    /**
     * Holds a local copy loaded in newInstance when a document id is given; only its id is used,
     * as documentResponse.docId.
     */
    private var documentModel: DocumentModel? = null

    private var docViewModel: DocDetailsViewModel? = null

    /**
     * Observes the detail LiveData with the fragment as lifecycle owner, so delivery follows the
     * fragment's lifecycle. LOADING shows the progress dialog and each ending status stops it.
     * SUCCESS also stores the detail and fills the screen, while ERROR shows a generic toast and
     * logs the message.
     */
    private fun getDocument() {
        val observer: Observer<Resource<DocumentDetailsResponse.DocumentDetail>> =
            Observer { resource: Resource<DocumentDetailsResponse.DocumentDetail>? ->
                resource?.let {
                    // A Resource whose status is null throws here.
                    val status = it.status!!
                    when (status) {

                        Status.SUCCESS -> {
                            documentDetail = it.data
                            RSPProgressDialog.stop(fragContext!!)
                            // initLayout runs before initFields. It builds documentResponse only
                            // while it is still null, whereas initFields refills the views on
                            // every success.
                            initLayout()
                            initFields()
                        }
                        Status.ERROR -> {
                            RSPProgressDialog.stop(fragContext!!)
                            Toast.makeText(
                                fragContext!!,
                                fragContext?.getString(R.string.ART_ERROR),
                                Toast.LENGTH_SHORT
                            ).show()
                            RflxLoggerUtil.e(TAG, "${it.message}")
                        }
                        Status.LOADING -> {
                            RSPProgressDialog.show(fragContext!!)
                        }
                    }
                }
            }
        // parameterMap!! throws if the dialog was created with a null map; a null ViewModel turns
        // both calls into no-ops.
        val liveData = docViewModel?.getDocument(parameterMap!!)
        liveData?.observe(this, observer)
    }

    /**
     * Maps a language alpha code to its display text by scanning the language list cached in
     * GlobalData under "D101", which is read back with a Gson TypeToken for the list type. The
     * entry must be present, because the cast to a non-null list fails otherwise. Returns an empty
     * string when no language matches.
     */
    private fun getSelectedLanguage(selectedAlphaCode: String?): String {
        val list = (GlobalData.getInstance()
            .get(
                "D101",
                object : TypeToken<ArrayList<DocumentLanguage?>?>() {}.type
            )) as ArrayList<DocumentLanguage>
        for (language in list) {
            if (language.getLANG_ALPHA_CODE() == selectedAlphaCode) {
                return language.getLANG_DISPLAY_TEXT()
            }
        }
        return ""

    }

    /**
     * Copies setupModel into the views, with the name filling both the name field and the toolbar
     * title. Setting the field texts also fires the text watchers, which copy the values into
     * documentResponse only if it already exists.
     */
    private fun initFields() {
        documentDetail?.let {
            val model = it.setupModel
            fileNameTxt?.setText(model?.name)
            fileDescTxt?.setText(model?.desc)
            titleTxtView?.setText(model?.name)
            // A null setupModel also takes this branch, because "F" differs from null, so model is
            // non-null in the else branch. Documents of any type other than "F" hide both the
            // language group and the expiry group.
            if ("F" != model?.type) {
                langGroup?.visibility = View.GONE
                expDateGroup?.visibility = View.GONE
            } else {
                // The checkbox is checked only for a non-blank expiry date; for example, an
                // all-spaces value counts as empty. Setting isChecked in code is not a click, so
                // onClick does not run for it.
                if (TextUtils.isEmpty(model.expiryDate) || model.expiryDate.isBlank()) {

                    expCheckBox?.isChecked = false
                } else {
                    expireDateTxt?.text = model.expiryDate
                    expCheckBox?.isChecked = true
                }
                // The language is shown read-only: the spinner is made invisible but keeps its
                // space, and the text view shows the display name for the stored code.
                langSpinner?.visibility = View.INVISIBLE
                langSelectedTxt?.visibility = View.VISIBLE
                langSelectedTxt?.text = getSelectedLanguage(model.docLangCode)
            }
        }
    }

    /**
     * Called on each successful fetch; passing false keeps an existing documentResponse.
     */
    private fun initLayout() {
        initLayout(false)
    }

    /**
     * Builds documentResponse from the last navigation model and documentDetail. Without inEdit it
     * returns early once documentResponse exists, so it builds at most once. The progress dialog
     * shown here is stopped on both exits of the callback.
     */
    private fun initLayout(inEdit: Boolean) {
        if (!inEdit && null != documentResponse) {
            return
        }

        RSPProgressDialog.show(fragContext!!)

        RSPDocument.getLastNavigationModel(object : RSPDocument.CallBack<DocumentNavigatorModel> {
            override fun onResult(model: DocumentNavigatorModel?) {
                // With no navigation model, documentResponse stays null, so a later save is
                // validated against null.
                if (null == model) {
                    RSPProgressDialog.stop(fragContext!!)
                    return
                }

                documentDetail?.let {
                    val modelResult = model.name
                    val setupModel = it.setupModel

                    // The navigation model's name, the setup type and the edit and new-version
                    // flags seed the response. The current name, description, language code and
                    // formatted expiry date are then copied over.
                    documentResponse = UploadDocumentResponse.createInstance(
                        modelResult,
                        setupModel.type, forEdit, forNewVersion
                    )

                    documentResponse?.fileName = it.setupModel.name

                    documentResponse?.fileDesc = it.setupModel.desc

                    documentResponse?.setLanguageConfig(
                        it.setupModel.docLangCode)

                    documentResponse?.expiryDate =
                        it.setupModel.formattedExpiryDate

                    // Only non-null permission entries are kept, each with assignedPermission set
                    // from its viewPermission. For example, a map of three users where one value
                    // is null gives a two-item permArray. A null or empty map leaves permArray as
                    // createInstance set it.
                    if (it.permissionHashMap != null && it.permissionHashMap.isNotEmpty()) {
                        val list = ArrayList<DocumentPermission>(0)
                        for (userID in documentDetail!!.permissionHashMap.keys) {
                            var documentDetailPermission: DocumentPermission? =
                                documentDetail!!.permissionHashMap[userID]
                            if (documentDetailPermission != null) {
                                documentDetailPermission.assignedPermission =
                                    documentDetailPermission.viewPermission
                                list.add(documentDetailPermission)

                            }
                        }

                        documentResponse?.permArray = list
                    }
                }
                // docId comes from the locally stored model, not from the fetched detail, and
                // stays unset when no document id was given.
                documentModel?.let {
                    if (null != documentResponse) {
                        documentResponse!!.docId = it.id
                    }
                }
                if (null != documentResponse) {
                    val manager = DocumentRepositoryManager.getInstance()
                    // Expiry is allowed only when the configured expiryValue is above zero; zero
                    // or less disables the date picker until the checkbox sets the flag.
                    documentResponse?.isExpiryEnable = manager.expiryValue > 0

                }
                RSPProgressDialog.stop(fragContext!!)
            }

        })

    }

    /**
     * Turns the shared toolbar into an edit header. The subtitle shows the EDIT string,
     * tvUtilityBtn4 becomes the Save action, and the back button shows a delete icon. The last two
     * report clicks to onClick, where back dismisses without saving.
     */
    private fun initToolbar(view: View) {
        val toolbar = view.findViewById<View>(R.id.toolbar) as RSPToolbar

        titleTxtView = toolbar.findViewById<View>(R.id.title) as RSPTextView
        (toolbar.findViewById<View>(R.id.subTtitle) as RSPTextView)
            .apply {
                setVisibility(View.VISIBLE)
                text = fragContext?.getString(R.string.EDIT)
            }

        (toolbar.findViewById<View>(R.id.tvUtilityBtn4) as RSPTextView).apply {
            visibility = View.VISIBLE
            // getDimension already returns pixels, so the size is applied in pixel units to avoid
            // scaling it a second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this@DocumentEditDialog.resources.getDimension(R.dimen.font_large)
            )
            setText(R.string.SAVE)
            setOnClickListener(this@DocumentEditDialog)
        }

        (toolbar.findViewById<View>(R.id.ib_back_navigation) as RSPImageButton).apply {
            visibility = View.VISIBLE
            setOnClickListener(this@DocumentEditDialog)
            setImageResource(R.drawable.ic_action_delete)
        }
    }

    /**
     * Binds the views and attaches the text watchers before any data arrives, so the watchers are
     * in place when initFields sets the texts. The file preview and its name are hidden in this
     * dialog.
     */
    private fun initView(view: View) {
        initToolbar(view)
        imagePreview =
            view.findViewById<View>(R.id.preview_file) as RSPImageView
        imagePreview?.visibility = View.GONE

        previewName = view.findViewById<View>(R.id.preview_name) as RSPTextView
        previewName?.visibility = View.GONE
        fileDescTxt =
            view.findViewById<View>(R.id.file_description) as RSPEditText
        setFileDesc()
        fileNameTxt =
            view.findViewById<View>(R.id.file_name) as RSPEditText
        setFileName()
        langGroup =
            view.findViewById<View>(R.id.lang_group) as Group
        expDateGroup =
            view.findViewById<View>(R.id.exp_date_grp) as Group
        langSpinner =
            view.findViewById<View>(R.id.lang_spinner) as Spinner
        langSelectedTxt =
            view.findViewById<View>(R.id.selected_lang_txt) as RSPTextView
        expireDateTxt =
            view.findViewById<View>(R.id.expiryDateEt) as RSPTextView
        // The expiry text acts as a button; onClick opens the date picker only while
        // documentResponse has expiry enabled.
        expireDateTxt?.isClickable = true
        expireDateTxt?.setOnClickListener(this)


        expCheckBox =
            view.findViewById<View>(R.id.expiryDateCh) as AppCompatCheckBox
        // Tints the checkbox with the style's tint color.
        CompoundButtonCompat.setButtonTintList(
            expCheckBox!!, ColorStateList.valueOf(
                RSPStyle.getColor(
                    RSPColor.TINT_COLOR
                )
            )
        )
        expCheckBox?.setOnClickListener(this)
    }

    /**
     * Scopes the ViewModel to this fragment, so the same DocDetailsViewModel is returned for as
     * long as the fragment lives. The factory wires it to a network service built from the
     * context; context!! throws if the fragment is not attached.
     */
    private fun initViewModel() {
        docViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(
                ApiHelper(
                    DRNetworkAdapter.createService(context!!, DocRepoServices::class.java)
                )
            )
        )
            .get(DocDetailsViewModel::class.java)
    }

    /**
     * @return true if response is valid
     */
    private fun isResponseValid(): Boolean {
        // The validator returns a reason string. An empty or null reason means valid; any other
        // reason is shown as a toast and stops the save.
        val invalidReason = UploadResponseValidator(fragContext!!).validateResponse(documentResponse)
        if (!TextUtils.isEmpty(invalidReason)) {

            Toast.makeText(fragContext!!, invalidReason, Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * Opens a single-date picker limited to a window from expiryValue days after today to ten
     * years after today. The stored expiry date is preselected only when it parses with the
     * manager's date format and falls inside that window. For example, with expiryValue 30, a
     * stored date ten days out is before the minimum, so it is logged and replaced by the minimum.
     */
    private fun onDateRequest() {

        var date: Date? = null
        val min: Calendar = Calendar.getInstance()
        val manager: DocumentRepositoryManager =
            DocumentRepositoryManager.getInstance()
        // A zero or negative expiryValue puts the minimum at or before today.
        min.add(Calendar.DAY_OF_MONTH, manager.expiryValue)

        val max: Calendar = Calendar.getInstance()
        max.add(Calendar.YEAR, 10)

        if (!TextUtils.isEmpty(documentResponse!!.expiryDate)) {
            try {
                date = DocumentRepositoryManager.getInstance().simpleDateFormat
                    .parse(documentResponse!!.expiryDate)
                // Out-of-range dates are thrown into the same catch as parse errors, so both cases
                // end with date reset to null.
                if (date.before(min.time) || date.after(max.time))
                    throw Exception("Selected Date is not in min and max range")
            } catch (e: java.lang.Exception) {
                RflxLoggerUtil.logException(TAG, e)
                date = null
            }
        }

        // Fall back to the earliest allowed date when there is no valid stored date
        if (null == date)
            date = min.time

        // Formatting the pick with the same simpleDateFormat keeps the stored string parseable the
        // next time the picker opens. If fragContext is not a DocumentDetailActivity, the cast
        // fails; that failure is caught and logged, and no picker appears.
        try {
            RflxDatePicker.newInstance().setSingleMode()
                .hideToday()
                .withSelectedInRange(date, date)
                .inRange(min.time, max.time)
                .listenOn(object : RflxDatePicker.OnDateSetListener {
                    // In single mode only start is used, and start!! throws if the picker reports
                    // null.
                    override fun onDateSelected(start: Date?, end: Date?) {
                        documentResponse!!.expiryDate =
                            DocumentRepositoryManager.getInstance()
                                .simpleDateFormat
                                .format(start!!)

                        expireDateTxt?.text = documentResponse!!.expiryDate
                    }
                })
                .show((fragContext as DocumentDetailActivity).supportFragmentManager)
        } catch (e: java.lang.Exception) {
            RflxLoggerUtil.logException(TAG, e)
        }
    }

    /**
     * Sets up a six-line description field whose watcher copies every edit, including empty text,
     * into documentResponse.fileDesc. While documentResponse is null the watcher does nothing.
     */
    private fun setFileDesc() {
        fileDescTxt?.setLines(6)
        fileDescTxt?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                var s = ""
                if (editable!!.length >= 0) {
                    s = editable.toString()
                }
                if (documentResponse != null) documentResponse?.fileDesc = s
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }
        })
    }

    /**
     * Sets up a single-line name field whose watcher copies the text, including an empty string,
     * into documentResponse.fileName, where the validator sees it on save.
     */
    private fun setFileName() {
        fileNameTxt?.setLines(1)
        fileNameTxt?.inputType = 1
        fileNameTxt?.imeOptions = 6
        fileNameTxt?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                var s = ""
                if (editable!!.length >= 0) {
                    s = editable.toString()
                }
                if (documentResponse != null) {
                    documentResponse?.fileName = s
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }
        })
    }

    private fun showMessage(msg: String) {
        Toast.makeText(fragContext!!, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Handles saving: it stops if validation fails, then shows progress and runs
     * UploadResponseWorker with the response and the fetched detail. The boolean argument tells
     * the worker whether this is an edit or a new version. On failure it shows the error message,
     * or the generic error string if that message is empty, and keeps the dialog open.
     */
    private fun uploadData() {
        if (!isResponseValid()) return
        RSPProgressDialog.show(fragContext!!)
        val worker = UploadResponseWorker(
            fragContext!!,
            documentResponse,
            documentDetail,
            forEdit || forNewVersion,
            object : LoaderCallbacks<String?> {
                override fun onFail(e: LoaderError) {
                    RSPProgressDialog.stop(fragContext!!)
                    val msg =
                        if (TextUtils.isEmpty(e.message)) getString(R.string.ART_ERROR) else e.message
                    showMessage(msg!!)
                }

                override fun onSuccess(data: String?) {
                    RSPProgressDialog.stop(fragContext!!)
                    // On success a refresh job starts, the worker's returned text is shown, and
                    // the listener refreshes its fields; only then is the dialog dismissed.
                    DocRefreshJob.StartRefresh(true)
                    showMessage(data!!)
                    listner?.refreshFields()
                    dismiss()
                }

            })
        worker.load()
    }

    override fun onClick(view: View?) {
        // Each id is matched once; any other view, or a null view, does nothing.
        when {
            R.id.tvUtilityBtn4 == view?.id -> {
                uploadData()
            }
            R.id.ib_back_navigation == view?.id -> {
                dismiss()
            }
            R.id.expiryDateEt == view?.id -> {
                if (documentResponse?.isExpiryEnable == true) {
                    onDateRequest()
                }
            }
            R.id.expiryDateCh == view?.id -> {
                documentResponse?.let {
                    // This sets the flag from the checkbox state. The date text is
                    // shown at full alpha when enabled and half alpha when not.
                    it.isExpiryEnable = expCheckBox?.isChecked == true
                }

                // The alpha follows the flag rather than the checkbox, so while documentResponse
                // is still null the date text is dimmed whatever the checkbox shows.
                DRViewUtils().setAlpha(
                    expireDateTxt,
                    if (documentResponse?.isExpiryEnable == true) 1.0F else 0.5F
                )
            }
        }
    }

    /**
     * initViewModel runs before getDocument because the fetch reads docViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates takes its inputs back from the arguments and its listener
        // from the host activity.
        if (fragContext == null) arguments?.let {
            // Arguments are restored only when fragContext is null, which means this instance did
            // not come straight from newInstance.
            fragContext = context
            // If the host activity does not implement UpdateDetailsInterface, listner stays null
            // and a successful save skips the refresh.
            listner = activity as? UpdateDetailsInterface
            forEdit = it.getBoolean("forEdit")
            forNewVersion = it.getBoolean("forNewVersion")
            forCopy = it.getBoolean("forCopy")
            @Suppress("UNCHECKED_CAST")
            parameterMap = it.getSerializable("paramMap") as HashMap<String, String>?
            documentModel = it.getSerializable("documentModel") as DocumentModel?
        }
        initViewModel()
        getDocument()
    }

    /**
     * Inflates the layout without a parent and binds the views. LiveData delivers to the observer
     * only once the fragment is started, which happens after this method, so the views exist when
     * SUCCESS fills them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view =
            LayoutInflater.from(context).inflate(R.layout.doc_edit_dialog_layout, null)
        initView(view)
        // activity!! requires the fragment to be attached.
        mDialog = AlertDialog.Builder(
            activity!!, R.style.DialogStyleRoundedCorner
        )
            .setView(view)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
            .create()
        return mDialog!!
    }

    companion object {
        const val TAG = "DocumentEditDialog"


        /**
         * Sets the fields directly for immediate use and also writes the flags, parameter map and
         * document model into the arguments for recreation. When documentId is given, the model is
         * read synchronously from the local database and marked with the copy flag before it is
         * stored.
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            forEdit: Boolean,
            forNewVersion: Boolean,
            forCopy: Boolean,
            documentId: Long?,
            paramMap: HashMap<String, String>?,
            updateDetailsInterface: UpdateDetailsInterface
        ): DocumentEditDialog {

            val fragment = DocumentEditDialog()
            val args = Bundle()
            fragment.arguments = args
            // Context and listener live only in fields; the arguments bundle keeps the rest for a
            // recreated dialog.
            fragment.fragContext = context
            fragment.listner = updateDetailsInterface
            fragment.parameterMap = paramMap
            fragment.forCopy = forCopy
            fragment.forEdit = forEdit
            fragment.forNewVersion = forNewVersion
            if (null != documentId) {
                fragment.documentModel =
                    DRDBFactory.getInstance().documentRepoDao.getDocumentModel(documentId)
                fragment.documentModel?.isForCopy = fragment.forCopy
            }
            args.putBoolean("forEdit", forEdit)
            args.putBoolean("forNewVersion", forNewVersion)
            args.putBoolean("forCopy", forCopy)
            args.putSerializable("paramMap", paramMap)
            args.putSerializable("documentModel", fragment.documentModel)
            return fragment
        }
    }

    /**
     * Implemented by the host so it can reload its own fields after a successful save.
     */
    interface UpdateDetailsInterface {
        fun refreshFields()
    }
}
