/*
 * Shows a dialog where the user types a name and description for a new folder and sends them as an
 * upload request. On resume, if no request object exists yet, initLayout fetches the last
 * navigation model and builds documentResponse from its name, the session language code and the
 * repository manager's expiry settings, then asks DocUploadPermWorker for permissions on that
 * category. Two text watchers copy each edit of the name and description fields into
 * documentResponse, but only once it exists, so text typed before the lookup finishes is not
 * stored. The save button validates the request and runs UploadResponseWorker, and success starts
 * a document refresh and dismisses the dialog.
 */
package com.valmeza.android.docrepo.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.jobs.DocRefreshJob
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.docrepo.validator.UploadResponseValidator
import com.valmeza.android.docrepo.workers.DocUploadPermWorker
import com.valmeza.android.docrepo.workers.UploadResponseWorker
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.threading.LoaderCallbacks
import com.valmeza.android.utils.threading.LoaderError
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.toolbar.RSPToolbar

class NewFolderDialog :  DialogFragment(),View.OnClickListener {

    /**
     * Set both by newInstance and by onAttach, and unwrapped with !! for every progress dialog
     * call, so those calls need the fragment to have been given a context first.
     */
    private var fragContext: Context? = null

    private var folderName: EditText? = null
    private var folderDesc: EditText? = null

    /**
     * Built in initLayout and then filled by the text watchers; it stays null when no last
     * navigation model is returned, in which case edits are not recorded and validation receives
     * null.
     */
    var documentResponse: UploadDocumentResponse? =null
    private var mDialog: AlertDialog? = null

    private var documentModel: DocumentModel? = null

    /**
     * Shows a progress dialog, then asks RSPDocument for the last navigation model; both the
     * null-model return and the normal end of the callback stop that progress dialog, and the
     * permission request is started without the callback waiting for its result.
     */
    @SuppressLint("NewApi")
    private fun initLayout(){
        RSPProgressDialog.show(fragContext!!)
        RSPDocument.getLastNavigationModel(object :
            RSPDocument.CallBack<DocumentNavigatorModel> {
            override fun onResult(model: DocumentNavigatorModel?) {
                // Without a model there is no folder path to build a request from, so
                // documentResponse stays null and the next onResume runs this lookup again.
                if(model==null){
                    RSPProgressDialog.stop(fragContext!!)
                    return
                }
                // The model's name becomes the folder path given to createInstance, together with
                // fixed type and flag arguments.
                val folderPath=model.name
                this@NewFolderDialog.documentResponse=
                    UploadDocumentResponse.createInstance(
                        folderPath,
                        "D",
                        false,
                        false)
                this@NewFolderDialog.documentResponse?.setLanguageConfig(RSPSession.getInstance().langCode)
                // Reading the expiry date and starting the permission request are wrapped so an
                // exception from either is logged rather than ending the callback, and the expiry
                // flag below is still set afterwards.
                try {
                    this@NewFolderDialog.documentResponse?.expiryDate =
                        DocumentRepositoryManager.getInstance().expiryDate
                    // The permission call identifies the category by tree id, level index and
                    // category id, each sent as a string.
                    val params = hashMapOf<String, String>()
                    params["treeId"] = model.treeId.toString()
                    params["lvlIdx"] = model.lvlIdx.toString()
                    params["catId"] = model.id.toString()
                    DocUploadPermWorker(context, object : LoaderCallbacks<DocUploadPermWorker.WorkerData> {
                        override fun onSuccess(data: DocUploadPermWorker.WorkerData?) {
                            data?.permissionResponse
                        }
                        override fun onFail(e: LoaderError) {
                            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show();
                        }

                    })
                        .withFetchProfileParam("category","retrievePermission",params)
                        .load()
                }catch (e:Exception){
                    RflxLoggerUtil.logException("NewFolderDialog",e);
                }
                // Expiry is enabled only when the manager's expiry value is positive; for example
                // 0 leaves it off and 30 turns it on.
                this@NewFolderDialog.documentResponse?.isExpiryEnable = (DocumentRepositoryManager.getInstance().expiryValue > 0)
                RSPProgressDialog.stop(fragContext!!)
            }
        })
    }

    companion object {

        const val TAG="NewFolderDialog";

        /**
         * The context is kept in a field instead of the arguments bundle, which stays empty.
         */
        @JvmStatic
        fun newInstance(context: Context) : NewFolderDialog {
            val fragment =
                NewFolderDialog()
            val args = Bundle()
            fragment.fragContext = context
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reuses the shared toolbar: the utility button becomes the save button and the back button
     * gets a delete icon, and both are routed to onClick by id before the two edit fields are
     * configured.
     */
    private fun initView(view: View){
        folderName=view.findViewById(R.id.folderNameEditTxt)!!
        folderDesc= view.findViewById(R.id.folDescription)

        val toolbar = view.findViewById<RSPToolbar>(R.id.toolbar)
        val saveBtn = toolbar.findViewById<RSPTextView>(R.id.tvUtilityBtn4)
        val title = toolbar.findViewById<RSPTextView>(R.id.title)
        val backBtn = toolbar.findViewById<RSPImageButton>(R.id.ib_back_navigation)
        saveBtn.visibility=View.VISIBLE
        saveBtn.text=fragContext?.getString(R.string.SAVE)
        saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.valmeza.android.utils.R.dimen.font_large))
        title.text=fragContext?.getString(R.string.NEW_FOLDER)
        title.visibility=View.VISIBLE
        backBtn.visibility=View.VISIBLE
        saveBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
        backBtn.setImageResource(R.drawable.ic_action_delete)
        setFolderDesc()
        setFolderName()
    }

    /**
     * The validator returns an empty or null message for a valid request; any other message is
     * shown as a toast and blocks the upload.
     */
    private fun isResponseValid(): Boolean {
        val msg= UploadResponseValidator(fragContext).validateResponse(this.documentResponse)
        if(TextUtils.isEmpty(msg)){
            return true
        }
        else{
            Toast.makeText(fragContext, msg, Toast.LENGTH_SHORT).show()
            return false
        }
    }


    /**
     * The description field shows six lines and copies each change into fileDesc.
     */
    private fun setFolderDesc(){
        folderDesc?.visibility=View.VISIBLE
        folderDesc?.setLines(6)
        folderDesc?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val text = if(s!!.length >= 0) s.toString() else ""
                if(documentResponse !=null)
                    this@NewFolderDialog.documentResponse?.fileDesc = text
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int,count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {  }

        })
    }

    /**
     * The name field is single-line text with a Done action, and each change is copied into
     * fileName.
     */
    private fun setFolderName(){
        folderName?.setLines(1)
        folderName?.inputType=InputType.TYPE_CLASS_TEXT
        folderName?.imeOptions= EditorInfo.IME_ACTION_DONE
        folderName?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                val text = if(s!!.length >= 0) s.toString() else ""
                if(documentResponse!=null)
                    this@NewFolderDialog.documentResponse?.fileName = text
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int,count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {  }
        })
    }

    private fun showMessage(msg: String?){
        Toast.makeText(fragContext, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends documentResponse only after validation passes; the progress dialog shown here is
     * stopped in both callbacks.
     */
    private fun uploadData(){
        if (isResponseValid()) {
            RSPProgressDialog.show(fragContext!!)
            val worker = UploadResponseWorker(
                this.fragContext,
                documentResponse,
                null, false,
                object : LoaderCallbacks<String> {
                    // Success triggers a document refresh, shows the returned text and closes the
                    // dialog.
                    override fun onSuccess(res: String?) {
                        RSPProgressDialog.stop(fragContext!!)
                        DocRefreshJob.StartRefresh(true);
                        showMessage(res)
                        this@NewFolderDialog.dismiss()
                    }
                    override fun onFail(e: LoaderError) {
                        RSPProgressDialog.stop(fragContext!!)
                        // When the error carries no message, a generic error string is shown
                        // instead.
                        val msg = if (TextUtils.isEmpty(e.message)) getString(R.string.ART_ERROR) else e.message
                        showMessage(msg)
                    }
                })
            worker.load()
        }
    }


    /**
     * Dispatches on view id because this fragment is the click listener for both toolbar buttons.
     */
    override fun onClick(v: View?) {
        if(v?.id==R.id.tvUtilityBtn4){
            uploadData()
       } else if(v?.id==R.id.ib_back_navigation) {
            this.dismiss()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is retained across configuration changes, so documentResponse and the text
        // it holds survive them.
        retainInstance = true
        setStyle(STYLE_NO_TITLE, 0)
    }


    /**
     * The layout is inflated without a parent because the AlertDialog hosts it; the positive and
     * negative buttons have empty labels and no listeners.
     */
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder
        val view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_folder_dailog, null)
        initView(view)
        builder = AlertDialog.Builder(requireActivity(), R.style.DialogStyleRoundedCorner)
            .setView(view)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
        mDialog = builder.create()
        return mDialog!!
    }

    override fun onResume() {
        super.onResume()
        // documentResponse is built from the last navigation model only while it does not exist
        // yet, so text already entered is kept when the dialog comes back to the foreground.
        if (documentResponse == null)
            initLayout()
    }
}
