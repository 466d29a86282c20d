/*
 * Shows a dialog that lists organisation levels for the given level numbers and passes the one the
 * user taps to a registered listener. newInstance stores the levels both in a field and in the
 * arguments bundle. onCreateDialog uses the field first and the bundle as a fallback, fills
 * orgLvlList from the manager's orgLvlMap, inflates the layout, builds the AlertDialog and then
 * calls setAdapter. setAdapter depends on recyclerView and mDialog being set before it runs. A tap
 * forwards the item to the listener, if any, and dismisses the dialog.
 */
package com.valmeza.android.docrepo.distribution.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.OrgDataAdapter
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.utils.views.RSPEmptyView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class SelectExecutionDialog : DialogFragment() {
    private var mDialog: AlertDialog? = null
    var recyclerView: RSPEmptySupportRecyclerView? = null
    private var listener: OrgDataSelectListener? = null
    val orgLvlList = ArrayList<OrgData>(0)
    var executionLevel: List<Int>? = null

    companion object {

        @JvmStatic
        fun newInstance(executionLvl: List<Int>): SelectExecutionDialog {
            val selectExecutionDialog = SelectExecutionDialog()
            val args = Bundle()
            selectExecutionDialog.executionLevel = executionLvl
            // putIntegerArrayList needs an ArrayList, so the list is copied. The bundle copy lets
            // onCreateDialog still find the levels when the executionLevel field is null.
            args.putIntegerArrayList("executionLevel", ArrayList(executionLvl))
            selectExecutionDialog.arguments = args
            return selectExecutionDialog
        }

    }

    interface OrgDataSelectListener {
        fun onOrgDataSelected(selectedItem: OrgData)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Levels are looked up by their string form, so levels [2, 5] fetch keys "2" and "5". Keys
        // that are absent are skipped. The list follows the order of the requested levels, and a
        // level given twice adds its entry twice.
        val orgLvlMap = DocumentRepositoryManager.getInstance().orgLvlMap
        (executionLevel ?: arguments?.getIntegerArrayList("executionLevel"))?.let {
            // Level 0 selects every org level
            if (it.contains(0)) {
                orgLvlList.addAll(orgLvlMap.values)
            } else {
                it.forEach { level ->
                    orgLvlMap[level.toString()]?.let {
                        orgLvlList.add(it)
                    }
                }
            }
        }
        val view = LayoutInflater.from(context).inflate(R.layout.execution_selection_dialog, null)
        val emptyView = view.findViewById<View>(R.id.emptyView) as RSPEmptyView
        recyclerView = view.findViewById<View>(R.id.entityList) as RSPEmptySupportRecyclerView
        recyclerView?.setEmptyView(emptyView)
        recyclerView?.addItemDecoration(
            ItemDivider(
                context, R.drawable.bg_diver
            )
        )
        val title = view.findViewById<View>(R.id.title) as RSPTextView
        // activity!! throws if the fragment is not attached to an activity when the dialog is
        // built.
        mDialog = AlertDialog.Builder(activity!!, R.style.DialogStyleRoundedCorner).setView(view)
            .setPositiveButton("", null).setNegativeButton("", null).create()
        title.text = getString(R.string.EXEC_LEVEL)
        // This must run after mDialog is assigned, because the adapter's click handler dismisses
        // mDialog.
        setAdapter()
        return mDialog!!
    }

    /**
     * If context is null, no adapter is attached and the list stays empty. The anonymous
     * OrgDataAdapter subclass turns a row tap into a callback on this dialog.
     */
    private fun setAdapter() {
        context?.let { context ->
            val distributionListAdapter = object : OrgDataAdapter(context, orgLvlList) {
                override fun onOrgDataSelected(selectedItem: OrgData) {
                    // With no listener set, a tap only closes the dialog.
                    listener?.onOrgDataSelected(selectedItem)
                    mDialog?.dismiss()
                }
            }
            recyclerView?.let {
                it.adapter = distributionListAdapter
            }
        }

    }

    /**
     * The listener is held only in this field and not in the arguments, so after the fragment is
     * recreated it is null until set again.
     */
    fun setOrgDataSelectListener(listener: OrgDataSelectListener) {
        this.listener = listener
    }
}
