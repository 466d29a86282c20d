/*
 * Hands out the upload records as LiveData straight from the upload DAO. Nothing is cached, so
 * each call asks the DAO again.
 */
package com.valmeza.android.docrepo.docuploading

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.valmeza.android.docrepo.data.DRDBFactory

class UploadModelViewModel : ViewModel() {

    fun getUploadModels(context: Context): LiveData<List<DocumentUploadModel>> {
        val documentUploadDao = DRDBFactory.getInstance().getDocumentUploadDao()
        return documentUploadDao.getAllUploadModel()
    }

}
