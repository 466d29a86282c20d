/*
 * Runs a screen that creates or edits a document category and sends it to the server. The
 * launching intent supplies a setup id and mode flags, and the setup is read from the local
 * database. In edit mode, category details are fetched through the view model before any view is
 * built. Name, description and attribute values are kept in the shared UploadAddCategoryResponse
 * singleton, which is updated as the user types. The save button validates that singleton and then
 * uploads it. onCreate must create the view model before initData, and initView must run before
 * initListeners, which dereferences the views with !!.
 */
package com.valmeza.android.docrepo.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.CategoryAttributeAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.models.Attributes
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.validator.CategorySetupValidator
import com.valmeza.android.docrepo.viewmodel.CategorySetupViewModel
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.extensions.htmlDecoded
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class AddCategoryActivity : DRBaseActivity(), View.OnClickListener {

    /**
     * After initData this holds the same object as setupModel, so the edit and add-sub flags set
     * through setupModel are also seen here by initRecyclerAdapter.
     */
    private var categorySetupModel: DocCategorySetup? = null
    private var setupModel: DocCategorySetup? = null
    /**
     * Null until setupViewModel runs; in edit mode initData only builds the views through this
     * view model's observer, so it has to exist first.
     */
    private var catSetupViewModel: CategorySetupViewModel? = null
    private var mTitle: String? = null
    private var etName: RSPEditText? = null
    private var etDescription: RSPEditText? = null
    private var attributeRecyclerView: RecyclerView? = null
    private var setupModelRecyclerView: RecyclerView? = null
    private var saveBtn: RSPTextView? = null

    /**
     * Clears the singleton first so that values left by an earlier visit to this screen do not
     * prefill the form; -1 marks that no setup id was passed.
     */
    private fun initData() {
        var intExtra = -1

        UploadAddCategoryResponse.getInstance().clearData()

        if (intent.hasExtra("CategorySetupId")) {
            intExtra = intent.getIntExtra("CategorySetupId", -1)

            if (intExtra != -1) {
                setupModel = DRDBFactory.getInstance().docCategorySetupDao.getSetupModel(intExtra)
                categorySetupModel = setupModel

                if (setupModel != null) {
                    // When both flags are present, only FOR_EDIT takes effect, because when stops
                    // at the first true branch.
                    when {
                        intent.hasExtra("FOR_EDIT") -> setupModel?.isEditCategory =
                            true
                        intent.hasExtra("FOR_ADD_SUB") -> setupModel?.isAddSubCategory =
                            true
                    }

                    // Seeds the singleton with the stored name and description so that
                    // initListeners shows them in the fields.
                    if (setupModel?.isEditCategory == true) {
                        UploadAddCategoryResponse.getInstance().name = setupModel?.name
                        UploadAddCategoryResponse.getInstance().description =
                            setupModel?.description
                    }
                }
            }
        }

        // Falls back to the generic category-data string when no TITLE extra is given.
        mTitle = if (intent.hasExtra("TITLE"))
            intent.getStringExtra("TITLE")
        else
            getString(R.string.CATEGORY_DATA)

        // The four ids are sent as strings; a null id becomes the text "null" through Kotlin's
        // nullable toString.
        if (setupModel != null && setupModel?.isEditCategory == true) {
            val params = HashMap<String, String>(0)
            params["catId"] = setupModel?.catId.toString()
            params["lvlIdx"] = setupModel?.lvlIdx.toString()
            params["treeId"] = setupModel?.treeId.toString()
            params["pCatId"] = setupModel?.pCatId.toString()

            // Views and listeners are set up only on SUCCESS; on ERROR the progress dialog closes
            // and a toast shows, but the form is not built.
            catSetupViewModel?.getCategoriesDetails(
                RSPSession.getInstance().domainId,
                RSPSession.getInstance().authToken,
                params
            )?.observe(this, Observer {
                when (it.status) {
                    Status.LOADING -> {
                        RSPProgressDialog.show(this)
                    }
                    Status.SUCCESS -> {
                        initView()
                        initListeners()
                        RSPProgressDialog.stop(this)
                    }
                    Status.ERROR -> {
                        RSPProgressDialog.stop(this)
                        Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            })
        } else {
            initView()
            initListeners()
        }
    }

    /**
     * Fields are filled before the watchers are added, so this setText does not write the decoded
     * text back into the singleton. The stored value only changes when the user edits a field.
     */
    private fun initListeners() {
        if (!TextUtils.isEmpty(UploadAddCategoryResponse.getInstance().name)) {
            etName!!.setText(UploadAddCategoryResponse.getInstance().name!!.htmlDecoded())
        } else
            etName!!.setText("")

        if (!TextUtils.isEmpty(UploadAddCategoryResponse.getInstance().description)) {
            etDescription!!.setText(UploadAddCategoryResponse.getInstance().description!!.htmlDecoded())
        } else
            etDescription!!.setText("")

        // An emptied field stores null rather than "", which matches the cleared state set in
        // initData.
        etName!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    UploadAddCategoryResponse.getInstance().name = editable.toString()
                } else
                    UploadAddCategoryResponse.getInstance().name = null
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        etDescription!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    UploadAddCategoryResponse.getInstance().description = editable.toString()
                } else
                    UploadAddCategoryResponse.getInstance().description = null
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Attributes are set up last, after the text fields are filled and watched.
        initRecyclerAdapter()
    }

    /**
     * Reuses the singleton's attribute list if it already has items. Otherwise it loads the list
     * from GlobalData under the key "D116". In edit mode it then overwrites two values from the
     * stored setup and saves the list back to the singleton.
     */
    private fun initRecyclerAdapter() {
        var attList: ArrayList<Attributes>? = UploadAddCategoryResponse.getInstance().attributes
        if (attList.isNullOrEmpty()) {
            attList =
                GlobalData.getInstance()["D116",
                        object : TypeToken<ArrayList<Attributes>>() {}.type] as ArrayList<Attributes>?

            if (categorySetupModel?.isEditCategory == true && !attList.isNullOrEmpty()) {
                for (att: Attributes in attList) {
                    if (!TextUtils.isEmpty(att.id))
                        // The elvis with continue only narrows id to non-null, since the isEmpty
                        // check already skipped null ids; ids other than the two below keep their
                        // loaded values.
                        when (att.id ?: continue) {
                            "ALLOW_VERSION" -> {
                                att.`val` = categorySetupModel!!.attributes.allowVersion
                            }
                            "INHERIT_NOTIFICATION" -> {
                                att.`val` = categorySetupModel!!.attributes.inheritNotification
                            }
                        }
                }
            }

            // The singleton and the adapter are given the same list reference, so edits made
            // through either one are seen by the other.
            UploadAddCategoryResponse.getInstance().attributes = attList
        }

        if (!attList.isNullOrEmpty()) {
            attributeRecyclerView!!.adapter =
                CategoryAttributeAdapter(this, false, attList, object :
                    CategoryAttributeAdapter.ItemClickListener {
                    // Replaces the entry at pos with the edited item, keeping the size and order
                    // the same. For example, pos 1 in [a, b, c] gives [a, data, c].
                    override fun onItemClick(data: Attributes, pos: Int) {
                        if (UploadAddCategoryResponse.getInstance().attributes != null && UploadAddCategoryResponse.getInstance().attributes.isNotEmpty()) {
                            val attList = UploadAddCategoryResponse.getInstance().attributes
                            attList.removeAt(pos)
                            attList.add(pos, data)
                        }
                    }
                })
        } else {
            // Hides the attribute section when neither the singleton nor GlobalData supplied any
            // attributes.
            attributeRecyclerView!!.visibility = View.GONE
        }
    }

    /**
     * In edit mode the plain title is replaced by the decoded category name, and the Edit subtitle
     * is shown.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        title = mTitle!!

        if (setupModel != null && setupModel?.isEditCategory == true) {
            title = setupModel?.name!!.htmlDecoded()
            val tvSubTitle = toolbar.findViewById<RSPTextView>(R.id.subTtitle)
            tvSubTitle.visibility = View.VISIBLE
            tvSubTitle.text = getString(R.string.EDIT)
        }
    }

    /**
     * Binds the form views and reuses the toolbar's utility button as the Save button, with its
     * clicks going to onClick.
     */
    private fun initView() {
        initToolbar()

        etName = findViewById(R.id.etName)
        etDescription = findViewById(R.id.etDescription)
        attributeRecyclerView = findViewById(R.id.attributeRecyclerView)
        attributeRecyclerView?.addItemDecoration(ItemDivider(this, R.drawable.bg_diver))
        setupModelRecyclerView = findViewById(R.id.modelSetupRecyclerView)
        saveBtn = findViewById(R.id.tvUtilityBtn4)
        saveBtn?.visibility = View.VISIBLE
        saveBtn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_large))
        saveBtn?.setText(R.string.SAVE)
        saveBtn?.setOnClickListener(this)
        // Only a vertical layout manager is set on this list here; no adapter is attached in this
        // class.
        setupModelRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Builds the Retrofit service, wraps it in ApiHelper and gets the CategorySetupViewModel from
     * ViewModelFactory.
     */
    private fun setupViewModel() {
        val retrofitService = DRNetworkAdapter.createService(this, DocRepoServices::class.java)
        catSetupViewModel =
            ViewModelFactory(ApiHelper(retrofitService)).create(CategorySetupViewModel::class.java)
    }

    /**
     * Uploads with setupModel, which is null in add mode, and -1. The returned text decides the
     * next step. "OK" (in any case) shows success and finishes. Any other non-blank text is
     * treated as the new category's id and opens its details screen in edit mode before finishing.
     * Blank text shows an error and stays on this screen.
     */
    private fun uploadCategorySetup() {
        catSetupViewModel?.categorySetupUploader(this, setupModel, -1)
            ?.observe(this, Observer {
                when (it.status) {
                    Status.SUCCESS -> {
                        val tempId = it.data
                        RSPProgressDialog.stop(this)
                        if ("OK".equals(tempId, true)) {
                            Toast.makeText(
                                this,
                                getString(R.string.CATEGORY_SAVED_SUCCESS_MSG),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (!tempId.isNullOrBlank()) {
                            Toast.makeText(this, getString(R.string.CATEGORY_SAVED_SUCCESS_MSG), Toast.LENGTH_SHORT).show()

                            startActivity(
                                Intent(
                                    this,
                                    CategoryDetailsActivity::class.java
                                ).putExtra("CategorySetupId", tempId)
                                    .putExtra("FOR_EDIT", "")
                            )
                        } else {
                            // No id returned: report the failure and stay on this screen
                            Toast.makeText(this, getString(R.string.ERR_SAVE_CATEGORY), Toast.LENGTH_SHORT).show()
                            // Returning here skips setResult and finish, so the user can try
                            // saving again.
                            return@Observer
                        }
                        // Reports RESULT_OK to the caller on both success paths.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    Status.ERROR -> {
                        RSPProgressDialog.stop(this)
                        Toast.makeText(this, getString(R.string.ERR_SAVE_CATEGORY), Toast.LENGTH_SHORT).show()
                    }
                    Status.LOADING -> {
                        RSPProgressDialog.show(this)
                    }
                }
            })
    }

    /**
     * The validator returns a message describing what is wrong; an empty message means the
     * singleton passed and the upload starts.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.tvUtilityBtn4) {
            val msg =
                CategorySetupValidator.with(this)
                    .validateResponse(UploadAddCategoryResponse.getInstance())
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            } else {
                uploadCategorySetup()
            }
        }
    }

    /**
     * Layout first, then the view model, then initData, which needs both the layout for
     * findViewById and the view model for the edit-mode fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_category)
        setupViewModel()
        initData()
    }
}
