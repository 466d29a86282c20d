/*
 * Shows a dialog listing the permission options of one holder, using RWDPermissionAdapter over the
 * DocViewPermission passed to newInstance, with the holder's name as the dialog title. Every
 * input, including the listener and the row position, is kept only in fields set by newInstance.
 * When the dialog is dismissed it reports the stored position back through NotifyingInterface.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.RWDPermissionAdapter
import com.valmeza.android.docrepo.models.documents.DocViewPermission
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.dialogs.DialogUtils

class PermOptionsDialogFragment : DialogFragment() {

    private lateinit var fragContext: Context
    private var permissions:DocViewPermission? = null
    private var mDialog: AlertDialog? = null
    private var listener:NotifyingInterface?=null
    private var textView : RSPTextView?=null
    private var recyclerView: RecyclerView?=null
    /**
     * Stays -1 unless newInstance sets it, and that value is still passed to the listener on
     * dismiss.
     */
    private var notifyPos = -1
    private var permHolderName:String? = null
    private var isCategoryPerm=false

    companion object {
        @JvmStatic
        fun newInstance(context: Context, docPerm: DocViewPermission, pos:Int, name:String, notifyingInterface: NotifyingInterface, categoryPerm:Boolean) : PermOptionsDialogFragment {
            val fragment = PermOptionsDialogFragment()
            val args = Bundle()
            fragment.fragContext = context
            fragment.permissions= docPerm
            fragment.listener =notifyingInterface
            fragment.notifyPos = pos
            fragment.permHolderName=name
            fragment.isCategoryPerm=categoryPerm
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
     * The row layout's own title is hidden because the dialog title already shows the holder name;
     * isCategoryPerm is passed to the adapter unchanged.
     */
    private fun initView(view: View){
        textView=view.findViewById(R.id.idTitle)
        textView?.visibility=View.GONE
        recyclerView=view.findViewById(R.id.recyclerView)
        recyclerView?.adapter= RWDPermissionAdapter(requireContext(),permissions,isCategoryPerm)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder
        val view = LayoutInflater.from(getContext()).inflate(R.layout.recyler_row_item_layout, null)
        initView(view)
        builder = AlertDialog.Builder(requireActivity(), R.style.DialogStyleRoundedCorner)
            .setTitle(permHolderName)
            .setView(view)
            .setPositiveButton("", null)
            .setNegativeButton("", null)
        mDialog= builder.create()
        return mDialog!!
    }

    /**
     * The listener is called on every dismissal, whether or not anything in the list was changed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.permissionsChanges(notifyPos)
    }
    /**
     * Implemented by the caller to learn the position whose permissions dialog has just closed.
     */
    interface NotifyingInterface{
        fun permissionsChanges(pos: Int)
    }
}
