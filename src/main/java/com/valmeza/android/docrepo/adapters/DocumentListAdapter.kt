/*
 * Shows document repository entries (files, logical links and folders) as swipeable rows in a
 * RecyclerView, and turns row taps into list updates, activity launches or listener callbacks.
 * modelArrayList is the backing list shared by binding and click handling: onBindViewHolder reads
 * it, and ViewHolder methods replace or remove entries in it and then notify the adapter.
 * selectedSet holds the multi-selection, and row checkboxes appear only while it is non-empty. Pin
 * and more-action clicks cast context to DocumentRepoActivity and DRBaseActivity, and every
 * ViewHolder casts it to DRBaseActivity when it is created, so the adapter must be built with such
 * an activity.
 */
package com.valmeza.android.docrepo.adapters

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.CopyDocActivity
import com.valmeza.android.docrepo.activities.DRBaseActivity
import com.valmeza.android.docrepo.activities.DocumentRepoActivity
import com.valmeza.android.docrepo.manegers.DocPreviewManager
import com.valmeza.android.docrepo.models.configdata.FileSetupData
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.storage.DocGlobalData
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.MoreActionHelper
import com.valmeza.android.docrepo.viewmodel.DocListViewModel
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.filemanager.download.DownloadModel
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.tubb.smrv.SwipeHorizontalMenuLayout

import java.util.Locale

/**
 * When forPinDocument is true the adapter shows the pinned list: copy is hidden, the swipe pin
 * action always reads unpin, and a pin toggle removes the entry from modelArrayList instead of
 * replacing it.
 */
class DocumentListAdapter(
    private val context: Context,
    private var viewModel: DocListViewModel?,
    val modelArrayList: ArrayList<DocumentModel>,
    private val forPinDocument: Boolean,
    private val listener: OnItemClickedListener
) : RecyclerView.Adapter<DocumentListAdapter.ViewHolder>() {
    /**
     * A HashSet, so membership depends on DocumentModel's equals and hashCode; updateSelection
     * toggles entries, and a non-empty set makes checkboxes visible on file and logical-link rows.
     */
    val selectedSet: HashSet<DocumentModel> = HashSet(0)
    /**
     * Loaded once in the adapter's init and keyed by the string form of a document's unit; it may
     * be null, and setFileSizeUnit checks for that before every use.
     */
    private var fileUnitMap: HashMap<String, FileSetupData>?
    val listViewModel: LiveData<List<DownloadModel>>

    /**
     * Returns the size immediately followed by the unit text of the matching FileSetupData, with
     * no separator; for example a size of 12 whose unit key maps to an entry with text "KB" gives
     * "12KB", while a missing map or missing key gives just "12".
     */
    private fun setFileSizeUnit(documentModel: DocumentModel): String {
        val sizeBuilder = StringBuilder()
        val fileSetupData: FileSetupData? =
            if (fileUnitMap != null && fileUnitMap!!.containsKey(documentModel.unit.toString())) {
                fileUnitMap!![documentModel.unit.toString()]
            } else null
        // All three branches append the size; only the case where the map holds the unit key also
        // appends the unit text.
        if (fileUnitMap != null) {
            if (fileUnitMap!!.containsKey(documentModel.unit.toString())) {
                sizeBuilder.append(documentModel.size)
                sizeBuilder.append(fileSetupData?.text)
            } else {
                sizeBuilder.append(documentModel.size)
            }
        } else {
            sizeBuilder.append(documentModel.size)
        }
        return sizeBuilder.toString()
    }

    override fun getItemCount(): Int {
        return modelArrayList.size
    }

    /**
     * Rows are recycled, so each bind sets visibilities again for the kind of entry it shows; lock
     * and copy start hidden here, then one of three branches runs for a file, a logical link, or
     * anything else, which is shown as a folder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = modelArrayList[position]
        holder.creationDateTv?.text = model.creationDate
        holder.documentTitleTv?.text = model.getName()
        holder.documentCreatorTv?.text = model.createdBy
        holder.lockIv?.visibility = View.GONE
        holder.btnCopyLayout?.visibility = View.GONE
        // File rows always allow swiping, which reveals the pin, copy, download and more actions.
        if (model.isFile) {
            holder.fileLayout?.visibility = View.VISIBLE
            holder.swipeContent?.setSwipeEnable(true)
            // This copy visibility is overridden later in this branch by the status-code check,
            // which has the final say.
            if (!forPinDocument) holder.btnCopyLayout!!.visibility =
                View.VISIBLE else holder.btnCopyLayout!!.visibility = View.GONE
            // Checkboxes show only while a selection is in progress, so the first selected item
            // makes every file and link row show one after the full refresh triggered in onClick.
            if (selectedSet.isEmpty()) holder.selectedChkBox?.visibility =
                View.GONE else {
                holder.selectedChkBox?.visibility = View.VISIBLE
                holder.selectedChkBox?.isChecked = selectedSet.contains(model)
            }
            holder.documentVersionTv?.visibility = View.VISIBLE
            // For example, version 3 is shown as "V3".
            holder.documentVersionTv?.text =
                String.format(Locale.getDefault(), "V%d", model.version)
            holder.sizeTv?.visibility = View.VISIBLE
            holder.sizeTv?.text = setFileSizeUnit(model)
            // INVISIBLE keeps the lock icon's space in the layout, unlike GONE, so unlocked rows
            // keep the same alignment.
            if (model.isFileLocked) holder.lockIv?.visibility =
                View.VISIBLE else holder.lockIv?.visibility = View.INVISIBLE
            holder.documentIconIv?.setImageResource(
                DRUtils().setDocumentIcons(model.ext)
            )
            // In the pinned list every entry is already pinned, so the inline pin icon is hidden
            // and the swipe action offers unpin.
            if (forPinDocument) {
                holder.pinIv?.visibility = View.GONE
                holder.pinSwipeBtn?.setImageResource(R.drawable.ic_pin_filled)
                holder.swipPinnedText?.text = context.getString(R.string.DOC_UNPIN)
            } else {
                holder.pinIv?.visibility = View.VISIBLE
                holder.pinIv?.isSelected = model.isHasPin
                if (!model.isHasPin) {
                    holder.pinSwipeBtn?.setImageResource(R.drawable.ic_pin_unfilled)
                    holder.swipPinnedText?.text = context.getString(R.string.PIN_DOCUMENT)
                } else {
                    holder.pinSwipeBtn?.setImageResource(R.drawable.ic_pin_filled)
                    holder.swipPinnedText?.text = context.getString(R.string.DOC_UNPIN)
                }
            }
            // Copy is offered only outside the pinned list and for status codes "A" and "D"
            if (forPinDocument || model.statusCode != "A" && model.statusCode != "D") {
                // The && binds tighter than ||, so copy is hidden in the pinned list or when the
                // status code is neither "A" nor "D".
                holder.btnCopyLayout?.visibility = View.GONE
            } else {
                holder.btnCopyLayout?.visibility = View.VISIBLE
            }
            // Download is shown only when the view permission allows it; the early return simply
            // ends binding because nothing follows in this branch.
            if (model.viewPermission.canDownload()) {
                holder.btnDownloadLayout?.visibility = View.VISIBLE
                return
            }
            holder.btnDownloadLayout?.visibility = View.GONE
        } else if (model.isLogicalLink || model.isLogicalLinkFile) {
            holder.fileLayout?.visibility = View.VISIBLE
            if (!forPinDocument) holder.btnCopyLayout!!.visibility =
                View.VISIBLE else holder.btnCopyLayout!!.visibility = View.GONE
            if (selectedSet.isEmpty()) holder.selectedChkBox?.visibility =
                View.GONE else {
                holder.selectedChkBox?.visibility = View.VISIBLE
                holder.selectedChkBox?.isChecked = selectedSet.contains(model)
            }
            holder.documentVersionTv?.visibility = View.VISIBLE
            holder.documentVersionTv?.text =
                String.format(Locale.getDefault(), "V%d", model.version)
            holder.sizeTv?.visibility = View.VISIBLE
            holder.sizeTv?.text = setFileSizeUnit(model)
            holder.lockIv?.visibility = View.INVISIBLE
            holder.documentIconIv?.setImageResource(
                DRUtils().setDocumentIcons(model.ext)
            )
            if (forPinDocument) {
                holder.pinIv?.visibility = View.GONE
                holder.pinSwipeBtn?.setImageResource(R.drawable.ic_pin_filled)
                holder.swipPinnedText?.text = context.getString(R.string.DOC_UNPIN)
            } else if (!model.isUnderPublishStatus) {
                holder.pinIv?.visibility = View.VISIBLE
                holder.pinIv?.isSelected = model.isHasPin
                holder.btnDownloadLayout?.visibility = View.VISIBLE
                holder.btnDownload?.visibility = View.VISIBLE
                if (model.isHasPin) {
                    holder.pinSwipeBtn?.setImageResource(R.drawable.ic_pin_filled)
                    holder.swipPinnedText?.text = context.getString(R.string.DOC_UNPIN)
                } else {
                    holder.pinSwipeBtn?.setImageResource(R.drawable.ic_pin_unfilled)
                    holder.swipPinnedText?.text = context.getString(R.string.PIN_DOCUMENT)
                }
                holder.swipeContent?.setSwipeEnable(true)
            } else {
                holder.pinIv?.visibility = View.INVISIBLE
                holder.btnDownloadLayout?.visibility = View.GONE
                holder.swipeContent?.setSwipeEnable(false)
            }
            // Overrides the copy visibility set at the top of this branch, so logical links never
            // offer copy.
            holder.btnCopyLayout?.visibility = View.GONE
        } else {
            // Folders show no file details, version, size or checkbox, cannot be swiped, and use
            // the filled folder icon.
            holder.fileLayout?.visibility = View.GONE
            holder.swipeContent?.setSwipeEnable(false)
            holder.sizeTv?.visibility = View.GONE
            holder.pinIv?.visibility = View.INVISIBLE
            holder.documentIconIv?.setImageResource(R.drawable.folder_icon_filled)
            holder.documentVersionTv?.visibility = View.GONE
            holder.selectedChkBox?.visibility = View.GONE
        }
    }

    /**
     * Every row uses the same inflated layout; viewType is ignored because the adapter has a
     * single row type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_double_swip_layout, parent, false)
        return ViewHolder(v)
    }

    /**
     * Toggles membership without notifying; the checkbox click in onClick calls
     * notifyDataSetChanged afterwards so all rows re-evaluate checkbox visibility.
     */
    fun updateSelection(documentModel: DocumentModel) {
        if (selectedSet.contains(documentModel)) {
            selectedSet.remove(documentModel)
        } else {
            selectedSet.add(documentModel)
        }
    }

    /**
     * Looks up and styles its views once in init, registers itself as the click listener for the
     * tappable ones, and dispatches in onClick by the clicked view's id.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * These fields are nullable, but init assigns each with a cast that throws if the layout
         * lacks the id or holds another view type.
         */
        internal var swipeContent: SwipeHorizontalMenuLayout? = null
        internal var documentIconIv: RSPImageView? = null
        internal var lockIv: RSPImageView? = null
        internal var pinIv: RSPImageView? = null
        internal var btnPinLayout: ConstraintLayout? = null
        internal var pinSwipeBtn: RSPImageView? = null
        internal var swipPinnedText: RSPTextView? = null
        internal var documentVersionTv: RSPTextView? = null
        internal var documentTitleTv: RSPTextView? = null
        internal var documentCreatorTv: RSPTextView? = null
        internal var creationDateTv: RSPTextView? = null
        internal var sizeTv: RSPTextView? = null
        internal var docDetails: RSPImageView? = null
        internal var contentLayout: View? = null
        internal var fileLayout: View? = null
        internal var smContentView: View? = null
        internal var progressLayout: LinearLayout? = null
        internal var progressTextView: RSPTextView? = null
        internal var progressBar: ProgressBar? = null
        internal var selectedChkBox: AppCompatCheckBox? = null
        internal var btnCopy: RSPImageView? = null
        internal var btnCopyLayout: ConstraintLayout? = null
        internal var btnMore: RSPImageView? = null
        internal var btnMoreLayout: ConstraintLayout? = null
        internal var btnDownloadLayout: ConstraintLayout? = null
        internal var btnDownload: RSPImageView? = null
        /**
         * With a valid position, the entry there is removed and, outside the pinned list, the
         * updated model is reinserted at the same index; for example in the pinned list removing
         * index 4 shifts later items up one, hence the full refresh. Without a position the entry
         * is found by equality and replaced in place.
         */
        fun updateViewHolder(updatedModel: DocumentModel?) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                modelArrayList.removeAt(position)
                if (!forPinDocument) modelArrayList.add(position, updatedModel!!)
                notifyDataSetChanged()
            } else {
                // indexOf returns -1 on a miss, the same value as RecyclerView.NO_POSITION, so the
                // comparison below works as a not-found test.
                val updateIndex = modelArrayList.indexOf(updatedModel)
                if (updateIndex != RecyclerView.NO_POSITION) {
                    modelArrayList.removeAt(updateIndex)
                    modelArrayList.add(updateIndex, updatedModel!!)
                    notifyItemChanged(updateIndex)
                }
            }
        }

        /**
         * Locates the original model by equality when the pin result arrives, so it finds the
         * entry even if its position changed while the request was pending; outside the pinned
         * list the updated model takes its place, and in the pinned list it is dropped.
         */
        private fun updatePinnedModel(originalModel: DocumentModel, updatedModel: DocumentModel?) {
            val index = modelArrayList.indexOf(originalModel)
            // Returns silently if the entry is no longer in the list.
            if (index == RecyclerView.NO_POSITION) return
            modelArrayList.removeAt(index)
            if (!forPinDocument) modelArrayList.add(index, updatedModel!!)
            notifyDataSetChanged()
        }

        /**
         * Clicks on a holder with no adapter position are ignored; the when below matches known
         * view ids, and any other registered view, here the row body smContentView, falls to the
         * else branch.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            when (v.id) {
                R.id.docDetails -> listener.onItemSelected(
                    modelArrayList[adapterPosition],
                    adapterPosition
                )
                // Toggles selection, reports it, then refreshes every row so checkbox visibility
                // follows the new selection state.
                R.id.selectedChkBox -> {
                    updateSelection(modelArrayList[adapterPosition])
                    listener.onCheckBoxSelected(modelArrayList[adapterPosition], adapterPosition)
                    notifyDataSetChanged()
                }
                // Closes the swipe menu and opens CopyDocActivity with FOR_COPY set to true and
                // the document's id as DOCUMENT_ID.
                R.id.swipeCopyLayout -> {
                    swipeContent?.smoothCloseMenu()
                    val documentModel = modelArrayList[adapterPosition]
                    val intent = Intent(context, CopyDocActivity::class.java)
                    intent.putExtra("FOR_COPY", true)
                    intent.putExtra("DOCUMENT_ID", documentModel.id)
                    context.startActivity(intent)
                }
                R.id.swipeDownloadLayout -> {
                    listener.onModelDownload(modelArrayList[adapterPosition])
                    swipeContent?.smoothCloseMenu()
                }
                // Both the inline pin icon and the swipe pin action toggle the pin; nothing
                // happens when viewModel or the returned LiveData is null, and the swipe menu
                // closes either way.
                R.id.pinIv, R.id.swipePinLayout -> {
                    if (viewModel != null) {
                        val documentModel = modelArrayList[adapterPosition]
                        val observer = viewModel!!.pinDocument(documentModel)
                        if (observer != null) {
                            // The observer is tied to the activity's lifecycle and removes itself
                            // on the first SUCCESS before updating the list; other statuses are
                            // ignored and leave it attached.
                            observer.observe(context as DocumentRepoActivity, object : Observer<Resource<DocumentModel>>
                            {
                                override fun onChanged(data: Resource<DocumentModel>) {
                                    if (data.status == Status.SUCCESS) {
                                        observer.removeObserver(this)
                                        updatePinnedModel(documentModel, data.data)
                                    }
                                }
                            })
                        }
                    }
                    swipeContent?.smoothCloseMenu()
                }
                R.id.swipeMoreLayout -> {
                    // The menu is closed while MoreActionHelper is built from the clicked view and
                    // the current model, with context cast to DRBaseActivity.
                    swipeContent?.smoothCloseMenu(1000)
                    MoreActionHelper(
                        context,
                        v,
                        modelArrayList[adapterPosition],
                        context as DRBaseActivity
                    ).configure()
                }
                else -> {
                    // Row body tap: files open the previewer with the whole list and this
                    // position, links under publish status are reported to the listener with a
                    // toast saying preview is not allowed, other links open the previewer, and
                    // folders are drilled into through the listener.
                    val documentModel = modelArrayList[adapterPosition]
                    if (documentModel.isFile) {
                        val docPreviewManager =
                            DocPreviewManager(context)
                        docPreviewManager.openPreview(modelArrayList, adapterPosition)
                    } else if (documentModel.isLogicalLink || documentModel.isLogicalLinkFile) {
                        if (documentModel.isUnderPublishStatus) {
                            listener.onItemSelected(modelArrayList[adapterPosition], adapterPosition)
                            Toast.makeText(
                                context,
                                context.getString(R.string.PREVIEW_NOT_ALLOWED),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            val docPreviewManager =
                                DocPreviewManager(context)
                            docPreviewManager.openPreview(modelArrayList, adapterPosition)
                        }
                    } else listener.onItemDrillDownSelected(documentModel, adapterPosition)
                }
            }
        }

        /**
         * Each holder looks up its views once; the casts throw if an id is missing or holds
         * another view type.
         */
        init {
            swipeContent = itemView.findViewById<View>(R.id.swipeContent) as SwipeHorizontalMenuLayout
            documentIconIv = itemView.findViewById<View>(R.id.documentIconIv) as RSPImageView
            lockIv = itemView.findViewById<View>(R.id.lockIv) as RSPImageView
            pinIv = itemView.findViewById<View>(R.id.pinIv) as RSPImageView
            btnPinLayout = itemView.findViewById<View>(R.id.swipePinLayout) as ConstraintLayout
            pinSwipeBtn = itemView.findViewById<View>(R.id.btnPinned) as RSPImageView
            swipPinnedText = itemView.findViewById<View>(R.id.pinnedText) as RSPTextView
            documentVersionTv = itemView.findViewById<View>(R.id.documentVersionTv) as RSPTextView
            documentTitleTv = itemView.findViewById<View>(R.id.documentTitleTv) as RSPTextView
            documentCreatorTv = itemView.findViewById<View>(R.id.documentCreatorTv) as RSPTextView
            creationDateTv = itemView.findViewById<View>(R.id.creationDateTv) as RSPTextView
            sizeTv = itemView.findViewById<View>(R.id.sizeTv) as RSPTextView
            docDetails = itemView.findViewById<View>(R.id.docDetails) as RSPImageView
            contentLayout = itemView.findViewById(R.id.contentLayout)
            fileLayout = itemView.findViewById(R.id.fileLayout)
            smContentView = itemView.findViewById(R.id.smContentView)
            progressLayout = itemView.findViewById<View>(R.id.downloadProgressLayout) as LinearLayout
            progressTextView = itemView.findViewById<View>(R.id.progressTxt) as RSPTextView
            progressBar = itemView.findViewById<View>(R.id.downloadProgress) as ProgressBar
            // mutate() gives this bar its own drawable state, so the tint colour filter does not
            // spread to other users of the same drawable.
            progressBar?.progressDrawable?.mutate()?.setColorFilter(
                RSPStyle.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC_IN
            )
            selectedChkBox = itemView.findViewById<View>(R.id.selectedChkBox) as AppCompatCheckBox
            // The checkbox's button is tinted with the same theme colour as the progress bar and
            // download action.
            CompoundButtonCompat.setButtonTintList(
                selectedChkBox!!,
                ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
            )
            btnCopy = itemView.findViewById<View>(R.id.btnCopy) as RSPImageView
            btnCopyLayout = itemView.findViewById<View>(R.id.swipeCopyLayout) as ConstraintLayout
            btnMore = itemView.findViewById<View>(R.id.btnMore) as RSPImageView
            btnMoreLayout = itemView.findViewById<View>(R.id.swipeMoreLayout) as ConstraintLayout
            // The more action is always visible, unlike copy, download and pin which
            // onBindViewHolder shows or hides per row.
            btnMoreLayout?.visibility = View.VISIBLE
            btnDownloadLayout = itemView.findViewById<View>(R.id.swipeDownloadLayout) as ConstraintLayout
            btnDownloadLayout?.setBackgroundColor(RSPStyle.getColor(RSPColor.TINT_COLOR))
            btnDownload = itemView.findViewById<View>(R.id.btnDownload) as RSPImageView
            docDetails?.setOnClickListener(this)
            selectedChkBox?.setOnClickListener(this)
            pinIv?.setOnClickListener(this)
            btnPinLayout?.setOnClickListener(this)
            btnCopyLayout?.setOnClickListener(this)
            btnMoreLayout?.setOnClickListener(this)
            btnDownloadLayout?.setOnClickListener(this)

            // The row body has no case in onClick's when, so its taps take the else branch that
            // previews or drills down.
            smContentView?.setOnClickListener(this)
            // Returns true to consume the long press once it has been reported to the listener,
            // and false when the holder has no position.
            smContentView?.setOnLongClickListener(View.OnLongClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@OnLongClickListener false
                listener.onLongClick(modelArrayList[adapterPosition], adapterPosition)
                true
            })

            // Each holder registers an empty observer on the download list under the activity's
            // lifecycle; the list it receives is not used.
            listViewModel.observe(context as DRBaseActivity, Observer<List<DownloadModel>> { })
        }
    }

    /**
     * Callbacks through which row taps, selection changes, download requests and long presses
     * reach the host screen.
     */
    interface OnItemClickedListener {
        fun onItemSelected(model: DocumentModel, position: Int)
        fun onItemDrillDownSelected(model: DocumentModel, position: Int)
        fun onCheckBoxSelected(model: DocumentModel, position: Int)
        fun onModelDownload(model: DocumentModel)
        fun onLongClick(model: DocumentModel, position: Int)
    }

    /**
     * Runs at construction, so fileUnitMap and listViewModel are set before any ViewHolder is
     * created; the download query is limited to "VIEW_TYPE_DR" entries for the current session's
     * user id.
     */
    init {
        fileUnitMap = DocGlobalData.getFileUnitHashMap(context)
        listViewModel = UtilsDataFactory.getInstance(context).downloadModelDao
            .getAllDownloadModelWithUsers(
                "VIEW_TYPE_DR",
                RSPSession.getInstance().userId
            )
    }
}
