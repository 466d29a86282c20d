/*
 * Shows a list of DocumentModel rows in a RecyclerView and sends taps on them to a listener, a
 * preview screen or a copy screen. Each row is one of three kinds: a plain file, a logical link
 * (isLogicalLink or isLogicalLinkFile), or a folder that is neither. onBindViewHolder chooses
 * which views to show for each kind, and ViewHolder routes clicks by view id. selectedSet is
 * shared by binding and clicks: once it holds any item, every file and link row shows a checkbox.
 * forPinDocument turns off swiping and hides pin icons on every row.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DocumentUploadActivity
import com.valmeza.android.docrepo.manegers.DocPreviewManager
import com.valmeza.android.docrepo.models.configdata.FileSetupData
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.storage.DocGlobalData
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.tubb.smrv.SwipeHorizontalMenuLayout

import java.util.Locale

/**
 * modelArrayList is public and is edited in place by updateViewHolder, so callers holding the same
 * list see those edits.
 */
class DocumentAdapter(
    private val context: Context,
    val modelArrayList: ArrayList<DocumentModel>,
    private val forPinDocument: Boolean,
    private val listener: OnItemClickedListener
) : RecyclerView.Adapter<DocumentAdapter.ViewHolder>() {
    /**
     * An empty set means no selection is active and checkboxes are hidden. Membership is decided
     * by DocumentModel's equals and hashCode.
     */
    val selectedSet: HashSet<DocumentModel> = HashSet(0)
    /**
     * Read once when the adapter is built, keyed by the unit code as a string. It is null when the
     * global data returns none, and then sizes are shown without units.
     */
    private var fileUnitMap: HashMap<String, FileSetupData>? = DocGlobalData.getFileUnitHashMap(context)
    /**
     * Appends the size, then the unit text found under the model's unit code. For example, size 12
     * with unit 2 and a map entry "2" whose text is "KB" gives "12KB". With no map or no matching
     * key, the result is just "12".
     */
    private fun setFileSizeUnit(documentModel: DocumentModel): String {
        val fileSize = StringBuilder()
        if (fileUnitMap != null) {
            if (fileUnitMap!!.containsKey(
                    documentModel.unit.toString()
                )
            ) {
                val fileUnit = fileUnitMap!![documentModel.unit.toString()]
                fileSize.append(documentModel.size)
                    .append(fileUnit?.text)
            } else {
                fileSize.append(documentModel.size)
            }
        } else {
            fileSize.append(documentModel.size)
        }
        return fileSize.toString()
    }

    override fun getItemCount(): Int {
        return modelArrayList.size
    }

    /**
     * Holders are recycled, so each branch sets every view it depends on. Otherwise a row would
     * keep visibility left over from a different kind of item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val documentModel = modelArrayList[position]

        holder.creationDateTv?.text = documentModel.creationDate
        holder.documentTitleTv?.text = documentModel.name
        holder.documentCreatorTv?.text = documentModel.createdBy
        // The lock and copy views are reset first, because the folder branch never touches lockIv
        // and only file rows may show the copy button.
        holder.lockIv?.visibility = View.GONE
        holder.btnCopy?.visibility = View.GONE

        if (documentModel.isFile) {
            holder.fileLayout?.visibility = View.VISIBLE
            holder.btnDownload?.visibility = View.VISIBLE
            if (!forPinDocument) {
                holder.swipeContent!!.setSwipeEnable(true)
            } else {
                holder.swipeContent?.setSwipeEnable(false)
            }
            // Checkbox state comes from the whole set, not the row: selecting any one item makes
            // checkboxes appear on all file rows when the adapter rebinds.
            if (selectedSet.isEmpty()) {
                holder.selectedChkBox?.visibility = View.GONE
            } else {
                holder.selectedChkBox?.visibility = View.VISIBLE
                holder.selectedChkBox?.isChecked = selectedSet.contains(documentModel)
            }
            holder.documentVersionTv?.visibility = View.VISIBLE
            // %d needs an integral version; version 3 is shown as "V3".
            holder.documentVersionTv?.text = String.format(Locale.getDefault(),"V%d", documentModel.version)
            holder.sizeTv?.visibility = View.VISIBLE
            holder.sizeTv?.text = setFileSizeUnit(documentModel)

            val documentIconIv = holder.lockIv
            // INVISIBLE keeps the lock's space in the layout, so a file row's layout looks the
            // same whether or not it is locked.
            if (documentModel.isFileLocked) {
                documentIconIv?.visibility = View.VISIBLE
            } else {
                documentIconIv?.visibility = View.INVISIBLE
            }

            val options = RequestOptions()
                .placeholder(R.drawable.ic_attach_file)
                .error(R.drawable.ic_attach_file)
            // Joins the base URL from UrlUtils with the icon path using "/" between them.
            val url = String.format(Locale.getDefault(),"%s/%s", UrlUtils(context).getUrl(1024), documentModel.iconPath)
            // The attach-file drawable is shown while the icon loads and also if loading fails.
            Glide.with(context).load(url).apply(options).into(holder.documentIconIv!!)
            if (forPinDocument) {
                holder.pinIv?.visibility = View.GONE
            } else {
                holder.pinIv?.visibility = View.VISIBLE
                holder.pinIv?.isSelected = documentModel.isHasPin
            }
            // Only files whose statusCode is "A" or "D" get the copy action.
            if (documentModel.statusCode == "A"||documentModel.statusCode=="D") holder.btnCopy?.visibility=View.VISIBLE else holder.btnCopy?.visibility=View.GONE
        } else {
            // Folder branch: the swipe menu, size, pin, version and checkbox are all hidden.
            if (!documentModel.isLogicalLink && !documentModel.isLogicalLinkFile) {
                holder.fileLayout?.visibility = View.GONE
                holder.swipeContent?.setSwipeEnable(false)
                holder.sizeTv?.visibility = View.GONE
                holder.pinIv?.visibility = View.GONE
                // Clearing the Glide request first stops a load still pending from this holder's
                // earlier bind from replacing the folder icon later.
                Glide.with(context).clear(holder.documentIconIv!!)
                holder.documentIconIv?.setImageResource(R.drawable.ic_folderoff)
                holder.documentVersionTv?.visibility = View.GONE
                holder.selectedChkBox?.visibility = View.GONE
            } else {
                holder.fileLayout?.visibility = View.VISIBLE
                if (!forPinDocument) {
                    holder.swipeContent!!.setSwipeEnable(true)
                } else {
                    holder.swipeContent?.setSwipeEnable(false)
                }
                if (selectedSet.isEmpty()) {
                    holder.selectedChkBox?.visibility = View.GONE
                } else {
                    holder.selectedChkBox?.visibility = View.VISIBLE
                    holder.selectedChkBox?.isChecked = selectedSet.contains(documentModel)
                }
                holder.documentVersionTv?.visibility = View.VISIBLE
                holder.documentVersionTv?.text =
                    String.format(Locale.getDefault(),"V%d", documentModel.version)
                holder.sizeTv?.visibility = View.VISIBLE
                holder.sizeTv?.text = setFileSizeUnit(documentModel)
                val documentIconIv = holder.lockIv
                documentIconIv?.visibility = View.INVISIBLE
                val options = RequestOptions()
                    .placeholder(R.drawable.ic_attach_file)
                    .error(R.drawable.ic_attach_file)
                val url =String.format(Locale.getDefault(),"%s/%s", UrlUtils(context)
                        .getUrl(1024), documentModel.iconPath)
                Glide.with(context).load(url).apply(options).into(holder.documentIconIv!!)
                if (forPinDocument) {
                    holder.pinIv?.visibility = View.GONE
                } else {
                    // Links still under publish status hide the download button and make the pin
                    // invisible while keeping its space.
                    if (!documentModel.isUnderPublishStatus) {
                        holder.pinIv?.visibility = View.VISIBLE
                        holder.pinIv?.isSelected = documentModel.isHasPin
                        holder.btnDownload?.visibility = View.VISIBLE
                    } else {
                        holder.pinIv?.visibility = View.INVISIBLE
                        holder.btnDownload?.visibility = View.GONE
                    }
                }
                holder.btnCopy?.visibility=View.GONE
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.document_item_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Inner class, so clicks can read modelArrayList and listener and can call the adapter's
     * notify methods.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        internal var swipeContent: SwipeHorizontalMenuLayout? = itemView.findViewById<View>(R.id.swipeContent) as SwipeHorizontalMenuLayout
        internal var documentIconIv: RSPImageView? = itemView.findViewById<View>(R.id.documentIconIv) as RSPImageView
        internal var lockIv: RSPImageView? = itemView.findViewById<View>(R.id.lockIv) as RSPImageView
        internal var pinIv: RSPImageView? = itemView.findViewById<View>(R.id.pinIv) as RSPImageView
        internal var documentVersionTv: RSPTextView? = itemView.findViewById<View>(R.id.documentVersionTv) as RSPTextView
        internal var documentTitleTv: RSPTextView? = itemView.findViewById<View>(R.id.documentTitleTv) as RSPTextView
        internal var documentCreatorTv: RSPTextView? = itemView.findViewById<View>(R.id.documentCreatorTv) as RSPTextView
        internal var creationDateTv: RSPTextView? = itemView.findViewById<View>(R.id.creationDateTv) as RSPTextView
        internal var sizeTv: RSPTextView? = itemView.findViewById<View>(R.id.sizeTv) as RSPTextView
        internal var docDetails: RSPImageView? = itemView.findViewById<View>(R.id.docDetails) as RSPImageView
        internal var contentLayout: View? = itemView.findViewById(R.id.contentLayout)
        internal var fileLayout: View? = itemView.findViewById(R.id.fileLayout)
        internal var smContentView: View? = itemView.findViewById(R.id.smContentView)
        internal var selectedChkBox: AppCompatCheckBox? = itemView.findViewById<View>(R.id.selectedChkBox) as AppCompatCheckBox
        internal var btnCopy: RSPImageView? = itemView.findViewById<View>(R.id.btnCopy) as RSPImageView
        internal var btnDownload: RSPImageView? = itemView.findViewById<View>(R.id.btnDownload) as RSPImageView

        /**
         * Routes six views to onClick; smContentView also gets its own long-click handler.
         */
        init {
            docDetails?.setOnClickListener(this)
            selectedChkBox?.setOnClickListener(this)
            pinIv?.setOnClickListener(this)
            btnCopy?.setOnClickListener(this)
            btnDownload?.setOnClickListener(this)
            smContentView?.setOnClickListener(this)
            smContentView?.setOnLongClickListener {
                // adapterPosition is NO_POSITION while the holder is removed or waiting for
                // layout, so the long click is declined instead of indexing with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                val documentModel: DocumentModel = modelArrayList[adapterPosition]
                // && binds tighter than ||, so this reads as isFile || (isLink &&
                // !isUnderPublishStatus). A file under publish status still qualifies, but a link
                // under publish status does not.
                if (documentModel.isFile || (documentModel.isLogicalLink
                                || documentModel.isLogicalLinkFile) && !documentModel.isUnderPublishStatus
                ) {
                    listener.onLongClick(documentModel, adapterPosition)
                    // Rebinds every row so that checkbox visibility reflects whatever the listener
                    // did. Returning true consumes the long press, so no click follows it.
                    notifyDataSetChanged()
                    true
                } else {
                    false
                }
            }
        }

        /**
         * Dispatches by view id. Only smContentView reaches the else branch, because every other
         * registered view has its own case.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.docDetails -> listener.onItemSelected(
                    modelArrayList[adapterPosition],
                    adapterPosition
                )
                // Pin taps are consumed here and do nothing.
                R.id.pinIv -> {
                }
                // Toggles the item in selectedSet before telling the listener, so the listener
                // sees the new state. A full rebind then shows or hides the checkboxes on all
                // rows.
                R.id.selectedChkBox -> {
                    val documentModel: DocumentModel = modelArrayList[adapterPosition]
                    updateSelection(documentModel)
                    listener.onCheckBoxSelected(modelArrayList[adapterPosition], adapterPosition)
                    notifyDataSetChanged()
                }
                R.id.btnCopy->{
                    // Closes the swipe menu so the row is not left open after returning from the
                    // copy screen.
                    if (swipeContent != null) swipeContent!!.smoothCloseMenu()
                    val documentModel: DocumentModel =modelArrayList[adapterPosition]
                    val intent = Intent(context, DocumentUploadActivity::class.java)
                    // Opens the upload screen in copy mode for this document's id.
                    intent.putExtra("forCopy", true)
                    intent.putExtra("DOCUMENT_ID", documentModel.id)
                    context.startActivity(intent)
                }
                R.id.btnDownload->{
                    // The swipe menu is closed only after the listener has been called.
                    listener.onModelDownload(modelArrayList[adapterPosition])
                    if (swipeContent != null) swipeContent!!.smoothCloseMenu()
                }
                else -> {
                    // Row tap: folders drill down; files, and links not under publish status, open
                    // a preview given the whole list and the position; links under publish status
                    // go to onItemSelected and show a toast saying preview is not allowed.
                    val documentModel: DocumentModel = modelArrayList[adapterPosition]
                    if (!documentModel.isFile && (!documentModel.isLogicalLink && !documentModel.isLogicalLinkFile)) {
                        listener.onItemDrillDownSelected(
                            modelArrayList[adapterPosition],
                            adapterPosition
                        )
                    } else if (documentModel.isFile) {
                        DocPreviewManager(context)
                            .openPreview(modelArrayList, adapterPosition)
                    } else if (documentModel.isLogicalLink || documentModel.isLogicalLinkFile) {
                        if (documentModel.isUnderPublishStatus) {
                            listener.onItemSelected(
                                modelArrayList[adapterPosition],
                                adapterPosition
                            )
                            Toast.makeText(
                                context,
                                context.getString(R.string.PREVIEW_NOT_ALLOWED),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            DocPreviewManager(context)
                                .openPreview(modelArrayList, adapterPosition)
                        }
                    }
                }
            }
        }

        /**
         * Replaces the row's model with the one passed in and redraws only that row. If the holder
         * has no position (-1), the row is found with indexOf instead, and nothing happens if the
         * model is not in the list.
         */
        internal fun updateViewHolder(documentModel: DocumentModel) {
            var index = adapterPosition
            if (index == -1) {
                index = modelArrayList.indexOf(documentModel)
                if (index == -1) return
            }
            // removeAt followed by add at the same index keeps the list size and order, so
            // notifyItemChanged applies to the same slot.
            modelArrayList.removeAt(index)
            modelArrayList.add(index, documentModel)
            notifyItemChanged(index)
        }
    }

    /**
     * Toggles membership: a second call with the same model removes it. No rows are redrawn here;
     * callers must notify the adapter themselves.
     */
    fun updateSelection(documentModel: DocumentModel) {
        if (selectedSet.contains(documentModel)) {
            selectedSet.remove(documentModel)
        } else {
            selectedSet.add(documentModel)
        }
    }

    /**
     * Callbacks the adapter makes for row actions it does not handle itself. Positions are
     * adapterPosition values read at click time.
     */
    interface OnItemClickedListener {
        fun onItemSelected(documentModel: DocumentModel?, position: Int)
        fun onLongClick(documentModel: DocumentModel?, position: Int)
        fun onItemDrillDownSelected(model: DocumentModel?, position: Int)
        fun onCheckBoxSelected(model: DocumentModel?, position: Int)
        fun onModelDownload(documentModel: DocumentModel?)
    }

}
