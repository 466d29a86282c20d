/*
 * Shows stored download records in a RecyclerView list. For each row it picks an icon from the
 * file extension, formats a date and size, and uses the status code to choose which of the error
 * text, progress bar and side button to show. A row tap sends a broadcast to
 * FileNotificationClickReceiver to open or retry the file, or shows a toast for queued and running
 * downloads. A tap on the side button cancels, removes or, after confirmation, deletes a record.
 * These actions change only the database through the DAO. The rows change when
 * setDownloadModelList is given a new list, which it diffs against the current contents before
 * replacing them in place.
 */
package com.valmeza.android.docrepo.download

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.diffcallback.DownloadDiffCallback
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.filemanager.download.DownloadModel
import com.valmeza.android.utils.filemanager.download.FileNotificationClickReceiver
import com.valmeza.android.utils.filemanager.utils.FileUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Download status codes: -1 error, 0 pending, 1 success, 2 cancelled, 3 in progress
class DownloadModelAdapter (
    val context: Context,
    private val downloadModelList : MutableList<DownloadModel>?
) : RecyclerView.Adapter<DownloadModelAdapter.ViewHolder>() {

    private val TAG: String = DownloadModelAdapter::class.java.getSimpleName()

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return downloadModelList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val downloadModel: DownloadModel = downloadModelList!![i]
        holder.downloadTitle.setText(downloadModel.filename)
        val calendar = Date(downloadModel.downloadTime)
        @SuppressLint("SimpleDateFormat") val simpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val strDate = simpleDateFormat.format(calendar)
        holder.downloadTime.setText(strDate)
        // The size text is the progress value formatted by readableByteCount.
        holder.downloadSize.setText(DRUtils().readableByteCount(downloadModel.progress.toLong(), false))
        var ext: String
        try {
            val fileName: String = downloadModel.filename
            // Splitting on dots and taking the last piece gives the extension, e.g.
            // report_v3_123.pdf gives pdf, and a name with no dot gives the whole name. An empty
            // or all-dot name leaves an empty array whose last index throws, which falls back to
            // png.
            val fileNameArray: Array<String> =
                fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            ext = fileNameArray[fileNameArray.size - 1]
        } catch (e: Exception) {
            ext = "png"
        }
        holder.downloadImageView.setImageResource(DRUtils().setDocumentIcons(ext))
        // Error rows keep the side button visible and show the error text in place of the progress
        // bar.
        if (-1 == downloadModel.status) {
            holder.downloadDelImageView.visibility = View.VISIBLE
            holder.progressBar.visibility = View.GONE
            holder.errorTextView.visibility = View.VISIBLE
        } else {
            holder.downloadDelImageView.visibility = View.VISIBLE
            holder.errorTextView.visibility = View.GONE
            // Only success and in-progress rows set the side button image here: a red trash icon
            // for finished files and a gray delete icon for running ones.
            if (1 == downloadModel.status
                || 3 == downloadModel.status
            ) {
                if (1 == downloadModel.status) {
                    holder.downloadDelImageView.setImageResource(R.drawable.ic_trash)
                    holder.downloadDelImageView.setColorFilter(RSPStyle.getColor(RSPColor.RED), PorterDuff.Mode.SRC_IN)
                } else {
                    holder.downloadDelImageView.setImageResource(R.drawable.attach_delete)
                    holder.downloadDelImageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
                }
            }
            val status = downloadModel.status
            // The progress bar appears only for in-progress rows, matching the cancel action the
            // side button takes for that status.
            if (3 == status) {
                holder.progressBar.visibility = View.VISIBLE
            } else {
                holder.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Each holder looks up its row views once. On a click it reads the record from the adapter's
     * list at the current adapterPosition, so clicks follow the row's latest position.
     */
    inner class ViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
        internal val downloadImageView: RSPImageView
        internal val downloadDelImageView: RSPImageView
        internal val downloadTitle: RSPTextView
        internal val downloadTime: RSPTextView
        internal val downloadSize: RSPTextView
        internal val errorTextView: RSPTextView
        internal val progressBar: ProgressBar

        constructor(itemView: View) : super(itemView) {
            downloadImageView = itemView.findViewById(R.id.downloadImageView)
            downloadTitle = itemView.findViewById(R.id.downloadTitle)
            downloadTime = itemView.findViewById(R.id.downloadTime)
            downloadSize = itemView.findViewById(R.id.downloadSize)
            downloadDelImageView = itemView.findViewById(R.id.downloadDelImageView)
            errorTextView = itemView.findViewById(R.id.errorTextView)
            progressBar = itemView.findViewById(R.id.progressBar)
            // mutate gives this bar its own drawable state, so the tint does not spread to other
            // bars that share the same drawable.
            progressBar.indeterminateDrawable?.mutate()
                ?.setColorFilter(RSPStyle.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC_IN)
            // The side button acts by status. A running download becomes cancelled and is written
            // back, a pending one is removed from the database, and a finished one asks for
            // confirmation before deleteModel runs. Error and cancelled rows do nothing.
            downloadDelImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val downloadModel: DownloadModel? = downloadModelList?.get(adapterPosition)
                    downloadModel?.let {
                        if (3 == downloadModel.status) {
                            // The adapter's list is not changed here; the row changes only when a
                            // new list is passed to setDownloadModelList.
                            downloadModel.status = 2
                            val utilsDataFactory = UtilsDataFactory.getInstance(context)
                            utilsDataFactory.downloadModelDao.update(downloadModel)
                        } else if (downloadModel.status == 0) {
                            val utilsDataFactory = UtilsDataFactory.getInstance(context)
                            utilsDataFactory.downloadModelDao.delete(downloadModel)
                        } else if (1 == downloadModel.status) {
                            // Only the confirm button runs deleteModel; the null handler gives
                            // cancel no extra action.
                            DialogUtils.showDialogWithHandler(
                                context,
                                context.getString(R.string.DELETE),
                                context.getString(R.string.DELETE_CONFIRM),
                                context.getString(R.string.DELETE),
                                context.getString(R.string.CANCEL),
                                { dialogInterface: DialogInterface, which: Int -> deleteModel(downloadModel) },
                                null,
                                false
                            )
                        }
                    }
                }
            })
            itemView.setOnClickListener(this)
        }

        /**
         * A row tap acts by status. An error offers a retry dialog, a success opens the file,
         * pending and running downloads show a toast, and a cancelled one does nothing.
         */
        @SuppressLint("SwitchIntDef")
        override fun onClick(v: View?) {
            val downloadModel: DownloadModel? = downloadModelList?.get(adapterPosition)
            downloadModel?.let {
                if (-1 == downloadModel.status) {
                    val errorMsg  = String.format(context.getString(R.string.DOWNLOAD_ERROR))
                    DialogUtils.showDialogWithHandler(
                        context,
                        "Retry",
                        errorMsg,
                        "Retry",
                        context.getString(R.string.CANCEL),
                        { dialogInterface: DialogInterface, which: Int ->
                            val openFileIntent =
                                Intent(context, FileNotificationClickReceiver::class.java)
                            openFileIntent.putExtra("openFile", true)
                            openFileIntent.putExtra("entityId", downloadModel.entityId)
                            // This broadcast differs from the open-file one only by the added
                            // ACTION_RETRY extra.
                            openFileIntent.putExtra("ACTION_RETRY", true)
                            openFileIntent.setAction(
                                FileNotificationClickReceiver::class.java.name
                            )
                            context.sendBroadcast(openFileIntent)
                        },
                        null,
                        false
                    )
                } else if (1 == downloadModel.status) {
                    val openFileIntent =
                        Intent(context, FileNotificationClickReceiver::class.java)
                    openFileIntent.putExtra("openFile", true)
                    openFileIntent.putExtra("entityId", downloadModel.entityId)
                    // The action is set to the receiver's class name in addition to the explicit
                    // component.
                    openFileIntent.setAction(FileNotificationClickReceiver::class.java.name)
                    context.sendBroadcast(openFileIntent)
                } else if (0 == downloadModel.status) {
                    Toast.makeText(
                        context,
                        R.string.DOWNLOAD_IN_QUEUE,
                        Toast.LENGTH_LONG
                    ).show()
                } else if (3 == downloadModel.status) {
                    Toast.makeText(
                        context,
                        R.string.DOWNLOAD_IN_PROGRESS,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Removes the file from storage if it exists, then deletes the record. The record delete sits
     * in finally, so it runs even when the file delete throws; that exception is only logged. A
     * null model is only logged.
     */
    internal fun deleteModel(downloadModel: DownloadModel?) {
        if (downloadModel != null) {
            try {
                val file = File(downloadModel.filepath)
                if (file.exists()) {
                    FileUtils.secureDelete(file)
                }
            } catch (ex: java.lang.Exception) {
                RflxLoggerUtil.logException(TAG, ex)
            } finally {
                val utilsDataFactory: UtilsDataFactory = UtilsDataFactory.getInstance(context)
                utilsDataFactory.downloadModelDao.delete(downloadModel)
            }
        } else {
            RflxLoggerUtil.e(TAG, "Model is Null")
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.download_item_layout, viewGroup, false)
        return ViewHolder(view)
    }

    fun setDownloadModelList(downloadModels: List<DownloadModel>) {
        // Nothing happens when the adapter was built with a null list.
        if (downloadModelList != null) {
            // The diff must be computed before the old contents are cleared, because clearing
            // first would leave nothing to compare. The same list object is then refilled and the
            // updates are dispatched, so only changed rows rebind.
            val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(
                DownloadDiffCallback(
                    downloadModelList, downloadModels
                )
            )
            downloadModelList.clear()
            downloadModelList.addAll(downloadModels)
            result.dispatchUpdatesTo(this)
        }
    }
}
