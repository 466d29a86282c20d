/*
 * Shows a dialog for creating or editing a document category: it collects a name, a description
 * and attribute values, checks them and uploads the category setup. The UploadAddCategoryResponse
 * singleton holds the shared state. initData clears it and, when editing, fills in the saved name
 * and description. Text watchers and the attribute adapter write the user's edits into it, and
 * onClick validates it before uploadCategorySetup starts the upload. onCreate must read the
 * arguments and build the view model before onCreateDialog calls initData. In edit mode, the views
 * are wired only after the category details load.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.CategoryDetailsActivity
import com.valmeza.android.docrepo.adapters.CategoryAttributeAdapter
import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.models.Attributes
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetup
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.validator.CategorySetupValidator
import com.valmeza.android.docrepo.viewmodel.CategorySetupViewModel
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.storage.GlobalData
import com.valmeza.android.utils.views.RSPEditText
import com.valmeza.android.utils.views.RSPImageButton
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.views.toolbar.RSPToolbar

import java.util.ArrayList
import java.util.HashMap

class AddCategorySetupDialogFragment : DialogFragment(), View.OnClickListener {

    private var mTitle: String? = null
    private var mDialog: AlertDialog? = null
    private var catSetupViewModel: CategorySetupViewModel? = null
    private var attributeRecyclerView: RecyclerView? = null
    private var fragContext: Context? = null
    private var etName: RSPEditText? = null
    private var etDescription: RSPEditText? = null
    private var saveBtn: RSPTextView? = null

    /**
     * Both fields end up holding the same object loaded from the DAO, so flags set on setupModel
     * are also seen through categorySetupModel in initRecyclerAdapter.
     */
    private var categorySetupModel: DocCategorySetup? = null
    private var setupModel: DocCategorySetup? = null

    /**
     * These stay null unless newInstance or the arguments supply them; a categorySetupId of -1 is
     * handled like null.
     */
    private var categorySetupId: Int? = null
    private var forEdit: Boolean? = null
    private var forSubCat: Boolean? = null

    /**
     * Loads the existing setup if an id was given, then wires the views either at once or, when
     * editing, only after the details request succeeds.
     */
    private fun initData(view: View) {
        // Cleared first so that values typed into an earlier dialog do not show up in this one.
        UploadAddCategoryResponse.getInstance().clearData()
        if (categorySetupId != null && categorySetupId != -1) {
            setupModel = DRDBFactory.getInstance().docCategorySetupDao.getSetupModel(categorySetupId!!)
            categorySetupModel = setupModel
            if (setupModel != null) {
                // forEdit is checked before forSubCat, so if both are true only the edit flag is
                // set.
                if (forEdit!!) {
                    setupModel?.setEditCategory(true)
                } else if (forSubCat!!) {
                    setupModel?.setAddSubCategory(true)
                }
                // Only edit mode copies the saved name and description; a new sub-category starts
                // with empty fields.
                if (setupModel?.isEditCategory!!) {
                    UploadAddCategoryResponse.getInstance().name = setupModel?.name
                    UploadAddCategoryResponse.getInstance().description = setupModel?.description
                }
            }
        }
        if (setupModel != null) {
            if (setupModel?.isEditCategory!!) {
                // The category's ids are sent as strings, for example catId 12 becomes "12", as
                // the request parameters for the details call.
                val categoryModelMap = HashMap<String, String>()
                categoryModelMap["catId"] = setupModel!!.catId.toString()
                categoryModelMap["lvlIdx"] = setupModel!!.lvlIdx.toString()
                categoryModelMap["treeId"] = setupModel!!.treeId.toString()
                categoryModelMap["pCatId"] = setupModel!!.pCatId.toString()
                // initView and initListeners run only on SUCCESS; on ERROR the progress dialog
                // closes and only a toast is shown for this layout.
                catSetupViewModel?.getCategoriesDetails(RSPSession.getInstance().domainId, RSPSession.getInstance().authToken, categoryModelMap)?.observe(this, Observer {
                    when(it.status) {
                        Status.SUCCESS -> {
                            initView(view)
                            initListeners()
                            RSPProgressDialog.stop(fragContext!!)
                        }
                        Status.LOADING -> {
                            RSPProgressDialog.show(fragContext!!)
                        }
                        Status.ERROR -> {
                            RSPProgressDialog.stop(fragContext!!)
                            Toast.makeText(fragContext!!, it.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
                // Returning here stops the code below from wiring the same views a second time
                // before the details arrive.
                return
            }
        }
        initView(view)
        initListeners()
    }

    /**
     * The text is set before the watchers are added, so filling the fields does not fire
     * afterTextChanged.
     */
    private fun initListeners() {
        if (!TextUtils.isEmpty(UploadAddCategoryResponse.getInstance().name)) {
            etName!!.setText(UploadAddCategoryResponse.getInstance().name)
        } else {
            etName!!.setText("")
        }

        if (!TextUtils.isEmpty(UploadAddCategoryResponse.getInstance().description)) {
            etDescription!!.setText(UploadAddCategoryResponse.getInstance().description)
        } else {
            etDescription!!.setText("")
        }

        etName!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An emptied field is stored as null rather than as an empty string.
                if (s.isNotEmpty()) {
                    UploadAddCategoryResponse.getInstance().name = s.toString()
                } else {
                    UploadAddCategoryResponse.getInstance().name = null
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        etDescription!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    UploadAddCategoryResponse.getInstance().description = s.toString()
                } else {
                    UploadAddCategoryResponse.getInstance().description = null
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        // The attribute list is built last, once both text fields are ready.
        initRecyclerAdapter()
    }

    /**
     * Reuses a non-empty attribute list already held by the singleton; otherwise it loads the
     * stored list under the "D116" key.
     */
    private fun initRecyclerAdapter() {
        var attributes = UploadAddCategoryResponse.getInstance().attributes
        if (attributes == null || attributes.isEmpty()) {
            attributes = GlobalData.getInstance().get("D116", object : TypeToken<ArrayList<Attributes>>() {}.type) as ArrayList<Attributes>?
            if (categorySetupModel != null) {
                // When editing, the saved allowVersion and inheritNotification values are copied
                // onto the attributes with the matching ids; other ids keep their stored values.
                if (categorySetupModel!!.isEditCategory) {
                    if (attributes != null && !attributes.isEmpty()) {
                        for (attr: Attributes in attributes) {
                        if (!TextUtils.isEmpty(attr.id)) {
                            when (attr.id) {
                                "ALLOW_VERSION" -> attr.`val` = categorySetupModel!!.attributes.allowVersion
                                "INHERIT_NOTIFICATION" -> attr.`val` = categorySetupModel!!.attributes.inheritNotification
                                }
                            }
                        }
                    }
                }
            }
            // Writes the loaded list back (even if it is null), so the adapter callback and the
            // validator work on the same list.
            UploadAddCategoryResponse.getInstance().attributes = attributes
        }
        if (attributes != null && !attributes.isEmpty()) {
            attributeRecyclerView!!.adapter = CategoryAttributeAdapter(fragContext!!, false, attributes, object : CategoryAttributeAdapter.ItemClickListener {
                override fun onItemClick(item: Attributes, position: Int) {
                    // The edited item replaces the one at the same index, so the list length stays
                    // the same; with three items and position 1, the old item 1 is removed and the
                    // new one is put back at index 1.
                    if (!(UploadAddCategoryResponse.getInstance().attributes.isNullOrEmpty())) {
                        val items = UploadAddCategoryResponse.getInstance().attributes
                        items.removeAt(position)
                        items.add(position, item)
                    }
                }
            })
        } else {
            // With no attributes to show, the list view is hidden instead of getting an adapter.
            attributeRecyclerView!!.visibility = View.GONE
        }
    }

    /**
     * The back button gets the delete icon and dismisses the dialog. The subtitle shows the EDIT
     * label only when an existing category is being edited.
     */
    private fun initToolbar(view: View) {
        val toolbar = view.findViewById<RSPToolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<RSPTextView>(R.id.title)
        toolbarTitle.text = mTitle
        toolbar.findViewById<RSPImageButton>(R.id.ib_back_navigation).setImageResource(R.drawable.ic_action_delete)
        toolbar.findViewById<RSPImageButton>(R.id.ib_back_navigation).visibility = View.VISIBLE
        toolbar.findViewById<RSPImageButton>(R.id.ib_back_navigation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        if (setupModel != null) {
            if (setupModel!!.isEditCategory!!) {
                val title = toolbar.findViewById<RSPTextView>(R.id.subTtitle)
                title.visibility = View.VISIBLE
                title.text = getString(R.string.EDIT)
            }
        }
    }

    private fun initView(view: View) {
        initToolbar(view)
        etName = view.findViewById(R.id.etName)
        etDescription = view.findViewById(R.id.etDescription)
        //doc category attributes
        attributeRecyclerView = view.findViewById(R.id.attributeRecyclerView)
        // A new divider is added each time initView runs on this layout.
        attributeRecyclerView?.addItemDecoration(ItemDivider(fragContext, R.drawable.bg_diver))
        // A shared utility button in the layout becomes the save button; its clicks go to this
        // fragment's onClick.
        saveBtn = view.findViewById(R.id.tvUtilityBtn4)
        saveBtn?.visibility = View.VISIBLE
        saveBtn?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_large))
        saveBtn?.setText(R.string.SAVE)
        saveBtn?.setOnClickListener(this)
    }

    /**
     * Builds the view model on a DocRepoServices network service wrapped in ApiHelper. It runs in
     * onCreate, which comes before onCreateDialog, so catSetupViewModel is ready when initData
     * needs it.
     */
    private fun setupViewModel() {
        val apiService = DRNetworkAdapter.createService(fragContext!!, DocRepoServices::class.java)
        catSetupViewModel = ViewModelFactory(ApiHelper(apiService)).create(CategorySetupViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = LayoutInflater.from(context)
        // The layout is inflated with no parent because the AlertDialog takes it as its content
        // view.
        val dialogLayout = inflater.inflate(R.layout.category_add_dialog_layout, null)

        // initData runs before the dialog is built, so in edit mode the details request is already
        // under way when the dialog appears.
        initData(dialogLayout)

        mDialog = AlertDialog.Builder(activity!!, R.style.DialogStyleRoundedCorner)
                .setView(dialogLayout)
                .setPositiveButton("", null)
                .setNegativeButton("", null)
                .create()

        return mDialog!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance sets fragContext and the other fields directly, so in that case the
        // arguments are not read again. A recreated fragment starts with null here and restores
        // the fields from the bundle.
        if (fragContext == null) {
            fragContext = context
            arguments?.let { args ->
                mTitle = args.getString("title")
                // The containsKey checks keep missing values null instead of reading 0 or false.
                if (args.containsKey("categorySetupId")) categorySetupId = args.getInt("categorySetupId")
                if (args.containsKey("forEdit")) forEdit = args.getBoolean("forEdit")
                if (args.containsKey("forSubCat")) forSubCat = args.getBoolean("forSubCat")
            }
        }
        setupViewModel()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, title: String?, categorySetupId: Int?, forSubCat: Boolean?, forEdit: Boolean?): AddCategorySetupDialogFragment {
            val fragment = AddCategorySetupDialogFragment()
            // The bundle keeps the setup values so a recreated fragment can restore its fields.
            val bundle = Bundle()
            fragment.fragContext = context
            // the fragment is not attached yet, so the default title comes from the given context
            fragment.mTitle = if (title.isNullOrEmpty())
                context.getString(R.string.CATEGORY_DATA) else title
            fragment.categorySetupId = categorySetupId
            fragment.forEdit = forEdit
            fragment.forSubCat = forSubCat
            bundle.putString("title", fragment.mTitle)
            // Null values are left out of the bundle, so onCreate's containsKey checks restore
            // them as null.
            categorySetupId?.let { bundle.putInt("categorySetupId", it) }
            forEdit?.let { bundle.putBoolean("forEdit", it) }
            forSubCat?.let { bundle.putBoolean("forSubCat", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun uploadCategorySetup() {
        // Observes the upload started with setupModel and updates the progress dialog, the toasts
        // and the navigation according to the returned status.
        catSetupViewModel?.categorySetupUploader(fragContext!!, setupModel, -1)?.observe(this, Observer<Resource<String>>{
            when(it.status) {
                Status.SUCCESS -> {
                    val categorySetupId = it.data
                    RSPProgressDialog.stop(fragContext!!)
                    // The reply "OK", matched ignoring case (so "ok" also matches), counts as a
                    // save with nothing more to open.
                    if ("OK".equals(categorySetupId, ignoreCase = true)) {
                        Toast.makeText(fragContext, getString(R.string.CATEGORY_SAVED_SUCCESS_MSG), Toast.LENGTH_SHORT).show()
                    } else if (!categorySetupId.isNullOrBlank()) {
                        Toast.makeText(fragContext, getString(R.string.CATEGORY_SAVED_SUCCESS_MSG), Toast.LENGTH_SHORT).show()
                        val intent = Intent(fragContext, CategoryDetailsActivity::class.java)
                        intent.putExtra("CategorySetupId", categorySetupId)
                        intent.putExtra("FOR_EDIT", "")
                        startActivity(intent)
                    } else {
                        Toast.makeText(fragContext, getString(R.string.ERR_SAVE_CATEGORY), Toast.LENGTH_SHORT).show()
                        // Returning here skips dismiss, so after a blank reply the dialog stays
                        // open with what the user entered.
                        return@Observer
                    }
                    dismiss()
                }
                Status.ERROR -> {
                    RSPProgressDialog.stop(fragContext!!)
                    Toast.makeText(fragContext, getString(R.string.ERR_SAVE_CATEGORY), Toast.LENGTH_SHORT).show()
                }
                Status.LOADING -> {
                    RSPProgressDialog.show(fragContext!!)
                }
            }
        })
    }

    /**
     * Only the save button is handled: a non-empty validation message is shown as a toast and
     * blocks the upload.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tvUtilityBtn4
            ) {
            val validationMessage = CategorySetupValidator.with(fragContext!!).validateResponse(UploadAddCategoryResponse.getInstance())
            if (!TextUtils.isEmpty(validationMessage)) {
                Toast.makeText(fragContext, validationMessage, Toast.LENGTH_SHORT).show()
            } else
                uploadCategorySetup()
        }
    }
}
