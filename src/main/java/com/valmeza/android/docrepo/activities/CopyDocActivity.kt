/*
 * Shows a form for saving a copy of a stored document and uploads it when Save is tapped. onCreate
 * sets up the toolbar and Save button, then reads the source document from the local database
 * using the id in the intent. It then asynchronously fetches the last navigation model, from which
 * it builds the upload request and adds DocumentUploadFragment. documentResponse is the state
 * shared across these steps: initLayout creates it, the copy flags and document fields are written
 * into it, and isResponseValid and doUpload read it. A progress dialog covers both the initial
 * load and the upload.
 */
package com.valmeza.android.docrepo.activities

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentTransaction

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.fragments.DocumentUploadFragment
import com.valmeza.android.docrepo.jobs.DocRefreshJob
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.docrepo.validator.UploadResponseValidator
import com.valmeza.android.docrepo.workers.UploadResponseWorker
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPTextView

class CopyDocActivity  : DRBaseActivity(), View.OnClickListener{
    private var containerView: FrameLayout? = null
    private var documentModel: DocumentModel? = null
    private var documentDetail: DocumentDetailsResponse.DocumentDetail? = null
    /**
     * Upload request; stays null until the navigation callback receives a non-null model, and the
     * validator checks this same object when Save is tapped.
     */
    private var documentResponse: UploadDocumentResponse? = null
    private var saveBtn: RSPTextView? = null
    /**
     * True whenever a FOR_COPY extra is present, whatever its value.
     */
    private var forCopy: Boolean = false
    override fun onClick(v: View?) {
        // Only the Save button triggers an upload; clicks on any other view are ignored.
        if (v!!.id == R.id.tvUtilityBtn4) {
            uploadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_copy_doc)
        initView()
        // Must run before initLayout, because the navigation callback reads documentModel to copy
        // its name, description and id into the request.
        getData()
        initLayout()
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        val title = getString(R.string.COPY)
        setTitle(title)
        saveBtn = findViewById(R.id.tvUtilityBtn4)
        saveBtn?.visibility = View.VISIBLE
        saveBtn?.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen.font_large))
        saveBtn?.setText(R.string.SAVE)
        saveBtn?.setOnClickListener(this)
        containerView = findViewById(R.id.container_frame_layout)
    }

    private fun initLayout() {
        // The request is built only while none exists, so a second call cannot replace a request
        // the form has already filled.
        if (this.documentResponse == null) {
            RSPProgressDialog.show(this)
            RSPDocument.getLastNavigationModel(object : RSPDocument.CallBack<DocumentNavigatorModel> {
                override fun onResult(documentNavigatorModel: DocumentNavigatorModel?) {
                    // Only a non-null navigation model builds the request and adds the form; the
                    // progress dialog is stopped on either path.
                    if (documentNavigatorModel != null) {
                        this@CopyDocActivity.documentResponse = UploadDocumentResponse.createInstance(documentNavigatorModel.name, "F", false, false)
                        if (this@CopyDocActivity.documentResponse != null) {
                            this@CopyDocActivity.documentResponse!!.setLanguageConfig(RSPSession.getInstance().getLangCode())
                        }
                        // A failed expiry date lookup is only logged; the request continues
                        // without an expiry date.
                        try {
                            if (this@CopyDocActivity.documentResponse != null) {
                                this@CopyDocActivity.documentResponse!!.setExpiryDate(DocumentRepositoryManager.getInstance().expiryDate)
                            }
                        } catch (e: Exception) {
                            RflxLoggerUtil.logException(TAG, e)
                        }

                        if (this@CopyDocActivity.documentModel != null) {
                            val documentModel: DocumentModel? = this@CopyDocActivity.documentModel;
                            // Name and description are copied only when getData marked the model
                            // for copy, i.e. when the intent carried FOR_COPY.
                            if (documentModel!!.isForCopy()) {
                                this@CopyDocActivity.documentResponse?.setForCopy(true);
                                this@CopyDocActivity.documentResponse?.setFileName(documentModel.getName());
                                this@CopyDocActivity.documentResponse?.setFileDesc(documentModel.getDescription());
                            }
                        }

                        if (this@CopyDocActivity.documentModel != null) {
                            this@CopyDocActivity.documentResponse?.setDocId(this@CopyDocActivity.documentModel!!.getId())
                        }
                        if (this@CopyDocActivity.documentResponse != null) {
                            // Expiry is enabled only for a positive manager value: 30 enables it,
                            // while 0 or any negative value disables it.
                            this@CopyDocActivity.documentResponse!!.setExpiryEnable(DocumentRepositoryManager.getInstance().getExpiryValue() > 0)
                        }
                        // The form is added only after the request exists, so it never appears for
                        // a null navigation model.
                        initFragment()
                        RSPProgressDialog.stop(this@CopyDocActivity)
                    } else RSPProgressDialog.stop(this@CopyDocActivity)
                }
            })
        }
    }

    private fun getData() {
        this.forCopy = intent.hasExtra("FOR_COPY");
       if (intent.hasExtra("DOCUMENT_ID")) {
           // getLongExtra falls back to -1, which is passed to the DAO if the value is not a long.
           this.documentModel = DRDBFactory.getInstance().getDocumentRepoDao().getDocumentModel(intent.getLongExtra("DOCUMENT_ID", -1))
           this.documentModel?.setForCopy(this.forCopy);
        }
    }
    private fun initFragment() {
        val uploadFragment = DocumentUploadFragment.getInstance(getString(R.string.DETAILS), this.documentModel)
       val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container_frame_layout, uploadFragment, uploadFragment.tag).commit()
    }

    private fun uploadData() {
        // The progress dialog is shown only for a valid request; both worker callbacks stop it.
        if (isResponseValid()) {
            RSPProgressDialog.show(this);
                doUpload(this.documentResponse, this.documentDetail)
        }
    }

    private fun isResponseValid(): Boolean {
        var isValid = true
        // The validator returns an error message; a null or empty message means valid, and
        // anything else is shown as a toast and blocks the upload.
        val removeMessage = UploadResponseValidator(this).validateResponse(this.documentResponse)
        if (!TextUtils.isEmpty(removeMessage)) {
            isValid = false
            showMessage(removeMessage!!)
        }
        return isValid
    }

    private fun doUpload(uploadDocumentResponse: UploadDocumentResponse?, documentDetail: DocumentDetailsResponse.DocumentDetail?) {
        UploadResponseWorker(this, uploadDocumentResponse, documentDetail, false, object : LoaderCallbacks<String> {
            override fun onFail(error: LoaderError) {
                RSPProgressDialog.stop(this@CopyDocActivity)
                // Falls back to the generic ART_ERROR string when the loader error has no message.
                showMessage(if (!TextUtils.isEmpty(error.message)) error.message!! else getString(R.string.ART_ERROR))
            }

            override fun onSuccess(response: String) {
                RSPProgressDialog.stop(this@CopyDocActivity);
                // On success a document refresh is started, the server response is shown, and the
                // screen closes.
                DocRefreshJob.StartRefresh(true);
                showMessage(response);
                finish();
            }
        }).load();
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val TAG: String = "CopyDocActivity"
    }
}
