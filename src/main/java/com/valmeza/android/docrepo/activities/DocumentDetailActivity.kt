/*
 * Shows one document-repository item and lets the user act on it. It fetches the item's setup from
 * the server, fills the detail rows, toolbar share button, permission-gated action buttons, option
 * list and tag chips, and handles share, delete, lock toggle and tag add. Control runs onCreate →
 * initializeViewModel → getDocDetails → setupObservers; a successful response stores
 * documentSetupModel, then initView (toolbar, option list, buttons, chips) runs before
 * initializeData. Two fields carry the shared state: documentModel comes from the intent and is
 * later refreshed, and documentSetupModel comes from the server. Most handlers assume the first
 * load has finished, and EventBus refreshes arrive only between onResume and onDestroy.
 */
package com.valmeza.android.docrepo.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.app.ShareCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.AddCategoryAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.docuploading.DocumentUploadModel
import com.valmeza.android.docrepo.events.DocRefreshUpdate
import com.valmeza.android.docrepo.fragments.AddTagDialogFragment
import com.valmeza.android.docrepo.fragments.DocumentEditDialog
import com.valmeza.android.docrepo.fragments.NewVersionDialog
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel
import com.valmeza.android.docrepo.models.documents.DocViewPermission
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.DRViewUtils
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as the click listener for the share, action and add-tag buttons and for rows of
 * AddCategoryAdapter. As DocumentEditDialog's UpdateDetailsInterface it gets refreshFields calls
 * after an edit.
 */
class DocumentDetailActivity : DRBaseActivity(), View.OnClickListener,
    AddCategoryAdapter.SetupOptionOnClickListener, DocumentEditDialog.UpdateDetailsInterface {

    val MENU_EDIT = 1
    val MENU_DELETE = 2
    val MENU_NEW_VERSION = 3
    val MENU_LOCK_STATUS = 4
    /**
     * Compared against the result code, not the request code, in onActivityResult. A child screen
     * that finishes with 11 and an "UPDATED_LIST" extra replaces the tag list.
     */
    private val UPDATE_DOC = 11

    private var sizeTxtView: RSPTextView? = null
    private var versionTxtView: RSPTextView? = null
    private var docTitle: RSPTextView? = null
    private var createdByTxt: RSPTextView? = null
    private var statusTxt: RSPTextView? = null
    private var creationTime: RSPTextView? = null
    private var versionLabel: RSPTextView? = null
    private var expireDate: RSPTextView? = null
    private var pathTxtView: RSPTextView? = null
    private var docDescription: RSPTextView? = null
    private var displayTags: RSPTextView? = null
    private var addTagBtn: RSPTextView? = null
    private var docImg: RSPImageView? = null
    private var recyclerView: RecyclerView? = null
    private var deleteDocBtn: RSPImageView? = null
    private var newVersionDocBtn: RSPImageView? = null
    private var editDocBtn: RSPImageView? = null
    private var lockDocBtn: RSPImageView? = null
    private var sizeLabel: RSPTextView? = null
    private var pathLabel: RSPTextView? = null
    private var statusLabel: RSPTextView? = null
    private var creationTimeLabel: RSPTextView? = null
    private var creationByLabel: RSPTextView? = null
    private var expireDateLabel: RSPTextView? = null
    private var tagGroup: Group? = null
    private var deletableFlexbox: FlexboxLayout? = null
    /**
     * Read from the "ALLOW_UPDATE" extra. When true, the model is re-fetched by id before details
     * load, and a successful delete leaves the screen open instead of finishing it.
     */
    private var allowUpdate = false
    /**
     * Taken from the "DocumentModel" extra. Its id, catId and docAccessKey build every details
     * request, and its viewPermission decides which buttons appear. Several paths use !! on it, so
     * they need it non-null.
     */
    var documentModel: DocumentModel? = null
    /**
     * Set only when a details response carries a setupModel, so it stays null until the first
     * successful load. initToolbar, deleteDocument and the tag flow rely on it being filled.
     */
    private var documentSetupModel: DocumentSetupModel? = null
    private var progressBar: ProgressBar? = null
    private var progressGroup: Group? = null
    /**
     * Shown and hidden by the upload observer, always the opposite of progressGroup.
     */
    private var actionBtnGroup: Group? = null

    private val mTAG = DocumentDetailActivity::class.java.simpleName

    private var docDetailsViewModel: DocDetailsViewModel? = null
    /**
     * Does nothing when there is no document. Otherwise it asks the view model for a new details
     * LiveData and observes it, so each call triggers a full reload and re-binding of the screen.
     */
    fun getDocDetails() {
        if (documentModel == null) {
            return
        }
        setupObservers()
    }

    /**
     * The edit dialog gets this activity as its listener, so after an edit the whole screen
     * reloads from the server.
     */
    override fun refreshFields() {
        getDocDetails()
    }

    /**
     * Builds the API service and ApiHelper and creates the view model through ViewModelFactory.
     * Any exception is only logged, which leaves docDetailsViewModel null, so every later ?. call
     * on it does nothing.
     */
    private fun initializeViewModel() {
        try {
            val apiService = DRNetworkAdapter.createService(this, DocRepoServices::class.java)
            val apiHelper = ApiHelper(apiService)
            docDetailsViewModel = ViewModelFactory(apiHelper).create(DocDetailsViewModel::class.java)
            var uploadModelLiveData = docDetailsViewModel?.uploadModels
            // The loop walks every emitted model, so the last one with a matched status decides
            // visibility. For example, [status 0 at 40%, status 1] ends with the buttons shown and
            // progress hidden, while the bar still holds 40. Any other status leaves visibility as
            // it was.
            uploadModelLiveData?.observe(this,object :Observer<List<DocumentUploadModel>>{
                override fun onChanged(uploadModels: List<DocumentUploadModel>) {
                    // Upload states 0 and -1 show the progress bar, 1 and 3 bring the action buttons back
                    for (uploadModel in uploadModels){
                        if(uploadModel.status == 0 || uploadModel.status == -1){
                            actionBtnGroup?.visibility = View.GONE
                            progressGroup?.visibility = View.VISIBLE
                            progressBar?.progress = uploadModel.progress
                        }else if(uploadModel.status == 1 || uploadModel.status == 3){
                            actionBtnGroup?.visibility = View.VISIBLE
                            progressGroup?.visibility = View.GONE
                        }
                    }
                }

            })
            // Without a model no request is sent; an error toast appears and the screen stays
            // unbound.
            if (documentModel == null) {
                Toast.makeText(this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
            } else {
                // Without ALLOW_UPDATE the model from the intent is used as is.
                if (!allowUpdate) {
                    getDocDetails()

                } else {
                    // With ALLOW_UPDATE the model is first fetched by id through the view model.
                    // If the result is null, an error toast shows and the screen goes back after
                    // 2000 ms, unless it is already finishing.
                    docDetailsViewModel?.getDocModel(documentModel!!.id)?.observe(
                        this, Observer { documentModel ->
                            if (documentModel != null) {
                                // The lambda parameter shadows the field, so this. is needed to
                                // store the refreshed model before details are requested with it.
                                this.documentModel = documentModel
                                getDocDetails()
                            } else {
                                Toast.makeText(this, getString(R.string.UPDATE_ERROR), Toast.LENGTH_SHORT).show()
                                Handler().postDelayed( {
                                    if (!isFinishing) {
                                        onBackPressed()
                                    }
                                },2000)
                            }
                        })
                }
            }
        } catch (e: Exception) {
            RflxLoggerUtil.e(mTAG, e.toString())
        }
    }

    /**
     * Sends the session's domainId and authToken plus documentParamMap. LOADING shows the progress
     * dialog; SUCCESS and ERROR stop it before handling the result.
     */
    private fun setupObservers() {
        val docDetailsResponse = docDetailsViewModel?.getDocDetails(
            RSPSession.getInstance().domainId,
            RSPSession.getInstance().authToken,
            documentParamMap
        )
        docDetailsResponse?.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            when (it.status) {
                Status.SUCCESS -> {
                    RSPProgressDialog.stop(this)
                    val response = it.data
                    if (response != null) {
                        // initView must run before initializeData, because initializeData writes
                        // into the views that initView looks up.
                        if (response.response != null && response.response.setupModel != null) {
                            documentSetupModel = response.response.setupModel
                            initView()
                            initializeData()
                        } else {
                            Toast.makeText(this, getString(R.string.ART_ERROR), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                Status.ERROR -> {
                    RSPProgressDialog.stop(this)
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    RflxLoggerUtil.e(mTAG, "${it.message}")
                }
                Status.LOADING -> {
                    RSPProgressDialog.show(this)
                }
            }
        })
    }

    /**
     * Works row by row: each row gets its value, or its label is hidden when the value is missing.
     * The status row reads documentModel, while all other rows read documentSetupModel.
     */
    private fun initializeData() {

        if (documentSetupModel != null) {
            docTitle?.setText(documentSetupModel?.name)
            docDescription?.setText(documentSetupModel?.desc)
            // A zero size hides the size label. For example, size 0.0 hides the row, and 12.5
            // shows "12.5".
            if (!"${documentSetupModel?.size}".isBlank() && 0.0 != documentSetupModel?.size) {
                sizeTxtView?.setText("${documentSetupModel?.size}")
            } else {
                sizeLabel?.visibility = View.GONE
            }

            if (!documentSetupModel?.iconPath.isNullOrBlank()) {
                pathTxtView?.setText(documentSetupModel?.iconPath)
            } else {
                pathLabel?.visibility = View.GONE
            }

            if (!documentSetupModel?.expiryDate.isNullOrBlank()) {
                expireDate?.setText(documentSetupModel?.expiryDate)
            } else {
                expireDateLabel?.visibility = View.GONE
            }

            if (!documentSetupModel?.creationTime.isNullOrBlank()) {
                creationTime?.setText(documentSetupModel?.creationTime)
            } else {
                creationTimeLabel?.visibility = View.GONE
            }

            if (!documentSetupModel?.createdBy.isNullOrBlank()) {
                createdByTxt?.setText(documentSetupModel?.createdBy)
            } else {
                creationByLabel?.visibility = View.GONE
            }

            if (!documentModel?.status.isNullOrBlank()) {
                statusTxt?.setText(documentModel?.status)
            } else {
                statusLabel?.visibility = View.GONE
            }

            if ("${documentSetupModel?.version}".isNotBlank()) {
                versionTxtView?.setText("${documentSetupModel?.version}")
            } else {
                versionLabel?.visibility = View.GONE
            }

            // Shows the list's text form, for example "[a, b]".
            displayTags?.setText("${documentSetupModel?.tags}")
            // Type "D" gets the folder icon. Any other type takes its icon from the extension,
            // which must be non-null.
            docImg?.setImageResource(
                if ("D" == documentSetupModel?.type)
                    R.drawable.folder_icon_filled
                else DRUtils().setDocumentIcons(documentSetupModel!!.ext!!)
            )
        }
    }

    /**
     * Rebuilt from the current documentModel on every read, so it follows model refreshes.
     * docAccessKey must be non-null. A null catId or id becomes the text "null" through the string
     * template. For example, catId 5 and id 42 give {"catId":"5","docId":"42","docAccessKey":…}.
     */
    private val documentParamMap: HashMap<String, String>
        get() {
            val paramMap = HashMap<String, String>(0)
            paramMap["catId"] = "${documentModel?.catId}"
            paramMap["docId"] = "${documentModel?.id}"
            paramMap["docAccessKey"] = documentModel?.docAccessKey!!
            return paramMap
        }

    /**
     * Needs documentSetupModel to be set, because of the !! in the type check. The share button
     * appears only for types F, L or LF (any case), and only when isUnderPublishStatus() is false.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        title = getString(R.string.DETAILS)
        val shareButton = toolbar.findViewById<RSPImageButton>(R.id.ibUtilityBtn3)
        shareButton.setImageResource(R.drawable.reply_msg)
        DRViewUtils().flipImage(shareButton)
        if ("F".equals(documentSetupModel!!.type, true) ||
            "L".equals(documentSetupModel?.type, true) ||
            "LF".equals(documentSetupModel?.type, true)
        ) {
            if (documentSetupModel?.isUnderPublishStatus()!!) {
                return
            }
            shareButton.visibility = View.VISIBLE
            shareButton.setOnClickListener(this)
        }
    }

    /**
     * Runs again after every successful reload, so it looks up the views each time and then builds
     * the option list, action buttons and tag chips in that order.
     */
    private fun initView() {
        initToolbar()
        docTitle = findViewById(R.id.docTitle)
        sizeTxtView = findViewById(R.id.sizeTxt)
        createdByTxt = findViewById(R.id.createdBYTxt)
        statusTxt = findViewById(R.id.statusTxt)
        creationTime = findViewById(R.id.creationTimeTxt)
        versionTxtView = findViewById(R.id.versionTxt)
        expireDate = findViewById(R.id.expDateTxt)
        pathTxtView = findViewById(R.id.pathTxt)
        docDescription = findViewById(R.id.docDescription)
        addTagBtn = findViewById(R.id.addTagBtn)

        sizeLabel = findViewById(R.id.size)
        creationByLabel = findViewById(R.id.crtBy)
        statusLabel = findViewById(R.id.status)
        creationTimeLabel = findViewById(R.id.creationTime)
        expireDateLabel = findViewById(R.id.expDate)
        versionLabel = findViewById(R.id.version)
        pathLabel = findViewById(R.id.path)
        progressBar = findViewById(R.id.uploadProgress)
        // mutate() gives this bar its own drawable state, so the tint does not spread to other
        // views that share the same drawable.
        progressBar?.progressDrawable?.mutate()?.setColorFilter(RSPStyle.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC_IN)
        progressGroup = findViewById(R.id.progress_grp)
        actionBtnGroup = findViewById(R.id.action_button_grp)

        // A null viewPermission hides the button.
        val isApplyBtnVisible = documentModel?.viewPermission?.canDelete() == true
                || documentModel?.viewPermission?.canWrite() == true
        if (isApplyBtnVisible && addTagBtn != null) {
            addTagBtn?.visibility = View.VISIBLE
            addTagBtn?.setOnClickListener(this)
        } else {
            addTagBtn?.visibility = View.GONE
        }
        docImg = findViewById(R.id.docIcon)
        deleteDocBtn = findViewById(R.id.delDocBtn)
        newVersionDocBtn = findViewById(R.id.newVersionDocBtn)
        editDocBtn = findViewById(R.id.editDocBtn)
        lockDocBtn = findViewById(R.id.lockDocBtn)
        tagGroup = findViewById(R.id.tagGroup)
        deletableFlexbox = findViewById(R.id.flexboxLayout)
        recyclerView = findViewById(R.id.descRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // initView runs again on each reload; without this check every reload would add one more
        // divider.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView?.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        }
        initializeRecyclerView()
        initActionButtons()
        initializeTagView()
    }

    /**
     * The buttons are nested by permission. Edit and delete need read, delete and write. Types D,
     * L and LF stop there. A statusCode of "D" also stops before new-version and lock. For
     * example, read+delete+write on type "F" with status "A" shows all four buttons.
     */
    private fun initActionButtons() {
        val viewPermission: DocViewPermission? = documentModel!!.viewPermission
        if (viewPermission != null && viewPermission.canRead()) {
            if (viewPermission.canDelete()) {
                if (viewPermission.canWrite()) {
                    editDocBtn?.visibility = View.VISIBLE
                    editDocBtn?.setOnClickListener(this)
                    if (viewPermission.canDelete()) {
                        deleteDocBtn?.visibility = View.VISIBLE
                        deleteDocBtn?.setOnClickListener(this)
                    }
                    if ("D".equals(documentSetupModel?.type, true)
                        || "L".equals(documentSetupModel?.type, true)
                        || "LF".equals(documentSetupModel?.type, true)
                    ) {
                        return
                    }
                    if (viewPermission.canWrite()) {
                        if ("D".equals(documentModel?.statusCode, true)) {
                            return
                        }
                        newVersionDocBtn?.visibility = View.VISIBLE
                        newVersionDocBtn?.setOnClickListener(this)
                        lockDocBtn?.visibility = View.VISIBLE
                        lockDocBtn?.setOnClickListener(this)
                        // isLocked() returning true or null picks the unlock icon, which matches
                        // toggleDocLockStatus sending "A" in the same cases.
                        val lock_img = if (documentSetupModel?.isLocked() != false)
                            R.drawable.ic_unlock
                        else R.drawable.dr_ic_lock
                        if (lockDocBtn != null) {
                            lockDocBtn?.setImageResource(lock_img)
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty list returns before the flexbox is cleared, so any chips already shown stay.
     * Otherwise the chips are rebuilt in list order.
     */
    private fun initializeTagView(){
        if(documentSetupModel?.tags ==null || documentSetupModel!!.tags.isEmpty()){
            return
        }
        deletableFlexbox?.removeAllViews()
        for (tagName in documentSetupModel!!.tags){
            addTag(tagName)
        }

    }

    /**
     * Appends each chip at the end of the flexbox, so chips follow the tag list order. The view's
     * tag is its index, taken before the insert. For example, with 3 children the new chip
     * gets tag 3 and lands at position 3.
     */
    private fun addTag(tagName :String){
        val tagView = LayoutInflater.from(this).inflate(R.layout.document_tag_layout,null,false)
        val tagText: TextView = tagView.findViewById(R.id.tagTextView)
        tagText.text = tagName
        tagView.tag = deletableFlexbox!!.childCount
        tagView.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the tags option with request code 1. Its result comes back through
                // onActivityResult, which checks for the UPDATE_DOC result code.
                val intent = Intent(this@DocumentDetailActivity, DocDetailsPermHolder::class.java)
                intent.putExtra("OPTION_NAME", getString(R.string.TAGS))
                intent.putExtra("DOCUMENT_MODEL", documentModel)
                intent.putExtra("DOCUMENT_SETUP_MODEL", documentSetupModel)
                startActivityForResult(intent, 1)
            }
        })
        deletableFlexbox!!.addView(tagView)
    }

    /**
     * Builds the option labels. The !! calls need documentModel to be set. For a non-folder with
     * edit and write rights that is not a logical link, and with intelligent params on, the list
     * is [PERMISSION, VERSION, DISTRIBUTION] and tags are shown. Without hasAny2Perm, an empty
     * list is still handed to the adapter.
     */
    private fun initializeRecyclerView() {
        val list_item = ArrayList<String>()
        val model = documentModel
        if (model?.hasAny2Perm()!!) {
            if (model.canEdit()!!) {
                list_item.add(getString(R.string.PERMISSION))
            }
            if (!"D".equals(documentSetupModel?.type, true)) {
                list_item.add(getString(R.string.VERSION))
                tagGroup?.visibility = View.VISIBLE
                if (!model.isLogicalLink()!! && !model.isLogicalLinkFile()!! && model.canWriteOrDelete()!!) {
                    val manager = DocumentRepositoryManager.getInstance()
                    if (manager.isIntelligentParamAvailable()) {
                        list_item.add(getString(R.string.DISTRIBUTION))
                    }
                }
            } else {
                // Folders (type "D") hide tags. They get NOTIFICATION only when the session user
                // matches the creator, ignoring case, and notifications are enabled.
                list_item.add(getString(R.string.DISTRIBUTION))
                tagGroup?.visibility = View.GONE
                if (RSPSession.getInstance().userId.equals(
                        documentSetupModel?.creator,
                        ignoreCase = true
                    )
                ) {
                    val manager = DocumentRepositoryManager.getInstance()
                    if (manager.isNotificationEnable()) {
                        list_item.add(getString(R.string.NOTIFICATION))
                    }
                }
            }
        }
        recyclerView?.adapter = AddCategoryAdapter(this, list_item, documentModel, this)
    }

    private fun showDocumentDeleteAlert() {
        val deleteMessage = getString(R.string.DOCUMENT_DELETE_MSG)
        // Only the positive DELETE button has a handler. CANCEL gets null and just dismisses the
        // dialog.
        DialogUtils.showDialogWithHandler(this,
            getString(R.string.DELETE),
            deleteMessage,
            getString(R.string.DELETE),
            getString(R.string.CANCEL),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    deleteDocument()
                }
            },
            null,
            true
        )
    }

    /**
     * Parameters come from documentSetupModel, including docType, so a load must have finished
     * first. Success needs valid JSON (isJSONValid returns 0) with status "OK" in any case. Then
     * the local row is removed, the language data deletion is requested, and the screen closes
     * unless allowUpdate is set.
     */
    private fun deleteDocument() {
        val paramMap = HashMap<String, String>(0)
        paramMap["catId"] = "${documentSetupModel!!.catId}"
        paramMap["docId"] = "${documentSetupModel?.docId}"
        paramMap["pDocId"] = "${documentSetupModel?.parentDocId}"
        paramMap["docType"] = documentSetupModel!!.type
        val deleteDocResponse = docDetailsViewModel?.deleteDocument(
            RSPSession.getInstance().domainId,
            RSPSession.getInstance().authToken,
            paramMap
        )
        deleteDocResponse?.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            when (it.status) {
                Status.SUCCESS -> {
                    RSPProgressDialog.stop(this)
                    val response = it.data
                    if (response != null && !TextUtils.isEmpty(response)
                        && DRUtils().isJSONValid(response) == 0
                    ) {
                        val jsonObject = JSONObject(response)
                        if ("OK".equals(jsonObject.optString("status"), ignoreCase = true)) {
                            DRDBFactory.getInstance().documentRepoDao
                                .deleteDocumentModel(documentSetupModel?.docId!!.toLong())
                            deleteDocumentLangData(documentSetupModel!!.docAccessKey)
                            // finish() does not wait for the language-data request just started.
                            if (!allowUpdate) {
                                finish()
                            }
                        } else {
                            Toast.makeText(
                                this,
                                this.getString(R.string.ART_ERROR),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                Status.ERROR -> {
                    RSPProgressDialog.stop(this)
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                }
                Status.LOADING -> {
                    RSPProgressDialog.show(this)
                }
            }
        })
    }
    /**
     * The outcome only switches the progress dialog on and off; success and error are not
     * otherwise reported. docAccessKey must be non-null.
     */
    private fun deleteDocumentLangData(docAccessKey: String?) {
        val deleteDocResponse = docDetailsViewModel?.deleteDocumentLangData(
            RSPSession.getInstance().domainId,
            RSPSession.getInstance().authToken,
            docAccessKey!!
        )
        deleteDocResponse?.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    RSPProgressDialog.stop(this)
                }
                Status.ERROR -> {
                    RSPProgressDialog.stop(this)
                }
                Status.LOADING -> {
                    RSPProgressDialog.show(this)
                }
            }
        })
    }

    /**
     * Opens the system chooser with the link as plain text.
     */
    private fun shareDocument() {
        ShareCompat.IntentBuilder.from(this)
            .setText(getTinyShareLink(documentSetupModel))
            .setType("text/plain")
            .setChooserTitle(getString(R.string.SHARE_VIA))
            .startChooser()
    }

    /**
     * Uses tinyUrl when it is non-empty. Otherwise it joins the base URL, the document-access
     * service path and the access key. A null key is formatted as "null" by %s.
     */
    private fun getTinyShareLink(setupModel: DocumentSetupModel?): String {
        return if (TextUtils.isEmpty(setupModel?.tinyUrl)) {
            String.format(
                "%s%s%s",
                UrlUtils(this).getUrl(1024),
                getString(R.string.SERVICE_DOC_ACCESS_DOCUMENT), setupModel?.docAccessKey
            )
        } else {
            setupModel?.tinyUrl.toString()
        }
    }

    /**
     * The name must be non-blank. The duplicate check is an exact, case-sensitive contains. A new
     * name is added to the local list before the server call, so saveTag sends the list with it
     * included. A null or empty list is replaced by a fresh one and stored with setTags.
     */
    private fun showAddTagDialog() {
        AddTagDialogFragment.newInstance()
            .setListener(object : AddTagDialogFragment.AddTagNameListener {
                override fun setTagName(name: String) {
                    if (name.isNotEmpty() && !name.isBlank() && !TextUtils.isEmpty(name)) {
                        var tagsArrayList: ArrayList<String>? = documentSetupModel!!.tags
                        if (tagsArrayList == null || tagsArrayList.isEmpty()) {
                            tagsArrayList = ArrayList()
                        }
                        if (!tagsArrayList.contains(name)) {
                            tagsArrayList.add(name)
                            documentSetupModel!!.setTags(tagsArrayList)
                            saveTag(name)
                        } else {
                            Toast.makeText(
                                this@DocumentDetailActivity,
                                String.format(
                                    "%s %s",
                                    getString(R.string.TAG),
                                    getString(R.string.ALREADY_EXIST)
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }).show(supportFragmentManager)
    }

    /**
     * tagName and oldTagArr both carry the full list. The list's text form, for example "[a, b]",
     * goes through getCommaSeparatedString. The chip is added only on an "OK" response; otherwise
     * the new name is taken back out of the local list.
     */
    private fun saveTag(tagName: String?) {
        // From showAddTagDialog the list always holds at least the new name, so this guard only
        // stops calls made without a loaded setup.
        if (documentSetupModel == null || documentSetupModel?.tags == null || documentSetupModel?.tags!!.isEmpty()) {
            return
        }
        val paramMap = HashMap<String, String>(0)
        paramMap["catId"] = "${documentSetupModel?.catId}"
        paramMap["docId"] = "${documentSetupModel?.docId}"
        paramMap["pDocId"] = "${documentSetupModel?.parentDocId}"
        paramMap["docAccessKey"] = documentSetupModel!!.docAccessKey
        val commaSeparatedString = DRUtils().getCommaSeparatedString("${documentSetupModel?.tags}")
        paramMap["tagName"] = commaSeparatedString
        paramMap["oldTagArr"] = commaSeparatedString
        val saveTagResponse = docDetailsViewModel?.saveTag(
            RSPSession.getInstance().domainId,
            RSPSession.getInstance().authToken,
            paramMap
        )
        saveTagResponse?.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    val response = it.data
                    RSPProgressDialog.stop(this)
                    if (!TextUtils.isEmpty(response) && DRUtils().isJSONValid(response) == 0) {
                        try {
                            val jsonObject = JSONObject(response)
                            if ("OK".equals(jsonObject.optString("status"), ignoreCase = true)) {
                                Toast.makeText(
                                    this@DocumentDetailActivity,
                                    this@DocumentDetailActivity.getString(R.string.SAVE_TAG_SUCCESS),
                                    Toast.LENGTH_SHORT
                                ).show()
                                // Only the new chip is appended, since the existing chips are
                                // already on screen.
                                addTag(tagName!!)
                            } else {
                                removeUnsavedTag(tagName)
                            }
                        } catch (e: Exception) {
                            removeUnsavedTag(tagName)
                            RflxLoggerUtil.e(mTAG, e.toString())
                            Toast.makeText(
                                this,
                                this.getString(R.string.ART_ERROR),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        removeUnsavedTag(tagName)
                        RflxLoggerUtil.e(mTAG, "${it.message}")
                        Toast.makeText(
                            this,
                            this.getString(R.string.ART_ERROR),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                Status.ERROR -> {
                    RSPProgressDialog.stop(this)
                    // A failed request rolls back the optimistic add, so the local list again
                    // matches what the server holds.
                    removeUnsavedTag(tagName)
                    RflxLoggerUtil.e(mTAG, "${it.message}")
                    Toast.makeText(
                        this,
                        this.getString(R.string.ART_ERROR),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                Status.LOADING -> {
                    RSPProgressDialog.show(this)
                }
            }
        })
    }

    /**
     * remove() drops the first entry equal to the name. A null name leaves the list unchanged.
     */
    private fun removeUnsavedTag(tagName: String?) {
        if (tagName != null) {
            documentSetupModel?.tags?.remove(tagName)
        }
    }

    /**
     * Sends "A" when isLocked() is true or null, and "L" only when it is false. For example, a
     * locked document sends "A". On "OK" the local model is updated and a full reload follows,
     * which rebuilds the buttons and the lock icon.
     */
    private fun toggleDocLockStatus() {
        val paramMap = HashMap<String, String>(0)
        paramMap["catId"] = "${documentSetupModel!!.catId}"
        paramMap["docId"] = "${documentSetupModel?.docId}"
        paramMap["pDocId"] = "${documentSetupModel?.parentDocId}"
        paramMap["status"] = if (documentSetupModel?.isLocked() != false) "A" else "L"
        val addLockResponse = docDetailsViewModel?.toggleDocLock(
            RSPSession.getInstance().domainId,
            RSPSession.getInstance().authToken,
            paramMap
        )
        addLockResponse?.observe(this, Observer {
            when (it.status) {
                Status.SUCCESS -> {
                    val response = it.data
                    RSPProgressDialog.stop(this@DocumentDetailActivity)
                    if (!TextUtils.isEmpty(response) && DRUtils().isJSONValid(response) == 0) {
                        try {
                            val jsonObject = JSONObject(response)
                            if ("OK".equals(
                                    jsonObject.optString("status"),
                                    ignoreCase = true
                                )
                            ) {
                                updateLockStatus(jsonObject)
                                getDocDetails()
                            } else {
                                RflxLoggerUtil.logException(
                                    mTAG,
                                    Throwable("Error while toggle Document Lock Status")
                                )
                                Toast.makeText(
                                    this@DocumentDetailActivity,
                                    this@DocumentDetailActivity.getString(R.string.ART_ERROR),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } catch (e: Exception) {
                            RflxLoggerUtil.logException(mTAG, Throwable(e.message))
                            Toast.makeText(
                                this@DocumentDetailActivity,
                                this@DocumentDetailActivity.getString(R.string.ART_ERROR),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        RflxLoggerUtil.logException(
                            mTAG,
                            Throwable("Error while toggle Document Lock Status")
                        )
                        Toast.makeText(
                            this@DocumentDetailActivity,
                            this@DocumentDetailActivity.getString(R.string.ART_ERROR),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                Status.ERROR -> {
                    RSPProgressDialog.stop(this)
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                    RflxLoggerUtil.e(mTAG, "${it.message}")
                }
                Status.LOADING -> {
                    RSPProgressDialog.show(this)
                }
            }
        })
    }

    /**
     * Parses the "response" field, as a string, into a DocumentModel. It copies lockedBy (null
     * becomes ""), status and statusCode onto the current model and writes it to the local table.
     * A missing "response" makes getString throw, which the caller's try turns into an error
     * toast.
     */
    private fun updateLockStatus(json: JSONObject) {
        val model = Gson().fromJson(json.getString("response"), DocumentModel::class.java)
        documentModel!!.lockedBy = model.lockedBy ?: ""
        documentModel!!.status = model.status
        documentModel!!.statusCode = model.statusCode
        DRDBFactory.getInstance().documentRepoDao.insert(documentModel)
    }

    /**
     * Routed by view id. The buttons only have this listener once initToolbar, initView or
     * initActionButtons allowed them.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ibUtilityBtn3 -> {
                shareDocument()
            }
            R.id.delDocBtn -> {
                showDocumentDeleteAlert()
            }
            R.id.editDocBtn -> {
                documentModel?.let { documentModel ->
                    DocumentEditDialog.newInstance(
                        this, true,
                        false, false, documentModel.id, documentParamMap, this
                    )
                        .show(supportFragmentManager, "DocumentEditDialog")
                }
            }
            R.id.newVersionDocBtn -> {
                // Needs documentModel to be set; the button only gets a listener after a load with
                // that model.
                NewVersionDialog.newInstance(
                    this, documentModel!!.id,
                    true, documentParamMap
                )
                    .show(supportFragmentManager, "NewVersionDialog")
            }
            R.id.lockDocBtn -> {
                toggleDocLockStatus()
            }
            R.id.addTagBtn -> {
                showAddTagDialog()
            }
        }
    }

    /**
     * Passes the tapped label and both models. Unlike a chip tap, this starts the screen without
     * waiting for a result.
     */
    override fun setupOptionClickListener(optionName: String) {
        val intent = Intent(this@DocumentDetailActivity, DocDetailsPermHolder::class.java)
        intent.putExtra("OPTION_NAME", optionName)
        intent.putExtra("DOCUMENT_MODEL", documentModel)
        intent.putExtra("DOCUMENT_SETUP_MODEL", documentSetupModel)
        startActivity(intent)
    }

    /**
     * Delivered on the main thread while registered. It re-reads the model by id from the local
     * table and refreshes only the detail rows, not the buttons or tags. documentModel must be
     * non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeDetails(update: DocRefreshUpdate) {
        updateUI(
            DRDBFactory.getInstance().documentRepoDao
                .getDocumentModelById(documentModel!!.id)
        )
    }

    /**
     * A null model changes nothing. The icon always comes from the extension, with no folder case,
     * so ext must be non-null.
     */
    private fun updateUI(model:DocumentModel?){
        if (model == null) {
            return
        }
        if(model.size.toString().isNotBlank()) sizeTxtView?.setText(model.size.toString())
        else sizeLabel?.visibility = View.GONE
        if (!model.iconPath.isNullOrBlank()) pathTxtView?.setText(model.iconPath)
        else pathLabel?.visibility = View.GONE
        if (!model.status.isNullOrBlank()) statusTxt?.setText(model.status)
        else statusLabel?.visibility = View.GONE
        if ("${model.version}".isNotBlank()) versionTxtView?.setText("${model.version}")
        else versionLabel?.visibility = View.GONE
        docImg?.setImageResource(DRUtils().setDocumentIcons(model.ext!!))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_detail_i_i)
        // Both fields must be set before initializeViewModel, which reads them to decide how
        // details are loaded.
        allowUpdate = intent.getBooleanExtra("ALLOW_UPDATE", false)
        if (intent.hasExtra("DocumentModel")) {
            documentModel = intent.getSerializableExtra("DocumentModel") as DocumentModel
        }
        initializeViewModel()
    }

    /**
     * Only result code UPDATE_DOC is handled, and data must then be non-null. The chips and the
     * local list are cleared first and then rebuilt from the returned model. If the returned list
     * is empty, initializeTagView returns early and the flexbox stays empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == UPDATE_DOC) {
            val bundle = data!!.extras
            if (bundle != null && bundle.getSerializable("UPDATED_LIST") != null) {
                val model = bundle.getSerializable("UPDATED_LIST") as DocumentSetupModel
                documentSetupModel?.tags?.clear()
                deletableFlexbox?.removeAllViews()
                documentSetupModel?.setTags(model.tags)
                initializeTagView()
            }
        }
    }

    private fun updateTagLayout() {
        val childCount = deletableFlexbox!!.childCount - 1
        for (i in 0 until childCount) {
            val child = deletableFlexbox!!.getChildAt(i)
            child.tag = i
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only here, so events are still delivered while the screen is paused or
        // stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The check stops a second register on each later resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        val DOCUMENT_DETAIL = 1111
        val DOCUMENT_VERSION = 2222
        var DOCUMENT_DISTRIBUTION = 3333
        var FOLDER_DISTRIBUTION = 4444

        /**
         * Puts the model in as the "DocumentModel" extra along with the flag. When allowUpdate is
         * true, it also inserts the model into documentRepoDao before the screen starts.
         */
        @JvmStatic
        fun getStartIntent(
            context: Context?,
            documentModel: DocumentModel?,
            allowUpdate: Boolean
        ): Intent {
            val intent = Intent(context, DocumentDetailActivity::class.java)
            intent.putExtra("DocumentModel", documentModel)
            intent.putExtra("ALLOW_UPDATE", allowUpdate)
            if (allowUpdate) {
                DRDBFactory.getInstance().documentRepoDao.insert(documentModel)
            }
            return intent
        }
    }
}
