/*
 * Binds one upload-form row that selects either a category or a folder, chosen by view type. On
 * bind, the row shows a progress bar and then either shows an option already stored on
 * documentResponse or loads options through NavigationOptionViewModel, observed against owner.
 * Each loaded response is cached in the holder. Folder loading needs a category already chosen on
 * documentResponse. Taps forward the cached response to listener.onDirectoryOptionChanged, and
 * resetData clears the folder choice and loads it again.
 */
package com.valmeza.android.docrepo.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.NavigationOptionViewModel
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPItemSelectionView
import com.valmeza.android.utils.views.RSPTextView

class UploadSelectionViewHolder(itemView: View, override var viewType: Int, var owner: LifecycleOwner) :
    UploadBaseViewHolder(itemView, viewType), RSPItemSelectionView.OnViewClickListener {
    private val selectionItem: RSPItemSelectionView = itemView.findViewById(R.id.selectionItem)
    /**
     * Cached after the first successful category load; while it is non-null, getCategoryOption
     * makes no request, and category taps pass it to the listener.
     */
    private var categoryOptionResponse: CategoryOptionResponse? = null
    /**
     * Null until a folder load succeeds or after resetData; while it is null, a folder-row tap
     * shows ART_ERROR instead of notifying the listener.
     */
    private var folderOptionResponse: FolderOptionResponse? = null
    private var navigationOptionViewModel: NavigationOptionViewModel? = null

    init {
        // The !! means context must be non-null when the holder is constructed.
        navigationOptionViewModel =
            ViewModelFactory(ApiHelper(DRNetworkAdapter.createService(context!!, DocRepoServices::class.java)))
                .create(NavigationOptionViewModel::class.java)
    }

    /**
     * A category already on documentResponse wins; otherwise a request is made only if no response
     * is cached, and a cached response with no chosen option just stops the progress bar.
     */
    private fun getCategoryOption() {
        selectionItem.showProgressBar()
        if (documentResponse!!.categoryOption != null) {
            selectionItem.setSelectionText(documentResponse!!.categoryOption!!.name)
            selectionItem.stopProgressBar()
        } else {
            if (categoryOptionResponse == null) {
                // LiveData stops delivering to this observer once owner's lifecycle is destroyed.
                navigationOptionViewModel?.getCategoryOption()?.observe(owner, { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            selectionItem.stopProgressBar()
                            categoryOptionResponse = resource.data?.categoryOptionResponse
                            var categoryOption: CategoryOption? = null
                            if (categoryOptionResponse != null) {
                                // The preselected id comes from the result's model, for example
                                // model.id 12 gives getSelectedOption(12); with no model it falls
                                // back to 0.
                                var folderOptionId =
                                    if (resource.data != null && resource.data?.model != null) {
                                        resource.data?.model!!.id
                                    } else {
                                        0
                                    }
                                categoryOption = categoryOptionResponse!!.getSelectedOption(folderOptionId.toInt())
                            }
                            // If no option matches, the row text is empty and null is stored on
                            // documentResponse.
                            val categoryName = categoryOption?.name ?: ""
                            selectionItem.setSelectionText(categoryName)
                            documentResponse?.categoryOption = categoryOption
                            // Code 0 with null data is sent after both success and error; listener
                            // must already be set, or the !! throws.
                            listener!!.onDirectoryOptionChanged(viewType, 0, null)
                            documentResponse?.updateObservers(categoryOption)
                        }
                        Status.ERROR -> {
                            selectionItem.stopProgressBar()
                            listener!!.onDirectoryOptionChanged(viewType, 0, null)
                        }
                        Status.LOADING -> {
                        }
                    }
                })
            } else {
                selectionItem.stopProgressBar()
            }
        }
    }

    /**
     * A folder on documentResponse wins; with no category chosen, or with a folder response
     * already cached, only the progress bar is stopped.
     */
    private fun getFolderOption() {
        selectionItem.showProgressBar()
        if (documentResponse!!.folderOption != null) {
            selectionItem.setSelectionText(documentResponse!!.folderOption!!.name)
            selectionItem.stopProgressBar()
        } else {
            if (documentResponse!!.categoryOption != null) {
                if (folderOptionResponse == null) {
                    navigationOptionViewModel?.getFolderSet(documentResponse!!.categoryOption!!.id)?.observe(owner,
                        { resource ->
                            var hasError = true
                            when (resource.status) {
                                Status.SUCCESS -> {
                                    hasError = false
                                    folderOptionResponse = resource.data
                                    selectionItem.stopProgressBar()
                                    // Success makes categoryLayout clickable with header-colored
                                    // title text; the hasError branch reverses both.
                                    val categoryLayout = selectionItem.findViewById<LinearLayout>(R.id.categoryLayout)
                                    categoryLayout.findViewById<RSPTextView>(R.id.itemTitle)
                                        .setTextColor(RSPStyle.getColor(RSPColor.HEADER_TEXT_COLOR))
                                    categoryLayout.isClickable = true
                                }
                                Status.ERROR -> {
                                    selectionItem.stopProgressBar()
                                    Toast.makeText(context, R.string.NO_FOLDER, Toast.LENGTH_SHORT).show()
                                }
                                Status.LOADING -> {
                                    // Returning here skips the shared tail, so styling and the
                                    // text are not touched until a final status arrives.
                                    return@observe
                                }
                            }
                            if (hasError) {
                                val categoryLayout = selectionItem.findViewById<LinearLayout>(R.id.categoryLayout)
                                categoryLayout.findViewById<RSPTextView>(R.id.itemTitle)
                                    .setTextColor(RSPStyle.getColor(RSPColor.GRAY))
                                categoryLayout.isClickable = false
                            }
                            // Runs after success and error alike, because no folder has been
                            // chosen at this point.
                            selectionItem.setSelectionText("")
                        })
                } else {
                    selectionItem.stopProgressBar()
                }
            } else {
                selectionItem.stopProgressBar()
            }
        }
    }

    /**
     * The click listener is set after loading starts, so a folder tap that comes before the result
     * arrives hits the null check in onRowViewClicked.
     */
    override fun bindView() {
        // 121 is the folder selection row; every other row selects the category
        if (viewType == 121) {
            selectionItem.setTitleText(context!!.getString(R.string.FOLDER))
            getFolderOption()
        } else {
            selectionItem.setTitleText(context!!.getString(R.string.CATEGORY))
            getCategoryOption()
        }
        selectionItem.setListener(this)
    }

    /**
     * Folder taps are forwarded only with a loaded response that has no error message; 5555 and
     * 4444 tell the listener which response type it gets, and category taps forward even a null
     * response.
     */
    override fun onRowViewClicked(position: Int) {
        if (viewType == 121) {
            if (folderOptionResponse == null) {
                Toast.makeText(context, R.string.ART_ERROR, Toast.LENGTH_SHORT).show()
                return
            }
            if (!TextUtils.isEmpty(folderOptionResponse?.getErrorMsg())) {
                Toast.makeText(context, folderOptionResponse?.getErrorMsg(), Toast.LENGTH_SHORT).show()
                return
            }
            listener!!.onDirectoryOptionChanged(viewType, 5555, folderOptionResponse)
        } else {
            listener!!.onDirectoryOptionChanged(viewType, 4444, categoryOptionResponse)
        }
    }

    /**
     * Clearing both the cache and the stored folder makes getFolderOption request folders again
     * for the current category.
     */
    override fun resetData() {
        folderOptionResponse = null
        documentResponse?.folderOption = null
        getFolderOption()
    }

}
