package com.valmeza.android.utils.filemanager.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale

object FileUtility {

    private const val TAG = "FileUtility"

    /**
     * Copies the document picked through the system picker into the temporary folder and returns
     * its path. Null when nothing was picked, it can't be read, or it is larger than maxSizeBytes.
     */
    fun getValidFilePath(context: Context, data: Intent?, maxSizeBytes: Long): String? {
        val uri: Uri = data?.data ?: return null
        var name: String? = null
        var size = -1L
        try {
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (nameIndex != -1) name = cursor.getString(nameIndex)
                    if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex)
                }
            }
            if (size > maxSizeBytes) {
                RflxLoggerUtil.d(TAG, "File too large: $size > $maxSizeBytes")
                return null
            }
            val fileName = (name ?: uri.lastPathSegment)?.substringAfterLast('/') ?: return null
            val target = File(FileUtils.getTemporaryDirectory(context), fileName)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { inp -> FileOutputStream(target).use { out -> inp.copyTo(out) } }
            // the provider may not report a size: check the copy
            if (target.length() > maxSizeBytes) {
                target.delete()
                return null
            }
            return target.absolutePath
        } catch (e: Exception) {
            RflxLoggerUtil.logException(TAG, e)
            return null
        }
    }

    /**
     * MIME types of the extensions (those MimeTypeMap knows), for EXTRA_MIME_TYPES.
     */
    fun getMimeTypesArray(extensions: ArrayList<String>): Array<String> {
        val types = LinkedHashSet<String>()
        for (ext in extensions) {
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.lowercase(Locale.ROOT))
            if (type != null) types.add(type)
        }
        return types.toTypedArray()
    }
}
