/*
 * Hosts a screen for choosing and saving a document's distribution target. The user picks an org
 * level from the execution levels passed in, then one of three categories: specific stores, a
 * distribution list, or attribute selection. Each category is shown as a fragment in
 * detail_frame_layout. onCreate runs initView, which reads the intent extras, resolves orgDataItem
 * and installs the first fragment, and then initializeViewModel, which builds the view models.
 * Later changes arrive through onClick, through SelectExecutionDialog choosing a new org, and
 * through DisCatNameListDialog calling updateFrameLayout; orgDataItem, distributionModel and the
 * text of distributionCatName together decide which fragment and options appear.
 */
package com.valmeza.android.docrepo.distribution.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DRBaseActivity
import com.valmeza.android.docrepo.dataservices.DistributionServices
import com.valmeza.android.docrepo.dataservices.DocRepoServices
import com.valmeza.android.docrepo.distribution.fragments.DistributionListFragment
import com.valmeza.android.docrepo.distribution.fragments.DocStoreHierarchyFragment
import com.valmeza.android.docrepo.distribution.fragments.DocStoreListFragment
import com.valmeza.android.docrepo.distribution.fragments.RolloutAttributeListFragment
import com.valmeza.android.docrepo.distribution.fragments.SelectExecutionDialog
import com.valmeza.android.docrepo.distribution.models.DocStoreSelectedModel
import com.valmeza.android.docrepo.fragments.DisCatNameListDialog
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager
import com.valmeza.android.docrepo.models.DocDistribution
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel
import com.valmeza.android.docrepo.network.ApiHelper
import com.valmeza.android.docrepo.network.DRNetworkAdapter
import com.valmeza.android.docrepo.network.DistributionApiHelper
import com.valmeza.android.docrepo.utils.DRUtils
import com.valmeza.android.docrepo.utils.DistributionVMFactory
import com.valmeza.android.docrepo.utils.Resource
import com.valmeza.android.docrepo.utils.Status
import com.valmeza.android.docrepo.utils.ViewModelFactory
import com.valmeza.android.docrepo.viewmodel.DistributionViewModel
import com.valmeza.android.docrepo.viewmodel.DocListViewModel
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.toolbar.RSPToolbar

/**
 * The activity is its own click listener for every wired view and the NotifyingInterface target,
 * so a category picked in DisCatNameListDialog comes back here through updateFrameLayout.
 */
class DistributionActivity : DRBaseActivity(), View.OnClickListener, DisCatNameListDialog.NotifyingInterface {
    var arrowBtn: RSPImageView? = null
    var detailsFrameLayout: FrameLayout? = null
    var distributionCatName: RSPTextView? = null
    /**
     * Set only in edit mode, from the DIS_MODEL extra. While it is non-null, every fragment switch
     * uses its executionLevel instead of the org level and passes the model on to the new
     * fragment.
     */
    var distributionModel: DocDistribution? = null
    private var distributionViewModel: DistributionViewModel? = null
    private var docSetupModel: DocumentSetupModel? = null
    var noPermissionDefined: RSPTextView? = null
    /**
     * The currently selected org level. Its grpName titles the toolbar and its grpLevel sets the
     * fragment level and arrow visibility. initFrameLayout, updateFragment and the hierarchy
     * toggle read it with !!, so it must be resolved before they run.
     */
    var orgDataItem: OrgData? = null
    var saveButton: RSPTextView? = null
    var selectedStoreCount: RSPTextView? = null
    /**
     * Read from SHOW_STORES. When true, initView closes this screen with RESULT_OK and opens
     * RolloutStoreSelectedActivity with the same flag.
     */
    var showStores = false
    var switchBtn: RSPImageView? = null
    var tvSelectedStores: RSPTextView? = null
    /**
     * Execution levels from the EXE_LVL_LIST extra. The first entry picks the initial org level
     * and the whole list feeds SelectExecutionDialog. If the extra is absent the list stays empty
     * and the selection dialog never opens.
     */
    private val exeLvlList = ArrayList<Int>(0)

    /**
     * Installs the specific-stores list for a new distribution, with no model, at the current
     * org's grpLevel, passing 0 as the fallback argument to getSafeInteger.
     */
    private fun initFrameLayout() {
        val orgLevel = DRUtils().getSafeInteger(orgDataItem!!.grpLevel, 0)
        val fragment: Fragment = DocStoreListFragment.newInstance(
            getString(R.string.LIST),
            orgLevel,
            null
        )
        switchBtn?.visibility = View.VISIBLE
        switchBtn?.setImageResource(R.drawable.ic_projectview)
        distributionCatName?.setText(getString(R.string.SPECIFIC_STORES))
        // replace discards whatever fragment occupied the frame, so calling this after a new org
        // pick resets the category view to the store list.
        supportFragmentManager.beginTransaction()
            .replace(R.id.detail_frame_layout, fragment, fragment.tag)
            .commit()
    }

    /**
     * Called again each time orgDataItem changes, so the title follows the selected org. A null
     * grpName gives an empty title, and the subtitle is the SELECTED and EXEC_LEVEL strings joined
     * by one space.
     */
    private fun initToolbar() {
        val toolbar: RSPToolbar? = findViewById(R.id.toolbar)
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0)
        }
        setSupportActionBar(toolbar)
        val title = if (orgDataItem?.grpName == null) "" else orgDataItem?.grpName
        setTitle(title)
        val tvSubTitle: RSPTextView? = findViewById(R.id.subtitle)
        tvSubTitle?.visibility = View.VISIBLE
        var subTitle: String = ""
        subTitle += getString(R.string.SELECTED)
        subTitle += " "
        subTitle += getString(R.string.EXEC_LEVEL)

        tvSubTitle?.setTextColor(RSPStyle.getColor(RSPColor.TINT_COLOR))
        tvSubTitle?.setText(subTitle)
    }

    /**
     * Views are looked up and listeners attached before any extras are read. orgDataItem must be
     * resolved before initToolbar, and the edit branch at the end overrides the org and fragment
     * chosen earlier.
     */
    private fun initView() {
        tvSelectedStores = findViewById(R.id.tvSelectedStores)
        noPermissionDefined = findViewById(R.id.noPermissionDefined)
        selectedStoreCount = findViewById(R.id.tv_Selected_Stores)
        saveButton = findViewById(R.id.selected_save)
        distributionCatName = findViewById(R.id.dis_cat_name)
        detailsFrameLayout = findViewById<View>(R.id.detail_frame_layout) as FrameLayout?
        arrowBtn = findViewById(R.id.down_arrow)
        switchBtn = findViewById(R.id.switch_btn_img)

        saveButton?.setOnClickListener(this)
        tvSelectedStores?.setOnClickListener(this)
        selectedStoreCount?.setOnClickListener(this)
        arrowBtn?.setOnClickListener(this)
        switchBtn?.setOnClickListener(this)
        // This runs before setOrgLevel below, so the arrow is recomputed once the intent extras
        // are read, again in edit mode, and again when an org level is picked in the dialog.
        updateArrowVisibility()
        try {
            // Any failure while reading extras is logged and swallowed. That leaves docSetupModel
            // or orgDataItem null, which the check below turns into the no-permission state.
            docSetupModel = intent?.getSerializableExtra("MODEL") as DocumentSetupModel?
            showStores = intent.getBooleanExtra("SHOW_STORES", false)
            intent.getIntegerArrayListExtra("EXE_LVL_LIST")?.let { exeLvlList.addAll(it) }
            setOrgLevel()
            updateArrowVisibility()
        } catch (e: Exception) {
            RflxLoggerUtil.logException("DistributionActivity", e)
        }

        initToolbar()
        // Without both org data and a setup model, the save button is hidden and the no-permission
        // text is shown. The selection row becomes clickable only when both are present.
        if (orgDataItem == null || docSetupModel == null) {
            Toast.makeText(this, getString(R.string.NO_PERMISSION_FOR_USER), Toast.LENGTH_SHORT)
                .show()
            noPermissionDefined?.visibility = View.VISIBLE
            saveButton?.visibility = View.GONE
        } else {
            noPermissionDefined?.visibility = View.GONE
            saveButton?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.selectionItemLayout)?.setOnClickListener(this)
            // In edit mode the first fragment comes from the saved distribution further down, not
            // from the org level.
            if (!intent.hasExtra("FOR_EDIT")) {
                initFrameLayout()
            }
        }
        // With SHOW_STORES set, this screen only reports RESULT_OK to its caller and hands off to
        // RolloutStoreSelectedActivity, forwarding the flag.
        if (showStores) {
            setResult(RESULT_OK)
            finish()
            val intent1 = Intent(this, RolloutStoreSelectedActivity::class.java)
            intent1.putExtra("SHOW_STORES", showStores)
            startActivity(intent1)
        }
        if (intent.hasExtra("FOR_EDIT")) {
            // Edit mode swaps orgDataItem for the org keyed by the saved executionLevel string, so
            // the title and arrow reflect the saved distribution rather than the first execution
            // level.
            distributionModel = intent.getSerializableExtra("DIS_MODEL") as DocDistribution
            orgDataItem =
                DocumentRepositoryManager.getInstance().orgLvlMap[distributionModel?.executionLevel]
            initToolbar()
            updateArrowVisibility()
            // Show the fragment matching the saved distribution category
            when (distributionModel?.distCategory) {
                "S", "A" -> {
                    // Both S and A codes open the store list. executionLevel must be a non-null
                    // numeric string here, because toInt throws on anything else.
                    val fragment =
                        DocStoreListFragment.newInstance(
                            getString(R.string.LIST),
                            distributionModel!!.executionLevel!!.toInt(),
                            distributionModel
                        )
                    switchBtn?.visibility = View.VISIBLE
                    switchBtn?.setImageResource(R.drawable.ic_projectview)
                    distributionCatName?.setText(getString(R.string.SPECIFIC_STORES))
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.detail_frame_layout, fragment, fragment.tag).commit()
                    return
                }

                "D" -> {
                    // Distribution lists and attribute selection have no hierarchy view, so the
                    // list/hierarchy toggle is hidden for them.
                    switchBtn?.visibility = View.GONE
                    val fragment =
                        DistributionListFragment.newInstance(
                            getString(R.string.DISTRIBUTION_LIST),
                            distributionModel!!.executionLevel!!.toInt(),
                            distributionModel
                        )
                    distributionCatName?.setText(getString(R.string.DISTRIBUTION_LIST))
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.detail_frame_layout, fragment, fragment.tag).commit()
                    return
                }

                "T" -> {
                    switchBtn?.visibility = View.GONE
                    val fragment =
                        RolloutAttributeListFragment.newInstance(
                            getString(R.string.ATTRIBUTE_SELECTION),
                            distributionModel!!.executionLevel!!.toInt(),
                            distributionModel
                        )
                    distributionCatName?.setText(getString(R.string.ATTRIBUTE_SELECTION))
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.detail_frame_layout, fragment, fragment.tag).commit()
                    return
                }
            }
        }
    }


    /**
     * If creating a service throws, the exception is logged and distributionViewModel stays null,
     * and saveDistribution then does nothing. The DocListViewModel's store list only drives the
     * visibility of the selected-store count.
     */
    private fun initializeViewModel() {
        try {
            val service = DRNetworkAdapter.createService(
                this,
                DistributionServices::class.java
            )
            distributionViewModel =
                DistributionVMFactory(DistributionApiHelper(service)).create(DistributionViewModel::class.java)
            val docRepoService =
                DRNetworkAdapter.createService(this, DocRepoServices::class.java)
            // The count is shown when the list is non-empty or FOR_EDIT is present, and hidden
            // otherwise; a null emission changes nothing. For example, an empty list in a new
            // setup hides it, while the same empty list in edit mode shows it.
            ViewModelFactory(ApiHelper(docRepoService)).create(DocListViewModel::class.java).getStoreListModelList()
                .observe(this, object : Observer<List<DocStoreSelectedModel?>?> {
                    override fun onChanged(list: List<DocStoreSelectedModel?>?) {
                        if (list != null) {
                            val visibility: Int
                            visibility =
                                if (!list.isEmpty() || intent.hasExtra("FOR_EDIT")) View.VISIBLE else View.GONE
                            selectedStoreCount?.visibility = visibility
                        }
                    }
                })
        } catch (e: Exception) {
            RflxLoggerUtil.logException("", e)
        }
    }

    /**
     * Observes the Resource stream the view model returns for this model. LOADING shows the
     * progress dialog. SUCCESS and ERROR both stop it and show a toast, but only SUCCESS sets
     * RESULT_OK and finishes.
     */
    private fun saveDistribution(model: DocumentSetupModel?, context: Context) {
        if (distributionViewModel != null) {
            distributionViewModel?.saveDistribution(model, context)
                ?.observe(this, object : Observer<Resource<String?>?> {
                    override fun onChanged(r: Resource<String?>?) {
                        // r!! means a null emission throws rather than being ignored.
                        when (r!!.status) {
                            Status.SUCCESS -> {
                                RSPProgressDialog.stop(this@DistributionActivity)
                                Toast.makeText(
                                    this@DistributionActivity,
                                    getString(R.string.DISTRIBUTION_SAVED),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                setResult(RESULT_OK)
                                finish()
                            }

                            Status.ERROR -> {
                                RSPProgressDialog.stop(this@DistributionActivity)
                                Toast.makeText(
                                    this@DistributionActivity,
                                    getString(R.string.SAVE_DATA_FAILED),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }

                            Status.LOADING -> RSPProgressDialog.show(this@DistributionActivity)
                            else -> {}
                        }
                    }
                })
        }
    }


    /**
     * The arrow is visible only when the selected org's grpLevel equals the session's max org
     * level. A null org or a null grpLevel hides it; onClick applies the same test to the list and
     * attribute options.
     */
    private fun updateArrowVisibility() {
        if (orgDataItem?.grpLevel == null || orgDataItem?.grpLevel != RSPSession.getInstance().getMaxOrgLevel()) {
            arrowBtn?.visibility = View.GONE
        } else {
            arrowBtn?.visibility = View.VISIBLE
        }
    }

    /**
     * Looks up orgLvlMap with the level as a string. For example, [0, 4] gives key "1" and [3]
     * gives "3". An empty list produces a null key.
     */
    private fun setOrgLevel() {
        // Execution level 0 is treated as level 1
        val exeLvl: Int? = exeLvlList.firstOrNull()?.let { if (it == 0) 1 else it }
        orgDataItem = DocumentRepositoryManager.getInstance().orgLvlMap[exeLvl?.toString()]
    }

    /**
     * Does nothing when no execution levels were passed. A pick replaces the org and rebuilds the
     * toolbar and store list, but distributionModel is kept, so in edit mode later switches still
     * use its executionLevel.
     */
    private fun showSelectionDialog() {
        if (!exeLvlList.isEmpty()) {
            val dialog = SelectExecutionDialog.newInstance(exeLvlList)
            dialog.setOrgDataSelectListener(object : SelectExecutionDialog.OrgDataSelectListener {
                override fun onOrgDataSelected(orgData: OrgData) {
                    this@DistributionActivity.orgDataItem = orgData
                    initToolbar()
                    // The category switcher appears only at the maximum org level, as the
                    // down_arrow options expect.
                    updateArrowVisibility()
                    initFrameLayout()
                }
            })
            dialog.show(supportFragmentManager, "TAG")
        }
    }

    /**
     * Entry point for DisCatNameListDialog's choice; the chosen label is handed straight to
     * updateFragment.
     */
    override fun updateFrameLayout(s: String?) {
        updateFragment(s)
    }

    /**
     * Matches s against the same localized labels offered by the down_arrow list. Any other value,
     * such as the CANCEL label or null, returns without touching the frame. orgDataItem is read
     * first, so it must be set even when distributionModel supplies the level.
     */
    private fun updateFragment(s: String?) {
        val grpLevel = DRUtils().getSafeInteger(orgDataItem!!.grpLevel, 0)
        val fragment: Fragment
        if (s == getString(R.string.DISTRIBUTION_LIST)) {
            switchBtn?.visibility = View.GONE
            if (distributionModel != null) fragment =
                DistributionListFragment.newInstance(
                    getString(R.string.DISTRIBUTION_LIST),
                    distributionModel!!.executionLevel!!.toInt(),
                    distributionModel
                ) else fragment = DistributionListFragment.newInstance(
                getString(R.string.DISTRIBUTION_LIST),
                grpLevel,
                null
            )
            distributionCatName?.setText(getString(R.string.DISTRIBUTION_LIST))
        } else if (s == getString(R.string.ATTRIBUTE_SELECTION)) {
            switchBtn?.visibility = View.GONE
            if (distributionModel != null) fragment =
                RolloutAttributeListFragment.newInstance(
                    getString(R.string.ATTRIBUTE_SELECTION),
                    distributionModel!!.executionLevel!!.toInt(),
                    distributionModel
                ) else fragment = RolloutAttributeListFragment.newInstance(
                getString(R.string.ATTRIBUTE_SELECTION),
                grpLevel,
                null
            )
            distributionCatName?.setText(getString(R.string.ATTRIBUTE_SELECTION))
        } else if (s == getString(R.string.SPECIFIC_STORES)) {
            switchBtn?.visibility = View.VISIBLE
            switchBtn?.setImageResource(R.drawable.ic_projectview)
            if (distributionModel != null) fragment =
                DocStoreListFragment.newInstance(
                    getString(R.string.LIST),
                    distributionModel!!.executionLevel!!.toInt(),
                    distributionModel
                ) else fragment = DocStoreListFragment.newInstance(
                getString(R.string.LIST),
                grpLevel,
                distributionModel
            )
            distributionCatName?.setText(getString(R.string.SPECIFIC_STORES))
        } else {
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.detail_frame_layout, fragment, fragment.tag).commit()
    }

    /**
     * Dispatches by view id; the ids not listed below, and a null view, fall through and do
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.selected_save -> {
                saveDistribution(docSetupModel, this)
            }

            // Both selected-store views open the same screen, with no extras.
            R.id.tvSelectedStores, R.id.tv_Selected_Stores -> {
                startActivity(Intent(this, RolloutStoreSelectedActivity::class.java))
            }

            R.id.selectionItemLayout -> {
                showSelectionDialog()
            }

            R.id.down_arrow -> {
                // Offer every category except the one currently shown
                val catList = ArrayList<String>()
                // distributionCatName is only ever set to one of the three category labels, so its
                // text identifies the category currently shown.
                if (distributionCatName?.text != getString(R.string.SPECIFIC_STORES)) {
                    catList.add(getString(R.string.SPECIFIC_STORES))
                }
                // Below the max org level only SPECIFIC_STORES, unless it is already shown, and
                // CANCEL are offered. For example, with the store list shown at a lower level, the
                // dialog contains just CANCEL.
                if (orgDataItem != null) {
                    if (orgDataItem?.grpLevel != null && orgDataItem?.grpLevel == RSPSession.getInstance().getMaxOrgLevel()) {
                        if (distributionCatName?.text != getString(R.string.DISTRIBUTION_LIST)) {
                            catList.add(getString(R.string.DISTRIBUTION_LIST))
                        }
                        if (distributionCatName?.text != getString(R.string.ATTRIBUTE_SELECTION)) {
                            catList.add(getString(R.string.ATTRIBUTE_SELECTION))
                        }
                    }
                }
                catList.add(getString(R.string.CANCEL))
                // The activity is the listener, so a dialog kept across recreation finds the new one.
                DisCatNameListDialog.newInstance(this, catList, this).show(this.supportFragmentManager, "")
            }

            R.id.switch_btn_img -> {
                // Toggle between the store list and the store hierarchy
                val orgLevel = DRUtils().getSafeInteger(orgDataItem!!.grpLevel, 0)
                val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.detail_frame_layout)
                val fragment1: Fragment
                if (fragment is DocStoreHierarchyFragment && fragment.isVisible) {
                    switchBtn?.setImageResource(R.drawable.ic_projectview)
                    if (distributionModel != null) fragment1 =
                        DocStoreListFragment.newInstance(
                            getString(R.string.LIST),
                            distributionModel!!.executionLevel!!.toInt(),
                            distributionModel
                        ) else fragment1 = DocStoreListFragment.newInstance(
                        getString(R.string.LIST),
                        orgLevel,
                        distributionModel
                    )
                } else {
                    switchBtn?.setImageResource(R.drawable.ic_taskview_selected)
                    if (distributionModel != null) fragment1 =
                        DocStoreHierarchyFragment.newInstance(
                            getString(R.string.HIERARCHY),
                            distributionModel!!.executionLevel!!.toInt(),
                            distributionModel
                        ) else fragment1 = DocStoreHierarchyFragment.newInstance(
                        getString(R.string.HIERARCHY),
                        orgLevel,
                        distributionModel
                    )
                }
                supportFragmentManager.beginTransaction()
                    .replace(R.id.detail_frame_layout, fragment1, fragment1.tag).commit()
            }

            else -> {}
        }
    }

    /**
     * initView can already finish the activity when SHOW_STORES is set, before initializeViewModel
     * builds the view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distribution)
        initView()
        initializeViewModel()
    }
}
