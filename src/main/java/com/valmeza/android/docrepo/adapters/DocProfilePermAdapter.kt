/*
 * Shows one row per DocumentPermission with its name and a text summary of the rights it grants,
 * and passes taps on a row to the OnItemClickListener. Binding a row that has no permission object
 * stores a new DocViewPermission on that entry, so a bound row always has one to hand over when
 * tapped. A permission tap also hands over this adapter as the NotifyingInterface. When
 * permissionsChanges later comes back with the row's position, that row is redrawn and the
 * listener is told. removePerm only takes the entry out of the list and does not notify the
 * RecyclerView, so the caller has to do that.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.fragments.PermOptionsDialogFragment
import com.valmeza.android.docrepo.models.documents.DocViewPermission
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

import java.util.ArrayList

class DocProfilePermAdapter(
    var context: Context,
    var permList: ArrayList<DocumentPermission>?,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<DocProfilePermAdapter.ViewHolder>(), PermOptionsDialogFragment.NotifyingInterface {

    override fun getItemCount(): Int {
        // permList has to be set before the RecyclerView asks for a count, because the !! throws
        // on a null list.
        return permList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val profilePerm = permList!![position]

        holder.profileTitle?.text = profilePerm.name

        // A missing permission is replaced by a new DocViewPermission and saved back on the entry,
        // so the row shows whatever a new object grants and the click handler reads the same
        // object.
        val permission =
            profilePerm.getAssignedPermission() ?: DocViewPermission().also {
                profilePerm.setAssignedPermission(it)
            }
        // Granted permissions are separated by "," and the last one by "&"
        val permissionString = StringBuilder()
        if (permission.canRead()) {
            permissionString.append(context.getString(R.string.READ))
        }
        if (permission.canWrite()) {
            if (permissionString.isNotEmpty()) {
                // A comma goes here if delete or download will follow; otherwise write is the last
                // right and gets "&". For example, read, write and download give
                // READ,WRITE&DOWNLOAD, while read and write alone give READ&WRITE.
                permissionString.append(if (permission.canDownload() || permission.canDelete()) "," else "&")
            }
            permissionString.append(context.getString(R.string.WRITE))
        }
        if (permission.canDelete()) {
            if (permissionString.isNotEmpty()) {
                // Only download can still follow delete, so the separator depends on download
                // alone.
                permissionString.append(if (permission.canDownload()) "," else "&")
            }
            permissionString.append(context.getString(R.string.DELETE))
        }
        if (permission.canDownload()) {
            if (permissionString.isNotEmpty()) {
                // Download is always the last right, so it is joined with "&" whenever something
                // comes before it. With no rights granted the summary stays empty.
                permissionString.append("&")
            }
            permissionString.append(context.getString(R.string.DOWNLOAD))
        }
        holder.permissions?.text = permissionString.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.doc_profile_perm_layout, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These are nullable, so a view missing from the layout is simply skipped through the ?.
         * calls.
         */
        internal var profileTitle: RSPTextView? = itemView.findViewById(R.id.titlePerm)
        internal var permissions: RSPTextView? = itemView.findViewById(R.id.subTitlePerm)
        internal var deleteBtn: RSPImageView? = itemView.findViewById(R.id.btnDelete)
        internal var txtGroup: Group? = itemView.findViewById(R.id.titleGrp)

        init {
            deleteBtn?.setOnClickListener {
                // The position is read at tap time and checked against NO_POSITION, so a row that
                // is being removed or laid out sends nothing.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onItemDelete(this@DocProfilePermAdapter, permList!![adapterPosition], adapterPosition)
            }
            // A Group is a 0x0 helper that takes no touch: the click goes on each view it references.
            txtGroup?.referencedIds?.forEach { id -> itemView.findViewById<View>(id)?.setOnClickListener {
                // The permission passed on is the same object the row shows, so changes made
                // through it change the list entry, and this adapter is the one that will be told
                // to redraw.
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onPermissionClicked(
                    permList!![adapterPosition].assignedPermission!!, adapterPosition,
                    permList!![adapterPosition].name!!, this@DocProfilePermAdapter)
            } }
        }
    }

    interface OnItemClickListener {

        fun onItemDelete(adapter: DocProfilePermAdapter, profilePerm: DocumentPermission, position: Int)

        fun onPermissionClicked(perm: DocViewPermission, adapterPosition: Int, title: String,
                                notifyingInterface: PermOptionsDialogFragment.NotifyingInterface)

        fun onReadWritePermission()
    }

    /**
     * NO_POSITION is ignored. Otherwise the row is rebound to show the new summary, and then the
     * listener is told through onReadWritePermission.
     */
    override fun permissionsChanges(adapterPosition: Int) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            this.notifyItemChanged(adapterPosition)
            listener.onReadWritePermission()
        }
    }

    /**
     * Nothing happens if perm or permList is null. remove() drops only the first entry that equals
     * perm, and does nothing if there is no match.
     */
    fun removePerm(perm: DocumentPermission?) {
        perm ?: return
        permList ?: return
        if (permList!!.isNotEmpty()) {
            permList!!.remove(perm)
        }
    }

}
