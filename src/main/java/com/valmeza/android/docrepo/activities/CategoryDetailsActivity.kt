/*
 * Shows one document-repository category with its name, description, attribute list and a list of
 * setup options, and opens either an edit screen or a per-option screen from them. onCreate builds
 * the view model first, then initData loads the category from the local database by the id in the
 * intent and marks it for editing or for adding a subcategory. In edit mode the details are
 * fetched through the view model and the views are built only when the fetch succeeds; otherwise
 * they are built at once. The shared UploadAddCategoryResponse holder carries name, description
 * and attributes between this screen and the edit flow. An OK result from the edit screen triggers
 * a fresh fetch and redraw.
 */
package com.valmeza.android.docrepo.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.AddCategoryAdapter
import com.valmeza.android.docrepo.adapters.CategoryAttributeAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.Attributes
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.CategorySetupViewModel
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.extensions.htmlDecoded
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

/**
 * Serves as the click listener for the edit button and as the listener for taps on the
 * setup-option list built in initView.
 */
class CategoryDetailsActivity : DRBaseActivity(), View.OnClickListener,
    AddCategoryAdapter.SetupOptionOnClickListener {
    private var catSetupViewModel: CategorySetupViewModel? = null
    private var catName: RSPTextView? = null
    private var catDescription: RSPTextView? = null
    private var attributeRecyclerView: RecyclerView? = null
    private var setupModelRecyclerView: RecyclerView? = null
    private var categorySetupModel: DocCategorySetup? = null
    private var editBtn: RSPTextView? = null
    /**
     * Request code sent with the edit intent; onActivityResult reacts only to this code together
     * with RESULT_OK.
     */
    private val mEDITREQUEST = 777

    /**
     * The category being shown; it stays null when the intent has no usable id or the database has
     * no matching row, and then the screen shows default text and no edit button.
     */
    private var setupModel: DocCategorySetup? = null

    /**
     * Each read builds a new map of the four ids that identify the category for the details
     * request, so setupModel must already be non-null.
     */
    private val params: HashMap<String, String>
        get() {
            val params = HashMap<String, String>()
            params["catId"] = setupModel!!.catId.toString()
            params["lvlIdx"] = setupModel!!.lvlIdx.toString()
            params["treeId"] = setupModel!!.treeId.toString()
            params["pCatId"] = setupModel!!.pCatId.toString()
            return params
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_detials)
        // initData calls catSetupViewModel, so the view model has to exist first; with a null view
        // model the safe call would skip the fetch and no view would be built in edit mode.
        setupViewModel()
        initData()
    }

    private fun initData() {
        // Each category's details start from a fresh holder, so no earlier category's data stays.
        UploadAddCategoryResponse.resetInstance()
        if (intent.hasExtra("CategorySetupId")) {
            val catId = intent.getStringExtra("CategorySetupId")
            // The id arrives as a string and is parsed as an int, so it must hold digits only.
            if (catId != null && !catId.isBlank()) {
                setupModel =
                    DRDBFactory.getInstance().docCategorySetupDao.getSetupModel(Integer.parseInt(catId))
                if (setupModel != null) {
                    // Only the presence of the extra counts, not its value; when both extras are
                    // present, FOR_EDIT wins and FOR_ADD_SUB is ignored.
                    if (intent.hasExtra("FOR_EDIT")) {
                        setupModel!!.isEditCategory = true
                    } else if (intent.hasExtra("FOR_ADD_SUB")) {
                        setupModel!!.isAddSubCategory = true
                    }
                    // The flag can already be true on the stored model even without the extra; in
                    // either case the current name and description are copied into the shared
                    // holder.
                    if (setupModel!!.isEditCategory) {
                        UploadAddCategoryResponse.getInstance().name = setupModel!!.name
                        UploadAddCategoryResponse.getInstance().description =
                            setupModel!!.description
                    }
                }
            }
        }

        // In edit mode nothing is drawn until the fetch reports SUCCESS; on ERROR only a toast
        // appears and the views stay unbuilt. LOADING shows the progress dialog, which both other
        // states close.
        if (setupModel != null && setupModel!!.isEditCategory) {
            val sessionId = RSPSession.getInstance().domainId
            val userSessionID = RSPSession.getInstance().authToken
            catSetupViewModel?.getCategoriesDetails(sessionId, userSessionID, params)
                ?.observe(this, Observer { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            initView()
                            initRecyclerAdapter()
                            RSPProgressDialog.stop(this@CategoryDetailsActivity)

                        }
                        Status.ERROR -> {
                            RSPProgressDialog.stop(this@CategoryDetailsActivity)
                            Toast.makeText(
                                this@CategoryDetailsActivity,
                                resource.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        Status.LOADING -> {
                            RSPProgressDialog.show(this@CategoryDetailsActivity)
                        }
                    }


                })
        } else {

            // Without edit mode the screen is built straight from the locally stored model.
            initView()
            initRecyclerAdapter()
        }
    }

    private fun initRecyclerAdapter() {
        // Attributes already in the holder are preferred; only a null or empty holder list falls
        // back to the list stored in GlobalData.
        var attributelist = UploadAddCategoryResponse.getInstance().attributes
        if (attributelist == null || attributelist.isEmpty()) {
            attributelist = (GlobalData.getInstance()
                .get("D116", object :
                    TypeToken<ArrayList<Attributes>>() {

                }.type) as ArrayList<Attributes>?)

            // In edit mode the stored values of ALLOW_VERSION and INHERIT_NOTIFICATION are
            // overwritten with this category's own values, and attributes with other ids keep
            // their stored values.
            categorySetupModel = setupModel
            if (categorySetupModel != null) {
                if (categorySetupModel!!.isEditCategory) {
                    if (attributelist != null && !attributelist.isEmpty()) {
                        for (attributes in attributelist) {
                            if (!TextUtils.isEmpty(attributes.id)) {
                                when (attributes.id) {
                                    "ALLOW_VERSION" -> {
                                        attributes.`val` = categorySetupModel!!.attributes.allowVersion
                                    }
                                    "INHERIT_NOTIFICATION" -> {
                                        attributes.`val` = categorySetupModel!!.attributes.inheritNotification
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Saving the merged list in the holder means later calls reuse it; after a refresh
            // from onActivityResult a non-empty holder list is kept as is and is not merged again
            // with the new values.
            UploadAddCategoryResponse.getInstance().attributes = attributelist
        }
        // Needs initView to have run, because attributeRecyclerView is only looked up there.
        if (attributelist == null || attributelist.isEmpty()) {
            attributeRecyclerView!!.visibility = View.GONE
        } else {
            attributeRecyclerView!!.adapter =
                CategoryAttributeAdapter(this, true, attributelist, null)
        }
    }

    private fun initToolbar() {
        val toolbarView = findViewById<Toolbar>(R.id.toolbar)
        toolbarView.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbarView)
        // When a category is loaded its name is decoded from HTML for the title, so the name must
        // be present; without a category the generic details title is used.
        title =
            if (setupModel != null) setupModel!!.name!!.htmlDecoded() else getString(R.string.DETAILS)
    }

    private fun setupViewModel() {
        val docRepoService =
            DRNetworkAdapter.createService(this, DocRepoServices::class.java)
        // Providers scoped to the activity return the same view model across configuration
        // changes, and the factory supplies it with the network helper.
        catSetupViewModel = ViewModelProviders.of(
            this,
            ViewModelFactory(ApiHelper(docRepoService))
        ).get(CategorySetupViewModel::class.java)
    }

    fun initView() {
        initToolbar()
        catName = findViewById(R.id.folderTitle)
        catDescription = findViewById(R.id.displayDetail)
        attributeRecyclerView = findViewById(R.id.attributeRecyclerView)
        // initView can run more than once (after each successful fetch), so a divider is added
        // only while the list has none, which keeps dividers from stacking.
        if (attributeRecyclerView?.itemDecorationCount == 0)
            attributeRecyclerView?.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        setupModelRecyclerView = findViewById(R.id.modelSetupRecyclerView)
        editBtn = findViewById(R.id.tvUtilityBtn4)
        editBtn?.visibility = View.VISIBLE
        editBtn?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.font_large)
        )
        // The earlier VISIBLE is overridden here, so the edit button shows only for a category in
        // edit mode.
        if (setupModel != null && setupModel!!.isEditCategory) editBtn?.visibility = View.VISIBLE
        else editBtn?.visibility = View.GONE
        editBtn?.setText(R.string.EDIT)
        editBtn?.setOnClickListener(this)
        if (setupModel != null) {
            catName?.text = if (setupModel!!.name != null) setupModel!!.name!!.htmlDecoded() else null
            // A null or blank description hides its view; any other text is shown decoded from
            // HTML.
            if (setupModel!!.description.isNullOrBlank()) catDescription?.visibility =
                View.GONE
            else catDescription?.text =
                if (setupModel!!.description != null) setupModel!!.description!!.htmlDecoded() else null
        }
        setupModelRecyclerView?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            this,
            androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
            false
        )
        if (setupModelRecyclerView?.itemDecorationCount == 0)
            setupModelRecyclerView?.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        // Permission is always listed and the other options follow the manager's flags; for
        // example, with only the review cycle enabled the list is Permission, Reviewer.
        val setupOptions = ArrayList<String>()
        setupOptions.add(getString(R.string.PERMISSION))
        if (DocumentRepositoryManager.getInstance().isReviewCycleEnable)
            setupOptions.add(getString(R.string.REVIEWER))
        if (DocumentRepositoryManager.getInstance().isApprovalCycleEnable)
            setupOptions.add(getString(R.string.APPROVER))
        if (DocumentRepositoryManager.getInstance().isNotificationEnable)
            setupOptions.add(getString(R.string.NOTIFICATION))
        setupModelRecyclerView?.adapter =
            AddCategoryAdapter(this, setupOptions, null, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the edit request refreshes the screen.
        if (resultCode == Activity.RESULT_OK && requestCode == mEDITREQUEST && catSetupViewModel != null) {
            val sessionId = RSPSession.getInstance().domainId
            val userSessionID = RSPSession.getInstance().authToken
            catSetupViewModel?.getCategoriesDetails(sessionId, userSessionID, params)
                ?.observe(this, Observer { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            // The server copy replaces the local model, and the edit flag is set
                            // again so the edit button and the attribute merge still apply.
                            setupModel = resource.data
                            setupModel?.isEditCategory = true
                            initView()
                            initRecyclerAdapter()
                            RSPProgressDialog.stop(this@CategoryDetailsActivity)

                        }
                        Status.ERROR -> {
                            RSPProgressDialog.stop(this@CategoryDetailsActivity)
                            Toast.makeText(
                                this@CategoryDetailsActivity,
                                resource.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        Status.LOADING -> {
                            RSPProgressDialog.show(this@CategoryDetailsActivity)
                        }
                    }


                })
        }
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK, so the caller sees OK even when nothing changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onClick(view: View?) {
        if (view == null)
            return
        when (view.id) {
            R.id.tvUtilityBtn4 -> {
                val intent = Intent(this, AddCategoryActivity::class.java)
                intent.putExtra("CategorySetupId", setupModel?.catId)
                // The empty value is enough, because the receiving side checks only whether
                // FOR_EDIT is present.
                intent.putExtra("FOR_EDIT", "")
                startActivityForResult(intent, mEDITREQUEST)
            }
        }
    }

    override fun setupOptionClickListener(optionName: String) {
        // Opens the screen for the tapped option with the whole category model; it is not started
        // for a result, so changes made there do not trigger a refresh here.
        val intent = Intent(this, CategoryPermHolderActivity::class.java)
        intent.putExtra("OPTION_NAME", optionName)
        intent.putExtra("SETUP_MODEL", setupModel)
        startActivity(intent)
    }

}
