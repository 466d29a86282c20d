/*
 * Gives the screen a LiveData of stored download records for the current session's user under the
 * VIEW_TYPE_DR type. The LiveData is fetched from the DAO anew on each call and is not kept in the
 * ViewModel.
 */
package com.valmeza.android.docrepo.download

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.utils.database.UtilsDataFactory
import com.valmeza.android.utils.filemanager.download.DownloadModel

class DownloadModelViewModel : ViewModel() {


    fun getDownloadModels(context: Context): LiveData<MutableList<DownloadModel>> {
        val utilsDataFactory: UtilsDataFactory = UtilsDataFactory.getInstance(context)
        val downloadModelList: LiveData<MutableList<DownloadModel>> =
            utilsDataFactory.downloadModelDao.getAllDownloadModelWithUsers(
                "VIEW_TYPE_DR",
                RSPSession.getInstance().userId
            )
        return downloadModelList
    }
}
