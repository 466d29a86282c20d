/*
 * Shows one settings page of a category and saves every change on it to the server. `onCreate`
 * reads the OPTION_NAME and SETUP_MODEL extras, builds a `CategorySetupViewModel` over a Retrofit
 * service, titles the toolbar and places the matching page fragment. The pages report changes
 * through the two implemented callback interfaces, passing a tab code. Both callbacks lead into
 * `saveCategorySetup`, which observes the uploader's LiveData to drive a progress dialog and a
 * result toast. The extras must be read before `initToolbar` and `initFragment`, because both use
 * them.
 */
package com.valmeza.android.docrepo.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.fragments.AddCategoryPermFragment
import com.valmeza.android.docrepo.fragments.CategoryUploadPermFragment
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.CategorySetupViewModel
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.extensions.htmlDecoded
import com.valmeza.android.utils.views.RSPTextView

/**
 * Hosts the permission, reviewer, approver or notification page of a category, chosen by the
 * OPTION_NAME subtitle. Every change on the page is saved to the server at once.
 */
class CategoryPermHolderActivity : DRBaseActivity(), CategoryUploadPermFragment.UserPermUpdater,
    AddCategoryPermFragment.UpdateProfileList {
    private var subTitleName: String? = null
    private var setupModel: DocCategorySetup? = null
    private var catSetupViewModel: CategorySetupViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_details_perm_holder)
        subTitleName = intent.getStringExtra("OPTION_NAME")
        // A missing extra gives null, and the chosen page is then built with a null setup model.
        setupModel = intent.getSerializableExtra("SETUP_MODEL") as DocCategorySetup?
        val retrofitService = DRNetworkAdapter.createService(this, DocRepoServices::class.java)
        // The view model comes straight from the factory's `create`, not through a
        // ViewModelProvider.
        catSetupViewModel = ViewModelFactory(ApiHelper(retrofitService)).create(CategorySetupViewModel::class.java)
        initToolbar()
        initFragment()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        // Uses the HTML-decoded category name as the title, or the DETAILS string when the model
        // or its name is null.
        title = if (setupModel?.name != null) setupModel!!.name!!.htmlDecoded() else getString(R.string.DETAILS)
        val subTitle = toolbar.findViewById<RSPTextView>(R.id.subTtitle)
        subTitle.visibility = View.VISIBLE
        subTitle.text = subTitleName
    }

    private fun initFragment() {
        // The subtitle is compared with localized resource strings, so OPTION_NAME must be exactly
        // one of these four texts. Any other value, or null, returns with no page in the
        // container.
        val fragment: Fragment = when (subTitleName) {
            getString(R.string.PERMISSION) -> CategoryUploadPermFragment.getInstance(subTitleName, setupModel, this)
            getString(R.string.REVIEWER) -> AddCategoryPermFragment.newInstance(AddCategoryPermFragment.REVIEWER, subTitleName, setupModel, null, this)
            getString(R.string.APPROVER) -> AddCategoryPermFragment.newInstance(AddCategoryPermFragment.APPROVER, subTitleName, setupModel, null, this)
            getString(R.string.NOTIFICATION) -> AddCategoryPermFragment.newInstance(AddCategoryPermFragment.NOTIFICATION, subTitleName, setupModel, null, this)
            else -> return
        }
        // `replace` is used without `addToBackStack`, so Back leaves the activity rather than
        // removing the page.
        supportFragmentManager.beginTransaction().replace(R.id.holderDocContainer, fragment, fragment.tag).commit()
    }

    // Permission page (111)
    override fun updateCategorySetup(getCode: Int) {
        saveCategorySetup(getCode)
    }

    // Reviewer (222), approver (333) and notification (444) pages
    override fun updateCategorySetupPermData(type: Int) {
        saveCategorySetup(type)
    }

    // The page has already written its list into UploadAddCategoryResponse; the uploader sends it
    // with the category update.
    private fun saveCategorySetup(tab: Int) {
        // Each save builds a new uploader LiveData with its own observer tied to this activity's
        // lifecycle. If the view model is null, nothing is sent.
        catSetupViewModel?.categorySetupUploader(this, setupModel, tab)
            ?.observe(this, Observer {
                when (it.status) {
                    // LOADING opens the dialog, and both SUCCESS and ERROR close it before their
                    // toast, so the dialog ends whatever the outcome.
                    Status.LOADING -> RSPProgressDialog.show(this)
                    Status.SUCCESS -> {
                        RSPProgressDialog.stop(this)
                        Toast.makeText(this, getString(R.string.CATEGORY_SAVED_SUCCESS_MSG), Toast.LENGTH_SHORT).show()
                    }
                    Status.ERROR -> {
                        RSPProgressDialog.stop(this)
                        Toast.makeText(this, getString(R.string.ERR_SAVE_CATEGORY), Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }
}
