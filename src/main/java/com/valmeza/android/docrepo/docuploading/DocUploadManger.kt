/*
 * Holds a Context given at construction; addToUpload has an empty body.
 */
package com.valmeza.android.docrepo.docuploading

import android.content.Context

class DocUploadManger (private val context: Context) {

    fun addToUpload() {
    }
}
