/*
 * Supplies ViewModelProvider with DistributionViewModel instances, each wired to a fresh
 * DistributionMainRepo around the helper given to this factory; any other requested class throws
 * IllegalArgumentException.
 */
package com.valmeza.android.docrepo.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valmeza.android.docrepo.network.DistributionApiHelper
import com.valmeza.android.docrepo.network.DistributionMainRepo
import com.valmeza.android.docrepo.viewmodel.DistributionViewModel

/**
 * Acts as factory to view model
 */
class DistributionVMFactory(private val distributionApiHelper: DistributionApiHelper) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches when a supertype of DistributionViewModel, such as
        // ViewModel itself, is requested.
        if (modelClass.isAssignableFrom(DistributionViewModel::class.java)) {
            return DistributionViewModel(DistributionMainRepo(distributionApiHelper)) as T
        }
        throw IllegalArgumentException("Unknown class name")
    }
}
