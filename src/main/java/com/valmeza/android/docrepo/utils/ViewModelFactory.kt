/*
 * Lets ViewModelProvider build the document-repository view models that take a MainRepository,
 * creating a new repository around the shared ApiHelper for each view model. The requested class
 * is checked against each supported view model in turn, and the first match is built; an unlisted
 * class throws IllegalArgumentException.
 */
package com.valmeza.android.docrepo.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.MainRepository
import com.valmeza.android.docrepo.viewmodel.CategoryPermViewModel
import com.valmeza.android.docrepo.viewmodel.CategorySetupViewModel
import com.valmeza.android.docrepo.viewmodel.DocDetailsViewModel
import com.valmeza.android.docrepo.viewmodel.DocListViewModel
import com.valmeza.android.docrepo.viewmodel.DocSearchViewModel
import com.valmeza.android.docrepo.viewmodel.NavigationOptionViewModel

/**
 * Acts as factory to view model
 */
class ViewModelFactory(private val apiHelper: ApiHelper) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Branch order matters because isAssignableFrom also accepts supertypes: a request for a
        // class that several of these view models extend always gets CategorySetupViewModel, the
        // first branch. Each branch makes its own MainRepository, so view models built here never
        // share a repository instance.
        return when {
            modelClass.isAssignableFrom(CategorySetupViewModel::class.java) ->
                CategorySetupViewModel(MainRepository(apiHelper)) as T
            modelClass.isAssignableFrom(DocDetailsViewModel::class.java) ->
                DocDetailsViewModel(MainRepository(apiHelper)) as T
            modelClass.isAssignableFrom(CategoryPermViewModel::class.java) ->
                CategoryPermViewModel(MainRepository(apiHelper)) as T
            modelClass.isAssignableFrom(DocListViewModel::class.java) ->
                DocListViewModel(MainRepository(apiHelper)) as T
            modelClass.isAssignableFrom(DocSearchViewModel::class.java) ->
                DocSearchViewModel(MainRepository(apiHelper)) as T
            modelClass.isAssignableFrom(NavigationOptionViewModel::class.java) ->
                NavigationOptionViewModel(MainRepository(apiHelper)) as T
            else -> throw IllegalArgumentException("Unknown class name")
        }
    }
}
