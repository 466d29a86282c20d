/*
 * Lets the user pick one document permission profile and then departments within it, and returns
 * both through a listener. newInstance stores the profile list, group name and listener in fields,
 * and onCreateDialog inflates the layout and wires the views through initView. The adapter
 * currently on the recycler view tells which screen is showing: a ProfileSelectionAdaper means the
 * profile list, and a DeptProfileDialogAdapter means the department list. Choosing a profile moves
 * to the department screen, the back button rebuilds the profile screen, and Add sends the
 * adapter's selected departments plus selDocProfilePerm to the listener, then dismisses.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.DeptProfileDialogAdapter
import com.valmeza.android.docrepo.adapters.ProfileSelectionAdaper
import com.valmeza.android.docrepo.models.permissionmodel.DepartmentPerm
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.views.toolbar.RSPToolbar
import com.valmeza.android.utils.dialogs.DialogUtils

class PermProfileSelectionDialog : DialogFragment(), View.OnClickListener, RSPSearchView.SearchTextListener {
    private var resultListRV: RSPEmptySupportRecyclerView? = null
    private var titleTxtView: RSPTextView? = null
    /**
     * Set only in newInstance and called only from the Add button, so the result is delivered once
     * per dismissal.
     */
    private var listener: PermProfileSelectionDialog.ProfileSelectedInterface? = null
    /**
     * The source list for the profile screen; setProfileDataAdapter dereferences it with !!, so it
     * must be non-null before that list is built.
     */
    private var docPermList: ArrayList<DocumentPermission>? = null
    private var mDialog: AlertDialog? = null
    private var grpName: String? = null
    private var grpLabels: Group? = null
    private var grpBtns: Group? = null
    private var addBtn: RSPTextView? = null
    private var backBtn: RSPImageButton? = null
    private var orgLevelTxt: RSPTextView? = null
    private var clearBtn: RSPTextView? = null
    private var selectAllBtn: RSPTextView? = null
    private var searchView: RSPSearchView? = null
    private var dialogContext: Context? = null

    /**
     * The profile chosen on the first screen; select-all reads its department map, and Add passes
     * it with !!, so it must be set before Add.
     */
    var selDocProfilePerm: DocumentPermission? = null
    /**
     * The full department map of the selected profile, kept unfiltered so every search starts from
     * all departments.
     */
    private var selDeptMap: HashMap<String, DepartmentPerm>? = null

    companion object {
        const val TAG: String = "PermProfileSelectionDialog"

        @JvmStatic
        fun newInstance(context: Context?, docPermList: ArrayList<DocumentPermission>?, grpName: String?,
                        selectedInterface: ProfileSelectedInterface): PermProfileSelectionDialog {

            // The Bundle stays empty because every input is kept in a field instead.
            val fragment = PermProfileSelectionDialog()
            val args = Bundle()
            fragment.dialogContext = context
            fragment.docPermList = docPermList
            fragment.grpName = grpName
            fragment.listener = selectedInterface
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The inputs and the listener live only in fields, so a dialog the system recreates has
        // none of them and closes without showing.
        DialogUtils.closeIfRecreated(this, savedInstanceState)
    }

    /**
     * Keeps profiles whose name contains the search text, ignoring case, so "fin" matches "Finance
     * Team" and an empty string keeps all. Because it also resets the title, labels and toolbar
     * buttons, this one call is how the dialog returns to the profile screen.
     */
    private fun setProfileDataAdapter(searchText: String) {
        val profilePermList = ArrayList<DocumentPermission>()
        for (pPerm in docPermList!!) {
            if (pPerm.profileName.toLowerCase().contains(searchText.toLowerCase())) {
                profilePermList.add(pPerm)
            }
        }
        resultListRV?.setAdapter(object : ProfileSelectionAdaper(profilePermList) {
            override fun onEntityDataSelected(docPerm: DocumentPermission) {
                // Clears the search box so the text typed for profiles does not stay in it on the
                // department screen.
                searchView?.setText("")
                selDocProfilePerm = docPerm
                updateDeptSelectView(docPerm.departmentPermMap)
            }
        })
        titleTxtView?.text = dialogContext?.getString(R.string.SELECT_PROFILE)
        grpLabels?.visibility = View.VISIBLE
        orgLevelTxt?.text = if (!grpName.isNullOrEmpty()) grpName else ""
        grpBtns?.visibility = View.GONE
        backBtn?.visibility = View.GONE
        addBtn?.visibility = View.GONE
    }

    /**
     * Switches to the department screen by showing the button group, Add and back, and hiding the
     * profile labels. It then lists all departments with an empty filter.
     */
    private fun updateDeptSelectView(deptPermMap: HashMap<String, DepartmentPerm>) {
        selDeptMap = deptPermMap
        if (selDeptMap!!.isEmpty()) {
            selDeptMap = HashMap(0)
        }
        titleTxtView?.text = dialogContext?.getString(R.string.DEPARTMENT)
        grpBtns?.visibility = View.VISIBLE
        addBtn?.visibility = View.VISIBLE
        backBtn?.visibility = View.VISIBLE
        grpLabels?.visibility = View.GONE
        setDeptAdapter("")
    }

    // Shows the departments of the selected profile whose name contains the search text
    private fun setDeptAdapter(searchText: String) {
        val deptPermMap: HashMap<String, DepartmentPerm> = HashMap()
        // Iterates over a copy of the keys, or over an empty list when no map is set, so no
        // departments are listed in that case.
        val deptPermCodes: ArrayList<String> = ArrayList<String>(selDeptMap?.keys ?: arrayListOf<String>())
        for (code in deptPermCodes) {
            val deptPerm: DepartmentPerm? = selDeptMap?.get(code)
            if (deptPerm?.deptName?.toLowerCase()?.contains(searchText.toLowerCase())!! && deptPerm != null) {
                deptPermMap.put(code, deptPerm)
            }
        }
        // The header callback titles the screen by the selection count: 0 shows the department
        // title, and 3 shows "3 " followed by the selected string.
        resultListRV?.setAdapter(object : DeptProfileDialogAdapter.DeptProfileInterface {
            override fun setHeaderTitle(selCount: Int) {
                if (selCount == 0) {
                    titleTxtView?.text = dialogContext?.getString(R.string.DEPARTMENT)
                } else {
                    titleTxtView?.text = "${selCount} " + dialogContext?.getString(R.string.SELECTED)
                }
            }
        }.let { DeptProfileDialogAdapter(deptPermMap, it) })
    }

    /**
     * The same search box serves both screens, so the current adapter's type picks which list is
     * filtered.
     */
    override fun onSearchText(searchText: String) {
        if (resultListRV?.adapter is DeptProfileDialogAdapter) {
            setDeptAdapter(searchText)
        } else {
            setProfileDataAdapter(searchText)
        }
    }

    fun initView(view: View) {
        resultListRV = view.findViewById<View>(R.id.resultListRecyclerView) as RSPEmptySupportRecyclerView
        resultListRV?.addItemDecoration(ItemDivider(context, R.drawable.bg_diver))
        resultListRV?.setEmptyView(view.findViewById(R.id.emptyView))
        grpLabels = view.findViewById<View>(R.id.labels_grp) as Group
        grpBtns = view.findViewById<View>(R.id.btn_grp) as Group
        orgLevelTxt = view.findViewById<View>(R.id.selectedOrgLvlTxt) as RSPTextView

        clearBtn = view.findViewById<View>(R.id.clear_profile_button) as RSPTextView
        clearBtn!!.setOnClickListener(this)

        selectAllBtn = view.findViewById<View>(R.id.selectAllBtn) as RSPTextView
        selectAllBtn!!.setOnClickListener(this)

        searchView = view.findViewById<View>(R.id.search_view_profile) as RSPSearchView
        searchView!!.setTextListener(this)
        searchView?.setHint(getString(R.string.SEARCH))
        searchView?.setText("")

        var toolbar: RSPToolbar = view.findViewById<View>(R.id.toolbar) as RSPToolbar
        titleTxtView = toolbar.findViewById<View>(R.id.title) as RSPTextView
        titleTxtView?.text = dialogContext?.getString(R.string.SELECT_PROFILE)
        addBtn = toolbar.findViewById<View>(R.id.tvUtilityBtn4) as RSPTextView
        backBtn = toolbar.findViewById<View>(R.id.ib_back_navigation) as RSPImageButton
        addBtn?.text = dialogContext?.getString(R.string.ADD)
        // getDimension returns pixels, so the size is applied as pixels to avoid a second scaling.
        addBtn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_large))
        addBtn?.setOnClickListener(this)
        backBtn?.setOnClickListener(this)
    }

    /**
     * Receives the chosen departments and the profile they belong to when Add is pressed.
     */
    interface ProfileSelectedInterface {
        fun profileSelected(selDeptSet: HashSet<DepartmentPerm>, docProfilePerms: DocumentPermission)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        val no_internet_alert = LayoutInflater.from(context).inflate(R.layout.dialog_profile_selection_layout, null)
        initView(no_internet_alert)
        // activity!! requires the fragment to be attached when the dialog is created.
        val builder = AlertDialog.Builder(activity!!, R.style.DialogStyleRoundedCorner)
        builder.setView(no_internet_alert)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
        // Kept in a field as well as returned, and not read elsewhere in this class.
        mDialog = builder.create()
        return mDialog!!
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.clear_profile_button -> {
                // Clear acts only on the department screen. On the profile screen it returns
                // without doing anything.
                if (resultListRV?.adapter !is DeptProfileDialogAdapter) return
                (resultListRV?.adapter as DeptProfileDialogAdapter).selectedDeptSet.clear()
                (resultListRV?.adapter as DeptProfileDialogAdapter).listener.setHeaderTitle(0)
                resultListRV?.adapter?.notifyDataSetChanged()
            }
            R.id.selectAllBtn -> {
                // Select-all acts only on the department screen and clears first, so the set ends
                // up holding exactly the profile's departments.
                if (resultListRV?.adapter !is DeptProfileDialogAdapter) return
                (resultListRV?.adapter as DeptProfileDialogAdapter).selectedDeptSet.clear()
                // Reads the profile's full department map rather than the filtered list, so
                // departments hidden by the current search are selected too.
                val codes = ArrayList<String>(selDocProfilePerm?.departmentPermMap?.keys
                        ?: arrayListOf<String>())
                for (code in codes) {
                    (resultListRV?.adapter as DeptProfileDialogAdapter).selectedDeptSet.add(selDocProfilePerm?.departmentPermMap?.get(code)!!)
                }
                (resultListRV?.adapter as DeptProfileDialogAdapter).listener.setHeaderTitle((resultListRV?.adapter as DeptProfileDialogAdapter).selectedDeptSet.size)
                // Redraws the rows so their selected state matches the rebuilt set; the header
                // count was updated just above.
                resultListRV?.adapter?.notifyDataSetChanged()
            }
            R.id.tvUtilityBtn4 -> {
                // Add acts only on the department screen and passes the adapter's own selection
                // set, which the listener then holds.
                if (resultListRV?.adapter is DeptProfileDialogAdapter) {
                    listener?.profileSelected((resultListRV?.adapter as DeptProfileDialogAdapter).selectedDeptSet,
                            selDocProfilePerm!!)
                    dismiss()
                }
            }
            R.id.ib_back_navigation -> {
                // Back rebuilds the unfiltered profile list. selDocProfilePerm keeps the earlier
                // choice until another profile is picked.
                setProfileDataAdapter("")
            }
        }

    }
}
