/*
 * Shows and edits one list of reviewers, approvers or notifiers for either a document or a
 * category, chosen by the "TYPE" argument. onCreate reads the arguments and builds the view model,
 * then onCreateView sets up the recycler and calls setupFragment, which loads the list from the
 * server through LiveData, or from the UploadAddCategoryResponse singleton when there is no entity
 * to query and IS_ADD_CATEGORY is set. Additions come from DocOrgDialogFragment through
 * selectedUser or onActivityResult, and deletions come from the adapter's delete callback. Both
 * paths change the working list, record deleted server items in a map, mirror the list into the
 * singleton while adding a category, and then notify the listener or save notifiers to the server.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DRBaseActivity
import com.valmeza.android.docrepo.adapters.CSApproverAdaptor
import com.valmeza.android.docrepo.adapters.CSNotificationAdaptor
import com.valmeza.android.docrepo.adapters.OnItemDeleteListener
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.DocNotificationsModel
import com.valmeza.android.docrepo.models.DocPermitsModel
import com.valmeza.android.docrepo.models.categorysetup.DocAttributes
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup
import com.valmeza.android.docrepo.models.configdata.DocConfigModel
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.CategoryPermViewModel
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPEmptyView
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.views.toolbar.RSPToolbar

import java.util.ArrayList
import java.util.HashMap

@Suppress("DEPRECATION", "UNCHECKED_CAST")
class AddCategoryPermFragment : PagerFragment(), View.OnClickListener, DocOrgDialogFragment.SelectedUserInterface {
    /**
     * One of REVIEWER, APPROVER or NOTIFICATION, read from the "TYPE" argument with a default of
     * 0; it picks the fetch, the adapter, the permit code and what selectedUser edits. With 0, or
     * PERMISSION or DISTRIBUTION, setupFragment loads nothing.
     */
    private var type: Int = 0
    /**
     * When true, every list change is copied into the UploadAddCategoryResponse singleton, and the
     * singleton is the data source when neither a document nor a category model was passed;
     * newInstance always sets it.
     */
    private var IS_ADD_CATEGORY: Boolean = false
    private val mTAG=AddCategoryPermFragment::class.java.simpleName
    private var recyclerView: RSPEmptySupportRecyclerView? = null
    /**
     * Working lists behind the current adapter; each setAdapter or setNotificationAdapter call
     * replaces them with a fresh ArrayList.
     */
    private var permitModelList: ArrayList<DocPermitsModel>? = null
    private var notificationsModelList: ArrayList<DocNotificationsModel>? = null
    /**
     * Deleted items that came from the server, keyed by their toString(), so two items with the
     * same text keep one entry. Each adapter setup resets them to empty maps; notificationModelMap
     * is sent to the server as deletedPermitData, and permitModelMap is the only map written to
     * the saved state.
     */
    private var permitModelMap: HashMap<String, DocPermitsModel>? = null
    private var notificationModelMap: HashMap<String, DocNotificationsModel>? = null
    private var fragContext: Context? = null
    private var addTxtView: RSPTextView? = null
    private var addBtn: ImageView? = null
    private var documentSetupModel:DocumentSetupModel? = null
    private var categoryPermViewModel:CategoryPermViewModel? = null
    private var docAttributes:DocAttributes? = null
    private var btnSave: RSPTextView? = null
    private var listener:UpdateProfileList?=null
    private var categorySetupModel: DocCategorySetup?=null

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        this.context = ctx
    }

    /**
     * For the notifier list of a document outside add-category mode, setMenu runs only when the
     * category attributes allow notifications; every other case calls it unconditionally.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if(type== NOTIFICATION &&!IS_ADD_CATEGORY){
            if(docAttributes?.allowNotification()==true)
                setMenu()
        }else{
            setMenu()
        }
        super.onPrepareOptionsMenu(menu)
    }

    private fun setMenu(){
        activity?.let {activity1 ->
            val toolbar = activity1.findViewById<View>(R.id.toolbar) as RSPToolbar
        }
    }

    /**
     * Posts the whole current notifier list plus the server-side deletions for the document in
     * documentSetupModel, using the session domainId and authToken; when documentSetupModel is
     * null, only the session values and lists are sent.
     */
    private fun saveNotifiersData(){
        val paramsMap = HashMap<String, String>()
        paramsMap["domainId"] = RSPSession.getInstance().domainId
        paramsMap["authToken"] = RSPSession.getInstance().authToken
        documentSetupModel?.let {
            paramsMap["docId"] = it.docId.toString()
            paramsMap["catId"] = it.catId.toString()
            paramsMap["pdocId"] = it.parentDocId.toString()
            paramsMap["docAccessKey"] = it.docAccessKey
        }
        // A null or empty list is sent as an empty string rather than as an empty JSON array.
        val notifierData = if(!notificationsModelList.isNullOrEmpty())
                                DRGsonFactory(context).gsonParser.create().toJson(notificationsModelList)
        else
            ""
        paramsMap["notifierData"]=notifierData
        var deletedData=""
        // The values of the deletion map are serialized as a JSON array; the key is only added
        // once a notification adapter has created the map.
        notificationModelMap?.let {
            deletedData = DRGsonFactory(context).gsonParser.create().toJson(it.values)
            paramsMap["deletedPermitData"]=deletedData
        }
        if (paramsMap.isNotEmpty()) {
            // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
            // the toasts below never reach a dead view.
            categoryPermViewModel?.saveNotifiers(paramsMap)
                    ?.observe(viewLifecycleOwner, Observer {
                        when (it.status) {
                            Status.LOADING -> {
                                showProgress("")
                            }
                            Status.SUCCESS -> {
                                stopProgress()
                                val response = it.data
                                // A JSON object response containing "OK" means the notifiers were saved
                                val message=if((!TextUtils.isEmpty(response) && DRUtils().isJSONValid(response) == 0)){
                                    if(response!!.contains("OK"))
                                        getString(R.string.NOTIFIERS_SAVED) else
                                        getString(R.string.SAVE_DATA_FAILED)
                                }else
                                    getString(R.string.SAVE_DATA_FAILED)

                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show()
                            }
                            Status.ERROR -> {
                                stopProgress()
                                Toast.makeText(context,
                                        getString(R.string.SAVE_DATA_FAILED),Toast.LENGTH_SHORT)
                                        .show()
                                RflxLoggerUtil.logException(mTAG,Throwable(it.message))
                            }
                        }
                    })
        }
    }

    /**
     * Loads the list that matches type; the reviewer and approver lists share one endpoint and
     * differ only in the permit code from getPermitType.
     */
    private fun setupFragment() {
        when (type) {
            REVIEWER, APPROVER -> {
                fetchCatPermitData()
            }
            NOTIFICATION -> {
                fetchNotifiersData()
            }
        }
    }


    /**
     * Needs an attached context because of context!!, so it must run after onAttach; onCreate
     * calls it after reading the arguments. The ViewModel is scoped to this fragment and built
     * through ViewModelFactory around the Retrofit-style DocRepoServices.
     */
    private fun initializeViewModel() {
        val networkAdapter = DRNetworkAdapter
        val apiService = networkAdapter.createService(context!!, DocRepoServices::class.java)
        categoryPermViewModel = ViewModelProviders.of(this,
                ViewModelFactory(ApiHelper(apiService))).get(CategoryPermViewModel::class.java)
    }

    /**
     * Reloads the reviewer or approver list from the server, which replaces the adapter and clears
     * permitModelMap.
     */
    private fun resetReviewerApprovalList() {
        fetchCatPermitData()
    }

    /**
     * A document is queried by its docId and own type, a category by catId with entity type "C".
     * With neither model and add-category mode on, the list comes from the singleton instead, so
     * nothing reaches the network.
     */
    private fun fetchCatPermitData() {
        try {
            val params = HashMap<String, String>()
            if (documentSetupModel != null) {
                params["entityId"] = (documentSetupModel?.docId).toString()
                params["entityType"] = documentSetupModel!!.type
            } else {
                categorySetupModel?.let {
                    params["entityId"] = it.catId.toString()
                    params["entityType"] = "C"
                }
            }
            if(params.isNotEmpty()) {
                val permitType = getPermitType()
                // LOADING returns early so the progress indicator stays until SUCCESS or ERROR
                // arrives; an error or a null body still installs an empty adapter so the empty
                // view shows.
                categoryPermViewModel?.fetchCategoryPermits(permitType, RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, params)
                        ?.observe(viewLifecycleOwner, Observer { result ->
                            when (result.status) {
                                Status.LOADING -> {
                                    showProgress("")
                                    return@Observer
                                }
                                Status.SUCCESS -> {
                                    val response = result.data
                                    if (response != null) {
                                        setAdapter(response.response)
                                    } else {
                                        setAdapter(null)
                                    }
                                }
                                Status.ERROR -> {
                                    RflxLoggerUtil.logException(mTAG, Throwable(result.message))
                                    setAdapter(null)
                                }
                            }
                            stopProgress()
                        })
            }else if(IS_ADD_CATEGORY){
                // Any type other than REVIEWER reads the approver data here.
                setAdapter(if(type==REVIEWER) UploadAddCategoryResponse.getInstance().reviewerData else UploadAddCategoryResponse.getInstance().approverData)
            }
        } catch (e: Exception) {
            RflxLoggerUtil.logException(mTAG,e)
        }
    }


    /**
     * Same flow as fetchCatPermitData, but the entity kind is sent as "parentEntityType", and
     * nothing catches exceptions here.
     */
    private fun fetchNotifiersData() {
        val params = HashMap<String, String>()
        if (documentSetupModel != null) {
            params["entityId"] = (documentSetupModel?.docId).toString()
            params["parentEntityType"] = documentSetupModel!!.type
        } else if(categorySetupModel!=null) {
            params["entityId"] = categorySetupModel!!.catId.toString()
            params["parentEntityType"] = "C"
        }
        if(params.isNotEmpty()) {
            categoryPermViewModel?.fetchNotifiers(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, params)
                    ?.observe(viewLifecycleOwner, Observer { result ->
                        when (result.status) {
                            Status.ERROR -> {
                                RflxLoggerUtil.logException(mTAG, Throwable(result.message))
                                setNotificationAdapter(null)
                            }
                            Status.LOADING -> {
                                showProgress("")
                                return@Observer
                            }
                            Status.SUCCESS -> {
                                val response = result.data
                                if (response != null) {
                                    setNotificationAdapter(response.modelList)
                                } else {
                                    RflxLoggerUtil.logException(mTAG, Throwable("Error in DocPermitsResponse"))
                                    setNotificationAdapter(null)
                                }
                            }
                        }
                        stopProgress()
                    })
        }else if(IS_ADD_CATEGORY){
            setNotificationAdapter(UploadAddCategoryResponse.getInstance().notificationData)
        }
    }

    /**
     * Any type other than REVIEWER, NOTIFICATION included, maps to "A".
     */
    private fun getPermitType(): String {
        return if (type == REVIEWER) "R" else "A"
    }

    /**
     * Turns a null or empty result into an empty list, copies it into a new permitModelList and
     * starts a fresh deletion map. updatePermitData is then called with no deleted item, so it
     * only mirrors the list into the singleton in add-category mode and never notifies the
     * listener. recyclerView!! requires onCreateView to have run first.
     */
    private fun setAdapter(modelList: List<DocPermitsModel>?) {
        val finalList=if(modelList.isNullOrEmpty()) ArrayList<DocPermitsModel>(0) else modelList
        permitModelList = ArrayList(finalList)
        permitModelMap= HashMap(1, 1.0f)
        updatePermitData(permitModelList!!, null)
        recyclerView!!.adapter =
                CSApproverAdaptor(permitModelList!!, object : OnItemDeleteListener<DocPermitsModel> {
                    // Example: with [A, B, C] and position 1, B is removed, row 1 is animated out,
                    // and updatePermitData([A, C], B) notifies the listener. A stale position
                    // throws IndexOutOfBoundsException, which is only logged.
                    override fun onDelete(position: Int, deleteItem: DocPermitsModel) {
                        if (permitModelList?.isNotEmpty() == true) {
                            try {
                                val model = permitModelList!!.removeAt(position)
                                if (recyclerView!!.adapter != null) {
                                    recyclerView!!.adapter!!.notifyItemRemoved(position)
                                }
                                updatePermitData(permitModelList!!, model)
                            }catch (e:Exception){
                                RflxLoggerUtil.logException(mTAG,e)
                            }
                        }
                    }
                })
    }

    /**
     * Mirrors setAdapter for notifiers; the difference is in updateNotificationData, which records
     * server deletions even in add-category mode and saves a document's notifiers straight to the
     * server.
     */
    private fun setNotificationAdapter(modelList: List<DocNotificationsModel>?) {
        val finalList=if(modelList.isNullOrEmpty()) ArrayList<DocNotificationsModel>(0) else modelList
        notificationsModelList = ArrayList(finalList)
        notificationModelMap= HashMap(1, 1.0f)
        updateNotificationData(notificationsModelList!!, null)
        recyclerView!!.adapter =
                CSNotificationAdaptor(notificationsModelList!!, object : OnItemDeleteListener<DocNotificationsModel> {
                    override fun onDelete(position: Int, deleteItem: DocNotificationsModel) {
                        if (notificationsModelList?.isNotEmpty() == true) {
                            try {
                                val model = notificationsModelList?.removeAt(position)
                                if (recyclerView!!.adapter != null) {
                                    recyclerView!!.adapter!!.notifyItemRemoved(position)
                                }
                                updateNotificationData(notificationsModelList!!, model)
                            }catch (e:Exception){
                                RflxLoggerUtil.logException(mTAG,e)
                            }
                        }
                    }
                })
    }

    /**
     * Only RESULT_OK with one of the three list codes is handled; the type constants double as
     * request codes. An intent that DocConfigModel cannot parse is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == APPROVER || requestCode == NOTIFICATION || requestCode == REVIEWER) {
                val model = DocConfigModel.parseDataFromIntent(data)
                if (model != null) {
                    when(requestCode){
                        APPROVER,REVIEWER->{
                            updateReviewerApprovalList(model)
                        }
                        NOTIFICATION->{
                            updateNotificationList(model)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter first if no list exists yet. A duplicate, judged by the model's equals
     * through contains, only shows ALREADY_EXIST. Example: a list that grows to size 3 gets
     * notifyItemInserted(2). The listener or server save runs only when a recycler and adapter
     * exist, with the listener for a category and saveNotifiersData for a document.
     */
    private fun updateNotificationList(model: DocConfigModel) {
        val notificationModel = DocNotificationsModel(context, model)
        if(notificationsModelList ==null)
            setNotificationAdapter(null)
        if (!notificationsModelList!!.contains(notificationModel)) {
            notificationsModelList!!.add(notificationModel)
            if (recyclerView != null && recyclerView!!.adapter != null) {
                recyclerView!!.adapter!!.notifyItemInserted(notificationsModelList!!.size - 1)
                if (documentSetupModel==null) {
                    listener?.updateCategorySetupPermData(type)
                } else {
                    saveNotifiersData()
                }
            }
        } else {
            Toast.makeText(context, getString(R.string.ALREADY_EXIST), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * arrDeletedData is the full current list, not only the deleted items. The listener or server
     * save runs only for a deletion, so setNotificationAdapter's null call just mirrors the data.
     */
    private fun updateNotificationData(arrDeletedData: ArrayList<DocNotificationsModel>, deletedData: DocNotificationsModel?) {
        if(IS_ADD_CATEGORY){
            UploadAddCategoryResponse.getInstance().setNotificationData(arrDeletedData, deletedData)
        }
        if(deletedData != null && deletedData.isFromServer){
            notificationModelMap!!.put(deletedData.toString(), deletedData)
        }
        deletedData?.let {
            if (documentSetupModel==null) {
                listener?.updateCategorySetupPermData(type)
            } else {
                saveNotifiersData()
            }
        }
    }

    /**
     * The new permit takes the document's type, or "C" for a category, plus the current permit
     * code before the duplicate check. Unlike notifiers, an addition always goes to the listener
     * and is never saved from here.
     */
    private fun updateReviewerApprovalList(model: DocConfigModel) {
        val permitModel = DocPermitsModel(context, model)
        permitModel.entityType=(if(documentSetupModel!=null) documentSetupModel!!.type else "C")
        permitModel.permitType = (getPermitType())
        if(permitModelList ==null)
            setAdapter(null)
        if (!permitModelList!!.contains(permitModel)) {
            permitModelList!!.add(permitModel)
            if (recyclerView != null && recyclerView!!.adapter != null) {
                recyclerView!!.adapter!!.notifyItemInserted(permitModelList!!.size - 1)
                listener?.updateCategorySetupPermData(type)
            }
        } else {
            Toast.makeText(context, getString(R.string.ALREADY_EXIST), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * In add-category mode the list goes to the singleton's reviewer or approver slot and the
     * deletion map is not touched; otherwise only deleted server items are recorded. The listener
     * hears about deletions in both modes.
     */
    private fun updatePermitData(arrData: ArrayList<DocPermitsModel>, deletedData: DocPermitsModel?) {
        if(IS_ADD_CATEGORY){
            if(type==REVIEWER)
                UploadAddCategoryResponse.getInstance().setReviewerData(arrData, deletedData)
            else
                UploadAddCategoryResponse.getInstance().setApproverData(arrData, deletedData)
        }else if(deletedData != null && deletedData.isFromServer){
            permitModelMap!!.put(deletedData.toString(), deletedData)
        }
        deletedData?.let {
            listener?.updateCategorySetupPermData(type)
        }
    }

    /**
     * setHasOptionsMenu(true) is what makes onPrepareOptionsMenu run. A "model" argument selects
     * the document path and takes precedence over "SETUP_MODEL". For notifiers, the category
     * attributes are looked up by catId!!, which throws when the document has no category id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        if (arguments != null) {
            type = requireArguments().getInt("TYPE", 0)
            IS_ADD_CATEGORY = requireArguments().getBoolean("IS_ADD_CATEGORY", false)
            if (arguments!!.containsKey("model")) {
                documentSetupModel = requireArguments().getSerializable("model") as DocumentSetupModel
                if(type== NOTIFICATION){
                    docAttributes=RSPDocument().getCategoryAttribute(documentSetupModel?.catId!!)
                }
            }else{
                if (arguments!!.containsKey("SETUP_MODEL") && requireArguments().getSerializable("SETUP_MODEL") != null)
                    categorySetupModel = requireArguments().getSerializable("SETUP_MODEL") as DocCategorySetup
            }
        }
        initializeViewModel()
    }

    /**
     * setupFragment must come after recyclerView is assigned, because the adapter setters
     * dereference it with !!; in the singleton path they run synchronously during this call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mainLayout = inflater.inflate(R.layout.add_cat_perm_layout, container, false)
        val addFilesToMainView = addIntoMainView(inflater, container, mainLayout)
        recyclerView = addFilesToMainView.findViewById(R.id.emptyRecyclerView)
        val emptyView = addFilesToMainView.findViewById<RSPEmptyView>(R.id.emptyView)
        addTxtView = addFilesToMainView.findViewById<RSPTextView>(R.id.addTextView)
        addTxtView?.setOnClickListener(this)
        addBtn = addFilesToMainView.findViewById<RSPImageView>(R.id.addButton)
        addBtn?.setOnClickListener(this)
        recyclerView?.setEmptyView(emptyView)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(ItemDivider(context,R.drawable.bg_diver))
        recyclerView?.setHasFixedSize(false)
        setupFragment()
        return addFilesToMainView
    }

    /**
     * Only type, the mode flag and the permit deletion map are saved; the lists and the notifier
     * deletion map are reloaded or rebuilt.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("TYPE", type)
        outState.putBoolean("IS_ADD_CATEGORY", IS_ADD_CATEGORY)
        if(permitModelMap!=null)
            outState.putSerializable("permitModelMap", permitModelMap)
    }

    /**
     * savedInstanceState!! throws on a null bundle, and an existing map is kept when none was
     * saved. The next setAdapter call replaces permitModelMap with an empty map.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        type = savedInstanceState!!.getInt("TYPE")
        IS_ADD_CATEGORY = savedInstanceState.getBoolean("IS_ADD_CATEGORY")
        val map = savedInstanceState.getSerializable("permitModelMap") as HashMap<String, DocPermitsModel>?
        if(map!=null)
            permitModelMap= map
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Opens the picker with "D" for a document or "C" for a category, plus the current type, and
     * passes this fragment as the callback that receives the choice in selectedUser. The host
     * activity must be a DRBaseActivity for the cast to succeed.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.addTextView || v?.id == R.id.addButton) {
            DocOrgDialogFragment.newInstance(context!!,if(documentSetupModel!=null) "D" else "C",type , this)
                    .show((context as DRBaseActivity).supportFragmentManager, "")
        }
    }

    /**
     * NOTIFICATION edits the notifier list; every other type goes to the reviewer or approver
     * list.
     */
    override fun selectedUser(docModel: DocConfigModel) {
        if(type== NOTIFICATION){
            updateNotificationList(docModel)
        }else{
            updateReviewerApprovalList(docModel)
        }
    }

    companion object {
        /**
         * Always turns on add-category mode and stores the document model under "model" when
         * given, otherwise the category model under "SETUP_MODEL". The listener lives only in the
         * field, not in the arguments, so an instance the system recreates from its arguments has
         * no listener, and every listener?. call does nothing.
         */
        fun newInstance(permitType: Int, title: String?, catSetupModel: DocCategorySetup?, docSetupModel: DocumentSetupModel?,listener: UpdateProfileList?): AddCategoryPermFragment {
            val args = Bundle()
            val fragment = AddCategoryPermFragment()
            args.putInt("TYPE", permitType)
            args.putBoolean("IS_ADD_CATEGORY", true)
            if(docSetupModel==null)
                args.putSerializable("SETUP_MODEL", catSetupModel)
            else
                args.putSerializable("model", docSetupModel)
            fragment.arguments = args
            fragment.setTitle(title)
            fragment.listener=listener
            return fragment
        }
        /**
         * These values serve both as the list type and as activity request codes; setupFragment
         * handles only REVIEWER, APPROVER and NOTIFICATION.
         */
        const val REVIEWER = 222
        const val APPROVER = 333
        const val PERMISSION = 111
        const val NOTIFICATION = 444
        const val DISTRIBUTION = 555
    }

    /**
     * Called with the fragment's type after a permit is added or deleted, or after a category's
     * notifier changes, so the host can re-read the updated data.
     */
    interface UpdateProfileList{
        fun updateCategorySetupPermData(type:Int)
    }
}
