/*
 * Shows the stored upload records in a RecyclerView and turns taps into status changes or
 * deletions persisted through the upload DAO. Each row's icon, progress bar and message follow its
 * record's status value. The same value decides what the delete icon and a tap on the row do. The
 * list passed in is mutated here: setUploadModelList diffs it against new data, replaces its
 * contents and dispatches the changes.
 */
package com.valmeza.android.docrepo.docuploading

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.diffcallback.UploadDiffCallback
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

import java.text.SimpleDateFormat
import java.util.Date

class UploadModelAdapter(private val context: Context, private val uploadModelList: MutableList<DocumentUploadModel>?) :
        RecyclerView.Adapter<UploadModelAdapter.ViewHolder>() {
    private val TAG = UploadModelAdapter::class.java.simpleName

    /**
     * Caches the row views and wires both click handlers once, when the holder is created. Each
     * handler looks up its record by adapterPosition at click time, so it acts on whatever record
     * the row is currently bound to.
     */
    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView), View.OnClickListener {
        internal val uploadImageView: RSPImageView = rootView.findViewById(R.id.downloadImageView) //document type icon
        internal val uploadTitle: RSPTextView = rootView.findViewById(R.id.downloadTitle) //file name
        internal val uploadTime: RSPTextView = rootView.findViewById(R.id.downloadTime) //uploadedTime
        internal val uploadSize: RSPTextView = rootView.findViewById(R.id.downloadSize) //file size
        internal val uploadDelImageView: RSPImageView = rootView.findViewById(R.id.downloadDelImageView)
        internal val errorTextView: RSPTextView = rootView.findViewById(R.id.errorTextView)
        internal val progressBar: ProgressBar = rootView.findViewById(R.id.progressBar)

        init {
            uploadDelImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val uploadModel = uploadModelList?.get(adapterPosition)
                    uploadModel?.let {
                        when (uploadModel.status) {
                            0 -> {
                                // mark the running upload as canceled
                                uploadModel.status = 2
                                // After this case leaves the when, execution falls through to the
                                // delete below. A running upload is therefore first saved as
                                // canceled and then removed.
                                val documentUploadDao = DRDBFactory.getInstance().getDocumentUploadDao()
                                documentUploadDao.update(uploadModel)
                            }
                            3 -> {
                                // A failed upload's notification is cancelled with the fixed id
                                // 1000 before the record is deleted below.
                                FileUploadNotificationReciever.cancelNotification(context, 1000)
                            }
                            -1 -> {
                                // not started yet, simply removed below
                            }
                            else -> {
                                // Statuses 1 and 2 end here with return. A finished upload is
                                // deleted only after the user confirms the dialog. A canceled one
                                // is left untouched; onBindViewHolder hides its delete icon
                                // anyway.
                                if (uploadModel.status == 1) {
                                    DialogUtils.showDialogWithHandler(
                                        context,
                                        context.getString(R.string.DELETE),
                                        context.getString(R.string.DELETE_CONFIRM),
                                        context.getString(R.string.DELETE),
                                        context.getString(R.string.CANCEL),
                                        DialogInterface.OnClickListener { dialog, which ->
                                            deleteModel(it)
                                        },
                                        null, false)
                                }
                                return
                            }
                        }
                        // This is reached only for statuses -1, 0 and 3, which are removed at once
                        // without any confirmation.
                        val documentUploadDao = DRDBFactory.getInstance().getDocumentUploadDao()
                        documentUploadDao.delete(uploadModel)
                    }
                }
            })

            // Taps on the whole row go to onClick below, while the delete icon keeps its own
            // listener set above.
            rootView.setOnClickListener(this)
        }

        /**
         * Only not-started, uploading and failed rows react. The first two show a toast, a failed
         * one offers a retry, and statuses 1 and 2 do nothing.
         */
        @SuppressLint("SwitchIntDef")
        override fun onClick(v: View) {
            val uploadModel = uploadModelList?.get(adapterPosition)
            uploadModel?.let {
                when (uploadModel.status) {
                    -1, 0 -> {
                        Toast.makeText(context, R.string.UPLOAD_IN_PROGRESS, Toast.LENGTH_LONG).show()
                    }
                    3 -> {
                        val contentStr = String.format(context.getString(R.string.UPLOAD_ERROR))
                        DialogUtils.showDialogWithHandler(context,
                            "Retry", contentStr,
                            "Retry", context.getString(R.string.CANCEL), DialogInterface.OnClickListener { dialog, which ->
                                uploadModel.status = -1
                                // The status reset to -1 just above is saved first. Then the
                                // failure notification is cleared and
                                // FileUploadService.addFileUpload is called.
                                val documentUploadDao = DRDBFactory.getInstance().getDocumentUploadDao()
                                documentUploadDao.update(uploadModel)
                                // toInt() keeps only the low 32 bits of the nanoTime-based txnTime
                                // to form the notification id.
                                FileUploadNotificationReciever.cancelNotification(context, 0L, uploadModel.txnTime.toInt())
                                FileUploadService.addFileUpload(context)
                            },
                            null, false)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val uploadModel = uploadModelList!![position]
        // The title is the text after the last '/'. For example, /sdcard/docs/report.pdf gives
        // report.pdf, and a path without '/' is shown whole.
        val imageName = uploadModel.filePath!!.split("/")
        holder.uploadTitle.text = imageName.last()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        holder.uploadTime.text = simpleDateFormat.format(Date())
        var format: String? = "png"
        try {
            // The extension is the last dot-separated piece after trailing empty pieces are
            // dropped. For example, report.pdf gives pdf and archive.tar.gz gives gz. A path of
            // only dots such as "..." leaves no pieces, so get(-1) throws and the png default is
            // kept.
            val parts = uploadModel.filePath?.split(Regex("\\."))?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            format = parts?.get(parts.size - 1)
        } catch (ex: Exception) {
            // keep the default icon type
        }
        holder.uploadImageView.setImageResource(DRUtils().setDocumentIcons(format!!))
        // status: -1 not started, 0 uploading, 1 uploaded, 2 canceled, 3 upload failed
        when (uploadModel.status) {
            -1 -> {
                holder.errorTextView.visibility = View.VISIBLE
                holder.errorTextView.text = context.getString(R.string.NOT_STARTED)
                holder.uploadDelImageView.visibility = View.VISIBLE
                holder.uploadDelImageView.setImageResource(R.drawable.attach_delete)
                holder.progressBar.visibility = View.GONE
            }
            0 -> {
                holder.uploadDelImageView.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
                holder.errorTextView.visibility = View.GONE
            }
            3 -> {
                holder.progressBar.visibility = View.GONE
                holder.uploadDelImageView.visibility = View.VISIBLE
                holder.errorTextView.visibility = View.VISIBLE
                holder.errorTextView.text = context.getString(R.string.UPLOADING_ERROR)
            }
            else -> {
                holder.progressBar.visibility = View.GONE
                // Status 1 switches the delete icon to a red-tinted trash icon, whose click asks
                // for confirmation. Status 2 hides the icon, so a canceled row has no delete
                // action.
                if (uploadModel.status == 1 || uploadModel.status == 2) {
                    holder.errorTextView.visibility = View.GONE
                    if (uploadModel.status == 1) {
                        holder.uploadDelImageView.visibility = View.VISIBLE
                        holder.uploadDelImageView.setImageResource(R.drawable.ic_trash)
                        holder.uploadDelImageView.setColorFilter(RSPStyle.getColor(RSPColor.RED), PorterDuff.Mode.SRC_IN)
                    } else {
                        holder.uploadDelImageView.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.download_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // An adapter built with a null list always shows zero rows.
        return uploadModelList?.size ?: 0
    }

    /**
     * Does nothing when the adapter was built with a null list.
     */
    fun setUploadModelList(modelList: List<DocumentUploadModel>) {
        if (uploadModelList != null) {
            // calculateDiff runs here, before the list is cleared and refilled, so it compares the
            // old contents with modelList.
            val diffCallback = UploadDiffCallback(uploadModelList, modelList)
            val diffResult = DiffUtil.calculateDiff(diffCallback)

            uploadModelList.clear()
            uploadModelList.addAll(modelList)

            // Dispatching after the replacement lets RecyclerView rebind the changed rows from the
            // updated list.
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * Used by the confirm dialog for uploaded records. Any exception from the delete is logged
     * with this class's tag instead of reaching the click handler.
     */
    private fun deleteModel(uploadModel: DocumentUploadModel?) {
        try {
            uploadModel?.let {
                val documentUploadDao = DRDBFactory.getInstance().getDocumentUploadDao()
                documentUploadDao.delete(uploadModel)
            }
        } catch (ex: Exception) {
            RflxLoggerUtil.logException(TAG, ex)
        }
    }
}
