/*
 * Loads a PNG icon bitmap from the app's assets under attachment_icons. If the named icon cannot
 * be opened, it falls back to default_file.png. Errors are logged under the caller's tag, and null
 * is returned if neither asset loads.
 */
package com.valmeza.android.utils.utility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.io.IOException
import java.io.InputStream

/**
 * The Class AttachmentUtility.
 */
object AttachmentUtility {

    /**
     * Gets the attachment image.
     *
     * @param icon the icon name
     * @return the attachment image
     */
    fun getAttachmentImage(context: Context, icon: String, LOG_TAG: String): Bitmap? {
        val assetManager = context.assets

        var istr: InputStream? = null
        var bitmap: Bitmap? = null
        try {
            // The .png extension is appended here, so callers pass the bare name; for example
            // "pdf" opens attachment_icons/pdf.png.
            istr = assetManager.open("attachment_icons/$icon.png")
            bitmap = BitmapFactory.decodeStream(istr)
        } catch (e: IOException) {
            RflxLoggerUtil.e(LOG_TAG, e.message!!)
            try {
                istr = assetManager.open("attachment_icons/default_file.png")
                bitmap = BitmapFactory.decodeStream(istr)
            } catch (e2: IOException) {
                RflxLoggerUtil.logException(LOG_TAG, e2)
            }
        } finally {
            // The stream is closed whichever branch ran, and a failed close is only logged, so a
            // bitmap that was already decoded is still returned.
            try {
                istr?.close()
            } catch (e1: IOException) {
                RflxLoggerUtil.e(LOG_TAG, e1.message!!)
            }
        }

        return bitmap
    }
}
