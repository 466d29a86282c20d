/*
 * Groups stateless helpers for the document screens: they map file extensions to drawable icons,
 * trim and re-separate list-style strings, load attachment icons from assets with a fallback,
 * parse numbers leniently, format byte sizes, check JSON shape and measure files. The methods
 * share no state, so an instance can be created wherever needed and its calls made in any order.
 * Most failures return a default, null, -1 or 0 rather than throwing, some after logging through
 * RflxLoggerUtil.
 */
package com.valmeza.android.docrepo.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valmeza.android.docrepo.R
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONObject

class DRUtils {

    fun setDocumentIcons(ext: String): Int {
        // Matching is exact and case-sensitive, and the extension is given without a dot: "pdf"
        // finds ic_pdf, while ".pdf" or "PDF" fall through to ic_unknown_file. "PNG" is the only
        // upper-case entry.
        when (ext) {
            "rtf" -> return R.drawable.ic_rtf
            "png" -> return R.drawable.ic_png
            "gif" -> return R.drawable.ic_gif
            "jpg" -> return R.drawable.ic_jpg
            "jpeg" -> return R.drawable.ic_jpg
            "pdf" -> return R.drawable.ic_pdf
            "doc" -> return R.drawable.ic_doc
            "xls" -> return R.drawable.ic_xls
            "ppt" -> return R.drawable.ic_ppt
            "htm" -> return R.drawable.ic_htm
            "xml" -> return R.drawable.ic_xml
            "txt" -> return R.drawable.ic_txt
            "csv" -> return R.drawable.ic_csv
            "wav" -> return R.drawable.ic_wav
            "mov" -> return R.drawable.ic_mov
            "mp4" -> return R.drawable.ic_mp4
            "mp3" -> return R.drawable.ic_mp3
            "avi" -> return R.drawable.ic_avi
            "mkv" -> return R.drawable.ic_mkv
            "ico" -> return R.drawable.ic_ico
            "zip" -> return R.drawable.ic_zip
            "ttf" -> return R.drawable.ic_ttf
            "PNG" -> return R.drawable.ic_png
        }
        return R.drawable.ic_unknown_file
    }

    fun getCommaSeparatedString(requestedString: String): String {
        // With an empty separator no replacement happens, so this only strips the outer
        // characters: "[a, b]" becomes "a, b".
        return getSeparatedString(requestedString, "")
    }

    fun getSeparatedString(requestedString: String, separationChar: String): String {
        return getSeparatedString(requestedString, separationChar, false)
    }

    /**
     * Example: "[a, b]" with ";" and skipSpace true becomes "a, b", then "a; b", then "a;b".
     */
    fun getSeparatedString(requestedString: String, separationChar: String, skipSpace: Boolean): String {
        var finalString = requestedString
        // Strings of two characters or fewer, such as "[]", keep their outer characters.
        if (!TextUtils.isEmpty(finalString) && finalString.length > 2) {
            finalString = finalString.substring(1, finalString.length - 1)
        }
        if (!TextUtils.isEmpty(separationChar)) {
            finalString = finalString.replace(",".toRegex(), separationChar)
        }
        if (skipSpace) {
            finalString = finalString.replace(" ", "")
        }
        return finalString
    }

    fun getAttachmentImage(context: Context, icon: String): Bitmap? {
        val assetManager = context.getAssets()
        var istr: InputStream? = null
        try {
            // The icon name is used without an extension, so "pdf" opens attachment_icons/pdf.png.
            // decodeStream can still return null for a file that is not a decodable image.
            istr = assetManager.open("attachment_icons/$icon.png")
            return BitmapFactory.decodeStream(istr)
        } catch (exception: IOException) {
            // Fall back to the generic html icon when the requested one is missing
            try {
                // When this fallback also fails, the first exception is the one logged and the
                // method ends with null.
                istr = assetManager.open("attachment_icons/html.png")
                return BitmapFactory.decodeStream(istr)
            } catch (e: IOException) {
                RflxLoggerUtil.logException("DRUtils", exception)
            }
        } finally {
            // finally runs after the returns above and closes whichever stream was opened last; an
            // error on close is only logged.
            if (istr != null) {
                try {
                    istr.close()
                } catch (e: IOException) {
                    RflxLoggerUtil.logException("DRUtils", e)
                }
            }
        }
        return null
    }

    fun setBackgroundTintColor(floatingActionButton: FloatingActionButton) {
        floatingActionButton.backgroundTintList = ColorStateList.valueOf(RSPStyle.getColor(RSPColor.TINT_COLOR))
    }

    /**
     * Any parse failure, such as "12a", "" or a value beyond Int range, returns defaultValue
     * without logging.
     */
    fun getSafeInteger(strInt: String, defaultValue: Int): Int {
        var intValue = defaultValue
        try {
            intValue = strInt.toInt()
        } catch (e: Exception) {
        }
        return intValue
    }

    fun getSafeDouble(strInt: String, defaultValue: Double): Double {
        var doubleValue = defaultValue
        try {
            doubleValue = strInt.toDouble()
        } catch (e: Exception) {
        }
        return doubleValue
    }

    fun readableByteCount(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        // exp is the number of whole unit steps. For 1536 bytes with si false, log(1536)/log(1024)
        // is about 1.06, so exp is 1, the prefix is "Ki", fileByteCount gives 1.5 and the output
        // is "1.5 KiB". Values under the unit return early as "N B".
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1].toString() + (if (si) "" else "i")
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", fileByteCount(bytes, si), pre)
    }

    /**
     * Repeats the exponent computation from readableByteCount so that the scaled value matches the
     * chosen prefix.
     */
    private fun fileByteCount(bytes: Long, si: Boolean): Double {
        val unit = if (si) 1000 else 1024
        val result: Double
        if (bytes < unit) {
            result = bytes.toDouble()
        } else {
            result = bytes / Math.pow(
                unit.toDouble(),
                (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt().toDouble()
            )
        }
        return result
    }

    /**
     * Returns 0 for a JSON object, 1 for a JSON array and -1 for null, empty or unparseable text.
     * For example, "[1,2]" fails as an object, parses as an array and gives 1.
     */
    fun isJSONValid(test: String?): Int {
        if (TextUtils.isEmpty(test)) {
            return -1
        }
        try {
            JSONObject(test)
        } catch (ex: Exception) {
            try {
                JSONArray(test)
            } catch (ex1: Exception) {
                return -1
            }

            return 1
        }

        return 0
    }

    @Throws(Exception::class)
    fun getFileSize(file: File, allFiles: Boolean): Long {
        var fis: FileInputStream? = null
        var length: Long = 0
        try {
            fis = FileInputStream(file)
            length = if (allFiles) file.length() else fis.available().toLong()
        } catch (e: Exception) {
            RflxLoggerUtil.logException("", e)
        } finally {
            fis?.close()
        }
        return length
    }
}
