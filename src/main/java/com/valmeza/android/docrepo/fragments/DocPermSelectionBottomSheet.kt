/*
 * Lets the user pick a permission profile and adds it to the pending permission list of a document
 * or of a category being set up. The sheet opens either with a choice between all profiles and
 * specific ones, or directly with a list of organisation levels. Picking a level loads that
 * level's profiles off the main thread and passes them to PermProfileSelectionDialog, which
 * reports back through profileSelected. processPerm then expands the chosen permission once per
 * selected department and merges it into the permArray of UploadAddCategoryResponse or
 * UploadDocumentResponse, counting duplicates. Every input lives in a field set by newInstance,
 * not in the arguments bundle.
 */
package com.valmeza.android.docrepo.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DocDetailsPermHolder
import com.valmeza.android.docrepo.adapters.PermSelectionAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.docrepo.models.permissionmodel.DepartmentPerm
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionProfiles
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionResponse
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocPermSelectionBottomSheet : BottomSheetDialogFragment(), View.OnClickListener, PermSelectionAdapter.SelectionInterface, PermProfileSelectionDialog.ProfileSelectedInterface {

    companion object {
        const val TAG: String = "DocPermSelectionBottomSheet"

        @JvmStatic
        fun newInstance(context: Context, processCategory: Boolean?, permissionResponse: String?, docId: Int?, updateListInterface: UpdateListInterface, showAllProfile: Boolean): DocPermSelectionBottomSheet {
            val args = Bundle()
            val fragment = DocPermSelectionBottomSheet()
            fragment.fragContext = context
            fragment.showAllProfiles = showAllProfile
            fragment.listener = updateListInterface
            fragment.forCategorySetup = processCategory
            if (!permissionResponse.isNullOrEmpty()) {
                val gson = DRGsonFactory(context)
                fragment.permissionResponse = gson.getGSONParser().create().fromJson(permissionResponse, DocPermissionResponse::class.java)
            }

            // An id of -1 means a new item, so there is nothing existing to warn about
            if (docId != null && docId != -1) {
                // For an existing category, showAlert is true when its setup has children. For an
                // existing document, it is true only for a folder (not a file) that has children.
                if (processCategory!!) {
                    val docCategorySetup = DRDBFactory.getInstance().docCategorySetupDao.getSetupModel(docId!!)
                    fragment.showAlert = (docCategorySetup != null && docCategorySetup.hasChildAvailable())
                } else {
                    val docModel = DRDBFactory.getInstance().documentRepoDao.getDocumentModel(docId!!.toLong())
                    fragment.showAlert = (docModel != null && !docModel.isFile && docModel.hasChild())
                }
            } else {
                if (processCategory!!) {
                    // A new category gets a non-null categoryIndex, which makes isAllProfileExist
                    // true without reading permissionResponse.
                    fragment.categoryIndex = 0
                }
            }

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Chooses which singleton, the category or the document upload response, receives the
     * permissions and answers isFromServer.
     */
    var forCategorySetup: Boolean? = false
    private var recyclerView: RecyclerView? = null
    private var listener: UpdateListInterface? = null
    lateinit var permissionResponse: DocPermissionResponse
    /**
     * Stays null except for a new category, where a non-null value lets every organisation level
     * and the manager's full profile set be offered.
     */
    private var categoryIndex: Int? = null
    /**
     * When true, profileSelected asks for confirmation before adding, because the existing item
     * already has children.
     */
    private var showAlert: Boolean? = false
    private lateinit var orgLvlList: ArrayList<OrgData>
    private var fragContext: Context? = null
    private var showAllProfiles: Boolean? = null
    private var btnCancel: RSPTextView? = null
    /**
     * Template permission that processPerm copies per department. It is set by the all-profiles
     * choice or by the profile dialog.
     */
    var selDocProfilePerm: DocumentPermission? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inputs and listener live only in fields, so a recreated sheet closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_doc_perm, container, false)
        btnCancel = view.findViewById(R.id.cancelBtn)
        btnCancel!!.setOnClickListener(this)
        recyclerView = view.findViewById(R.id.profileRecyclerView)
        recyclerView?.addItemDecoration(ItemDivider(fragContext, R.drawable.bg_diver))
        // showAllProfiles picks the first screen: either the two-entry all/specific list or the
        // org-level list straight away.
        if (showAllProfiles!!) {
            initAllProfileList()
        } else {
            initSpecificStoreList()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val isAllProfileExist: Boolean
        get() = forCategorySetup!! && categoryIndex != null || permissionResponse.isAllProfileExist()

    private fun initAllProfileList() {
        val profileList = ArrayList<String>()
        profileList.add(fragContext?.getString(R.string.ALL_PROFILES)!!)
        profileList.add(fragContext?.getString(R.string.SPECIFIC)!!)
        recyclerView?.adapter = PermSelectionAdapter(fragContext, profileList, this, null, false)
    }

    private fun initSpecificStoreList() {
        orgLvlList = ArrayList()
        // The executive entry carries group level "-1", which orgDataSelection ignores.
        orgLvlList.add(OrgData(fragContext?.getString(R.string.EXEC_LEVEL), "-1"))
        if (isAllProfileExist) {
            // With all profiles, every level known to the manager is listed. Otherwise only the
            // levels keyed in the response's orgProfileMap are listed, in that map's key order,
            // and keys the manager does not know are skipped.
            val orgDataArrayList = ArrayList(DocumentRepositoryManager.getInstance().orgLvlMap.values)
            orgLvlList.addAll(orgDataArrayList)
        } else {
            if (!permissionResponse.docPermissionProfiles.orgProfileMap.isEmpty()) {
                for (key in permissionResponse.docPermissionProfiles.orgProfileMap.keys) {
                    val `object` = DocumentRepositoryManager.getInstance().orgLvlMap[key]
                    if (`object` != null) {
                        orgLvlList.add(`object`)
                    }
                }
            }
        }
        recyclerView?.adapter = PermSelectionAdapter(fragContext, null, this, orgLvlList, true)
    }

    override fun orgDataSelection(data: OrgData?) {
        // Selecting the "-1" executive entry does nothing, and the sheet stays open.
        if ("-1" != data?.grpLevel) {
            fetchProfiles(data)
        }
    }

    override fun profileSelection(profileName: String) {
        // All profiles builds the all-profile model and processes it with no departments, so it is
        // added once as is. Any other entry swaps the adapter to the org-level list in the same
        // sheet.
        if (profileName == fragContext?.getString(R.string.ALL_PROFILES)) {
            selDocProfilePerm = permissionResponse.getAllProfileModel(fragContext)
            processPerm(HashSet(0))
        } else {
            initSpecificStoreList()
        }
    }

    /**
     * Host callback, run after processPerm has merged permissions into the shared list.
     */
    interface UpdateListInterface {
        fun refreshList()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancelBtn -> {
                dismiss()
            }
        }
    }

    private fun fetchProfiles(data: OrgData?) {
        var orgProfileMap: ArrayList<String>? = null
        var reflsDocPermProfiles: DocPermissionProfiles
        // Profile names come from the manager's userProfilePerm when all profiles exist, otherwise
        // from the response. A level missing from the map yields null, which the loader treats as
        // having no profiles.
        reflsDocPermProfiles = if (isAllProfileExist) {
            DocumentRepositoryManager.getInstance().userProfilePerm.docPermissionProfiles
        } else {
            permissionResponse.docPermissionProfiles
        }

        orgProfileMap = reflsDocPermProfiles.orgProfileMap[data?.grpLevel]
        profileDepartmentLoader(data?.grpLevel, orgProfileMap, data)
    }

    private fun profileDepartmentLoader(grpLevel: String?, profileArray: ArrayList<String>?, orgData: OrgData?) {
        // This progress dialog is stopped in initProfileDialog once the profile dialog is shown.
        RSPProgressDialog.show(fragContext!!)
        try {
            // Lookups run on the IO dispatcher, and the dialog is built back on Main. Names with
            // no entry in userProfileMap are dropped, so the list can be shorter than
            // profileArray, or empty.
            CoroutineScope(Dispatchers.IO).launch {
                val docPermList = ArrayList<DocumentPermission>()
                if (grpLevel != "-1") {
                    if (profileArray != null) {
                        for (profName in profileArray) {
                            // User profiles are keyed by "<group level>|<profile name>"
                            val profMapKey = grpLevel + "|" + profName
                            val perm = DocumentRepositoryManager.getInstance().userProfileMap[profMapKey]
                            if (perm != null) {
                                docPermList.add(perm)
                            }
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    initProfileDialog(docPermList, orgData?.grpName)
                }
            }
        } catch (e: Exception) {
            // The fallback opens the dialog with an empty list and an empty level name.
            initProfileDialog(ArrayList(0), "")
        }
    }

    /**
     * fragContext is the host activity; its fragment manager shows the profile dialog.
     */
    internal fun initProfileDialog(list: ArrayList<DocumentPermission>?, level: String?) {
        // A null list is replaced by an empty one, so the dialog always receives a list.
        var localList = list
        if (localList == null) {
            localList = ArrayList(0)
        }

        val dialogFragment: DialogFragment = if (fragContext is DocDetailsPermHolder)
            PermProfileSelectionDialog.newInstance(fragContext, localList, level, this)
        else {
            PermProfileSelectionDialog.newInstance(fragContext, localList, level, this)
        }

        // fragContext must be a FragmentActivity for this cast. The sheet dismisses itself after
        // showing the dialog but stays its listener, so later callbacks run on this instance using
        // its stored fields and fragContext.
        dialogFragment.show((fragContext as FragmentActivity).supportFragmentManager, "PermProfileSelectionDialog")
        RSPProgressDialog.stop(fragContext!!)
        dismiss()
    }

    override fun profileSelected(selectedDeptSet: HashSet<DepartmentPerm>, perm: DocumentPermission) {
        selDocProfilePerm = perm
        // Cancelling the confirmation passes a null handler, so nothing is added.
        if (showAlert!!) {
            DialogUtils.showDialogWithHandler(fragContext!!, fragContext?.getString(R.string.ADD),
                    fragContext?.getString(R.string.DOC_PERM_ADD_MESSAGE),
                    fragContext?.getString(R.string.OK),
                    fragContext?.getString(R.string.CANCEL),
                    DialogInterface.OnClickListener { _, _ -> processPerm(selectedDeptSet) }, null, true)
        } else {
            processPerm(selectedDeptSet)
        }
    }

    private fun isFromServer(permission: DocumentPermission): Boolean {
        return if (forCategorySetup!!) {
            UploadAddCategoryResponse.getInstance().isPermFromServer(permission)
        } else {
            UploadDocumentResponse.getInstance().isPermFromServer(permission)
        }
    }

    private fun processPerm(selDeptSet: HashSet<DepartmentPerm>) {
        // If no template permission is set, nothing is added, the listener is not called and the
        // sheet is not dismissed.
        selDocProfilePerm?.let {
            val departAwarePermission = ArrayList<DocumentPermission>(0)
            val isDeptSelected = selDeptSet.isNotEmpty()
            // Each selected department gets its own clone carrying that department's name, its id
            // and a fromServer flag. A clone that throws is logged, and one that is not a
            // DocumentPermission is skipped; the others are still added. Without departments the
            // template itself is added, not a copy.
            if (isDeptSelected) {
                for (deptPermission in selDeptSet) {
                    try {
                        val clonePerm = selDocProfilePerm!!.clone()
                        if (clonePerm is DocumentPermission) {
                            clonePerm.deptName = deptPermission.deptName
                            clonePerm.deptId = deptPermission.deptId
                            clonePerm.fromServer = isFromServer(clonePerm)
                            departAwarePermission.add(clonePerm)
                        }
                    } catch (e: Exception) {
                        RflxLoggerUtil.logException(TAG, e)
                    }
                }
            } else {
                departAwarePermission.add(selDocProfilePerm!!)
            }

            var permArray: ArrayList<DocumentPermission>?
            var dupPermCnt = 0
            // A null or empty shared list is replaced by a new one. Each permission already
            // contained (by equals) is counted instead of added, and the list is written back to
            // the singleton. Example: three departments chosen with one already present gives two
            // added and dupPermCnt 1.
            if (forCategorySetup!!) {
                permArray = UploadAddCategoryResponse.getInstance().permArray
                if (permArray == null || permArray.isEmpty()) {
                    permArray = ArrayList<DocumentPermission>(0)
                }
                for (perm in departAwarePermission) {
                    if (!permArray!!.contains(perm)) {
                        permArray.add(perm)
                    } else {
                        dupPermCnt++
                    }
                }
                UploadAddCategoryResponse.getInstance().permArray = permArray
            } else {
                permArray = UploadDocumentResponse.getInstance().permArray
                if (permArray == null || permArray.isEmpty()) {
                    permArray = ArrayList<DocumentPermission>(0)
                }
                for (perm in departAwarePermission) {
                    if (!permArray!!.contains(perm)) {
                        permArray.add(perm)
                    } else {
                        dupPermCnt++
                    }
                }
                UploadDocumentResponse.getInstance().permArray = permArray
            }

            if (dupPermCnt > 0) {
                // The text is the duplicate count, a space, then the message string, for example
                // "1 " followed by the message.
                Toast.makeText(fragContext, dupPermCnt.toString() + " " + fragContext?.getString(R.string.ALREADY_EXISTING_PROFILES_MSG), Toast.LENGTH_SHORT).show()
            }
            // refreshList runs even when every permission was a duplicate.
            listener?.refreshList()
            dismiss()
        }

    }
}
