/*
 * Holds the current document filter and sort state in one process-wide instance that getInstance
 * creates lazily under a lock. Callers read and write its fields directly. clearInstance resets
 * the filter fields to defaults but leaves docSortInstance alone; DocLogoutReceiver empties that
 * map separately on logout.
 */
package com.valmeza.android.docrepo.manegers

import android.text.TextUtils

import com.valmeza.android.docrepo.models.DocSortCriteriaModel
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption
import com.valmeza.android.docrepo.models.navigationoptions.FolderOption

import java.util.ArrayList
import java.util.HashMap

class DocumentFilter private constructor() {

    var isFilterApplied: Boolean = false

    /**
     * Reads never return null: a null or empty stored value comes back as "", and filterTag
     * behaves the same way.
     */
    var filterName: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var filterTag: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var isFilterAll = true

    var folderOption: FolderOption? = null

    var categoryOption: CategoryOption? = null

    var docSortInstance: HashMap<String, ArrayList<DocSortCriteriaModel>?>? = HashMap()

    companion object {
        private var filterInstance: DocumentFilter? = null
        @Synchronized
        fun getInstance(): DocumentFilter {
            if (filterInstance == null) {
                filterInstance = DocumentFilter()
            }
            return filterInstance as DocumentFilter
        }

        fun clearInstance() {
            val filter_: DocumentFilter = getInstance()
            filter_.isFilterAll = true
            filter_.filterName = ""
            filter_.filterTag = ""
            filter_.isFilterApplied = false
            filter_.folderOption = null
            filter_.categoryOption = null
        }
    }
}
