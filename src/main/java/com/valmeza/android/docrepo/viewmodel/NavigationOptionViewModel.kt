/*
 * Exposes two network lookups to the UI as LiveData, each run on the IO dispatcher by the liveData
 * builder. Both emit a loading Resource first, then either a success carrying the repository
 * result or an error carrying the exception message. The domain id and auth token are read from
 * RSPSession on every call, so each request uses the session current at that moment.
 */
package com.valmeza.android.docrepo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.manegers.RSPDocument
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse
import com.valmeza.android.docrepo.network.MainRepository
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.utils.logging.RflxLoggerUtil

import kotlinx.coroutines.Dispatchers

class NavigationOptionViewModel constructor(private val mainRepository: MainRepository) : ViewModel() {
    companion object {
        const val TAG = "NavigationOptionViewModel"
    }

    /**
     * Bundles the category set with the last navigation model so one success emission carries
     * both; the setters are internal, so only this module fills them.
     */
    inner class OptionResponse {
        var categoryOptionResponse: CategoryOptionResponse? = null
            internal set
        var model: DocumentNavigatorModel? = null
            internal set
    }

    fun getCategoryOption(): LiveData<Resource<OptionResponse>> = liveData(Dispatchers.IO) {
        val optionResponse = OptionResponse()
        // The model is read before loading is emitted and reaches the UI only through the success
        // result; the error branch emits null data, dropping it.
        optionResponse.model = RSPDocument.getLastNavigationModel()
        emit(Resource.loading(data = null))
        try {
            optionResponse.categoryOptionResponse = mainRepository.getCategorySet(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken)
            RflxLoggerUtil.d(TAG, "getCategoryOption: ")
            emit(Resource.success(data = optionResponse))
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
            emit(Resource.error(data = null, message = exception.message
                    ?: "Error Occurred!"))
        }
    }

    fun getFolderSet(categoryId: Int): LiveData<Resource<FolderOptionResponse>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(data = null))
        try {
            // categoryId is sent as its decimal string; the debug log runs only after the success
            // emit, so a failed call skips it.
            emit(Resource.success(data = mainRepository.getFolderSet(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, categoryId.toString())))
            RflxLoggerUtil.d(TAG, "getFolderSet: ")
        } catch (exception: Exception) {
            RflxLoggerUtil.logException(TAG, exception)
            emit(Resource.error(data = null, message = exception.message
                    ?: "Error Occurred!"))
        }
    }
}
