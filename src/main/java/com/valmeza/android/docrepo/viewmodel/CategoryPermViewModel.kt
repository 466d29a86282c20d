/*
 * Gives screens LiveData for loading reviewer or approver permits and notifiers, and for saving
 * notifiers, each call going through MainRepository. Every method uses the same liveData block on
 * Dispatchers.IO. It emits loading first, then either success with the repository result or error
 * with the exception's message. Each returned LiveData starts its own request when it is first
 * observed.
 */
package com.valmeza.android.docrepo.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.valmeza.android.docrepo.models.DocNotificationsResponse
import com.valmeza.android.docrepo.models.DocPermitsResponse
import com.valmeza.android.docrepo.network.MainRepository
import com.valmeza.android.docrepo.utils.Resource
import kotlinx.coroutines.Dispatchers

/**
 * Reviewers, approvers and notifiers of a category or document.
 */
class CategoryPermViewModel(private val mainRepository: MainRepository) : ViewModel() {

    // permitType is "R" (reviewer) or "A" (approver)
    fun fetchCategoryPermits(permitType: String, domainId: String, authToken: String, params: HashMap<String, String>): LiveData<Resource<DocPermitsResponse>> {
        // The block runs on the IO dispatcher only while the LiveData has an active observer; a
        // fresh call gives a fresh request.
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(Resource.success(data = mainRepository.fetchCategoryPermits(permitType, domainId, authToken, params)))
            } catch (exception: Exception) {
                // Failure emits no data and uses "Error Occurred!" when the exception has no
                // message.
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
    }

    fun fetchNotifiers(domainId: String, authToken: String, params: HashMap<String, String>): LiveData<Resource<DocNotificationsResponse>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                emit(Resource.success(data = mainRepository.fetchNotifiers(domainId, authToken, params)))
            } catch (exception: Exception) {
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
    }

    // The map carries domainId and authToken itself
    fun saveNotifiers(params: HashMap<String, String>): LiveData<Resource<String>> {
        return liveData(Dispatchers.IO) {
            emit(Resource.loading(data = null))
            try {
                // The success value is the repository's raw response string; callers check its
                // content themselves.
                emit(Resource.success(data = mainRepository.saveNotifiers(params)))
            } catch (exception: Exception) {
                emit(Resource.error(data = null, message = exception.message ?: "Error Occurred!"))
            }
        }
    }
}
