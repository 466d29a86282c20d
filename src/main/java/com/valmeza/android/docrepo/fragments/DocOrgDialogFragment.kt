/*
 * Runs a searchable drill-down picker in a dialog that walks an organisation tree one level at a
 * time and hands the finished selection to a SelectedUserInterface. Each level's list arrives
 * through a DocOrgViewModel LiveData observer, which stores it and rebuilds the single result
 * RecyclerView. Tapping a row writes that choice into orgConfigModel, asks the view model for the
 * next level and appends the row's name to the breadcrumb list navOrgList. For type 444 the chain
 * starts with entity and event before organisation; otherwise it runs organisation, unit, profile,
 * department and user. Tapping a breadcrumb trims the trail and clears every deeper choice, and
 * search text re-filters whichever level is still unchosen.
 */
package com.valmeza.android.docrepo.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.DeptDataAdapter
import com.valmeza.android.docrepo.adapters.DocOrgNavigationAdapter
import com.valmeza.android.docrepo.adapters.EntityDataAdapter
import com.valmeza.android.docrepo.adapters.EventDataAdapter
import com.valmeza.android.docrepo.adapters.OptionAdapter
import com.valmeza.android.docrepo.adapters.OrgDataAdapter
import com.valmeza.android.docrepo.adapters.ProfileDataAdapter
import com.valmeza.android.docrepo.adapters.UnitDataAdapter
import com.valmeza.android.docrepo.adapters.UserDataAdapter
import com.valmeza.android.docrepo.manegers.DocumentFilter
import com.valmeza.android.docrepo.models.configdata.DeptData
import com.valmeza.android.docrepo.models.configdata.DocConfigModel
import com.valmeza.android.docrepo.models.configdata.EntityData
import com.valmeza.android.docrepo.models.configdata.EventData
import com.valmeza.android.docrepo.models.configdata.OrgData
import com.valmeza.android.docrepo.models.configdata.ProfileData
import com.valmeza.android.docrepo.models.configdata.UnitData
import com.valmeza.android.docrepo.models.configdata.UserData
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOption
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse
import com.valmeza.android.docrepo.models.navigationoptions.FolderOption
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse
import com.valmeza.android.docrepo.viewmodel.DocOrgViewModel
import com.valmeza.android.utils.android.AndroidUtils
import com.valmeza.android.utils.dialogs.RSPProgressDialog
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.RSPSearchView
import com.valmeza.android.utils.views.RSPTextView
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import com.valmeza.android.utils.views.toolbar.RSPToolbar

class DocOrgDialogFragment : DialogFragment(), RSPSearchView.SearchTextListener,
  View.OnClickListener, DocOrgNavigationAdapter.OnNavigationClickListener{

  private val mTAG = DocOrgDialogFragment::class.java.simpleName
  /**
   * Mode code. 444 adds the entity and event levels in front of organisation, and 444, 333 and 222
   * make a profile choice required in isValidForm; any other value starts at organisation with no
   * profile requirement.
   */
  private var type : Int? = null
  /**
   * Passed to getEntityList for type 444; newInstance replaces a null or blank value with "C".
   */
  private  var entityType : String? = null

  var fragContext: Context? = null
  /**
   * When true, category and folder picks are stored on UploadDocumentResponse instead of
   * DocumentFilter; the flag is also handed to OptionAdapter.
   */
  internal var forCopy: Boolean = false

  private var mDialog: AlertDialog? = null
   var docOrgViewModel: DocOrgViewModel? = null
   private var resultList: RSPEmptySupportRecyclerView? = null
   internal var navigationRecyclerView: RecyclerView? = null
   /**
    * Breadcrumb labels, root label first. The navigation adapter is given this same list, so
    * appending to it or trimming it and then calling notifyDataSetChanged updates the trail.
    */
   internal var navOrgList = ArrayList<String>()
   /**
    * Accumulates the choice made at each level and is what the listener receives; clearing one of
    * its fields makes onSearchText treat that level as the current one again.
    */
   internal var orgConfigModel: DocConfigModel? = null

   /**
    * Each level list stays null until its LiveData first delivers; onSearchText takes a non-null
    * list plus a null matching choice in orgConfigModel to mean that level is on screen.
    */
   private var entityDataList:ArrayList<EntityData>? = null
   private var eventDataList:ArrayList<EventData>? =  null
   private var orgDataList:ArrayList<OrgData>? =  null
   private var userDataList:ArrayList<UserData>? =  null
   private var deptDataList:ArrayList<DeptData>? =  null
   private var profileDataList:ArrayList<ProfileData>? =  null
   private var unitDataList:ArrayList<UnitData>? =  null

  private var listener: SelectedUserInterface? = null

  private var categoryItem: CategoryOptionResponse? = null
  private var folderItem: FolderOptionResponse? = null
  private var layoutManager: LinearLayoutManager? = null

  private var searchView: RSPSearchView? = null
  private var cancelSearch: ImageView? = null
  private var addTxtView: RSPTextView? = null
  private var titleTxtView: RSPTextView? = null


   /**
    * Shows entities whose text contains the search text, ignoring case; an empty string matches
    * every row because contains("") is true. Picking one stores it, requests events and builds the
    * event list at once from whatever eventDataList holds at that moment.
    */
   private fun setEntityDataListAdapter(searchText: String) {
    val filteredList = ArrayList<EntityData>()
    for (entity in entityDataList!!) {
      val name = entity.text.toLowerCase()
      val searchTxt = searchText.toLowerCase()
      if (name.contains(searchTxt)) {
        filteredList.add(entity)
      }
    }
    val adapter = object : EntityDataAdapter(fragContext!!,filteredList) {
      override fun onEntityDataSelected(entityData: EntityData) {
        orgConfigModel?.entityData = entityData
        docOrgViewModel?.getEventList(orgConfigModel)
        setEventDataListAdapter("")
        navOrgList.add(entityData.text)
        searchView?.setText("")
        navigationRecyclerView?.adapter?.notifyDataSetChanged()
      }
    }
    resultList!!.adapter = adapter

    // Add is only enabled on the department and user levels, so here it is greyed out and made
    // unclickable.
    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.GRAY))
    addTxtView?.isClickable = false

    titleTxtView?.text = fragContext?.getString(R.string.ENTITY)

  }

  private fun setEventDataListAdapter(searchText: String) {
    val filteredList = ArrayList<EventData>()
    for (entity in eventDataList!!) {
      val name = entity.text.toLowerCase()
      val searchTxt = searchText.toLowerCase()
      if (name.contains(searchTxt)) {
        filteredList.add(entity)
      }
    }
    val adapter = object : EventDataAdapter(fragContext!!,filteredList) {
      override fun onEventDataSelected(eventData: EventData) {
        orgConfigModel?.eventData = eventData
        docOrgViewModel?.loadOrganizations()
        navOrgList.add(eventData.text)
        searchView?.setText("")
        navigationRecyclerView?.adapter?.notifyDataSetChanged()
      }
    }
    resultList!!.adapter = adapter

    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.GRAY))
    addTxtView?.isClickable = false

    titleTxtView?.text = fragContext?.getString(R.string.EVENT)

  }

  /**
   * Registers one observer per level. Observers deliver only while the fragment is started, which
   * comes after onCreateDialog has run initView, so the views they touch exist by then. The
   * progress dialog shown when an organisation, unit or department is picked is stopped in the
   * unit, profile and user observers that answer those requests.
   */
  private fun setObserver() {
    docOrgViewModel?.entityListLiveData?.observe(this , Observer { data ->
      entityDataList = data
      setEntityDataListAdapter("")
    })
    // Only caches events; the event list is drawn by the entity selection handler rather than
    // here.
    docOrgViewModel?.eventListLiveData?.observe(this , Observer { data ->
      eventDataList = data
    })
    docOrgViewModel?.orgListLiveData?.observe(this , Observer { data ->
      orgDataList = data
      setOrgDataAdapter("")
    })
    // A null or empty user list ends the picker: if isValidForm passes, the selection is delivered
    // without a user and the dialog closes; if it fails, a toast names the missing level and the
    // department list stays on screen.
    docOrgViewModel?.userListLiveData?.observe(this, Observer { data ->
      RSPProgressDialog.stop(fragContext!!)
      userDataList = data
      if(userDataList.isNullOrEmpty()){
        if(orgConfigModel!=null&& isValidForm()){
          listener?.selectedUser(orgConfigModel!!)
          this.dismiss()
        }
      }else{
        setUserDataListAdapter("")
      }
    })
    docOrgViewModel?.deptListLiveData?.observe(this , Observer { data ->
      deptDataList = data
      setDepartmentListAdapter("")
    })

    docOrgViewModel?.profileListLiveData?.observe(this , Observer { data ->
      RSPProgressDialog.stop(fragContext!!)
      profileDataList = data
      setProfileListAdapter("")
    })

    docOrgViewModel?.unitListLiveData?.observe(this , Observer { data ->
      RSPProgressDialog.stop(fragContext!!)
      unitDataList = data
      setUnitListAdapter("")
    })
  }

  /**
   * Same case-insensitive filtering as the entity list, matching on grpName. Picking an
   * organisation shows a progress dialog that the unit observer stops, then requests units for the
   * updated model.
   */
  private fun setOrgDataAdapter(searchText: String) {
    val filteredList = ArrayList<OrgData>()
    for (user in orgDataList!!) {
      val name = user.grpName.toLowerCase()
      val searchTxt = searchText.toLowerCase()
      if (name.contains(searchTxt)) {
        filteredList.add(user)
      }
    }
    val adapter = object : OrgDataAdapter(context,filteredList) {
      override fun onOrgDataSelected(orgData: OrgData) {
        orgConfigModel?.orgData= orgData
        RSPProgressDialog.show(fragContext!!,"")
        docOrgViewModel?.getUnitList(orgConfigModel)
        navOrgList.add(orgData.grpName)
        searchView?.setText("")
        navigationRecyclerView?.adapter?.notifyDataSetChanged()
      }
    }
    resultList!!.adapter = adapter

    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.GRAY))
    addTxtView?.isClickable = false

    titleTxtView?.text = fragContext?.getString(R.string.ORG_LEVEL)

  }

  /**
   * Filters on storeName. Picking a unit shows progress until the profile list arrives and
   * requests profiles for the updated model.
   */
  private fun setUnitListAdapter(searchText: String) {
    val filteredList = ArrayList<UnitData>()
    for (user in unitDataList!!) {
      val name = user.storeName.toLowerCase()
      val searchTxt = searchText.toLowerCase()
      if (name.contains(searchTxt)) {
        filteredList.add(user)
      }
    }
    val adapter = object : UnitDataAdapter(fragContext!!,filteredList) {
      override fun onUnitDataSelected(unitData: UnitData) {
        orgConfigModel?.unitData= unitData
        RSPProgressDialog.show(fragContext!!,"")
        docOrgViewModel?.getProfileList(orgConfigModel)
        navOrgList.add(unitData.storeName)
        searchView?.setText("")
        navigationRecyclerView?.adapter?.notifyDataSetChanged()
      }
    }
    resultList!!.adapter = adapter

    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.GRAY))
    addTxtView?.isClickable = false

    titleTxtView?.text = fragContext?.getString(R.string.UNIT)

  }

  /**
   * Filters on profileName. Picking a profile resets deptData before asking for departments, so a
   * department chosen under an earlier profile is not sent with the new request; no progress
   * dialog is shown for this step.
   */
  private fun setProfileListAdapter(searchText: String) {
    val filteredList = ArrayList<ProfileData>()
    for (user in profileDataList!!) {
      val name = user.profileName.toLowerCase()
      val searchTxt = searchText.toLowerCase()
      if (name.contains(searchTxt)) {
        filteredList.add(user)
      }
    }
    val adapter = object : ProfileDataAdapter(fragContext!!,filteredList) {
      override fun onProfileDataSelected(profileData: ProfileData) {
        orgConfigModel?.profileData= profileData
        orgConfigModel?.deptData= null
        docOrgViewModel?.getDepartmentList(orgConfigModel)
        navOrgList.add(profileData.profileName)
        searchView?.setText("")
        navigationRecyclerView?.adapter?.notifyDataSetChanged()
      }
    }
    resultList!!.adapter = adapter

    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.GRAY))
    addTxtView?.isClickable = false

    titleTxtView?.text = fragContext?.getString(R.string.PROFILE)
  }

  /**
   * Filters on deptName. This is the first level where Add is enabled, so the current model can be
   * returned without choosing a department, since isValidForm does not require one. Picking a
   * department shows progress until the user observer fires and requests users.
   */
  private fun setDepartmentListAdapter(searchText: String) {
    val filteredList = ArrayList<DeptData>()
    for (user in deptDataList!!) {
      val name = user.deptName.toLowerCase()
      val searchTxt = searchText.toLowerCase()
      if (name.contains(searchTxt)) {
        filteredList.add(user)
      }
    }
    val adapter = object : DeptDataAdapter(fragContext!!,filteredList) {
      override fun onDeptDataSelected(deptData: DeptData) {
        orgConfigModel?.deptData= deptData
        RSPProgressDialog.show(fragContext!!,"")
        docOrgViewModel?.getUserList(orgConfigModel)
        navOrgList.add(deptData.deptName)
        searchView?.setText("")
        navigationRecyclerView?.adapter?.notifyDataSetChanged()
      }
    }
    resultList!!.adapter = adapter

    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.TINT_COLOR))
    addTxtView?.isClickable = true
    addTxtView?.setOnClickListener(this)

    titleTxtView?.text = fragContext?.getString(R.string.DEPARTMENT)
  }

  /**
   * Filters on userName. Picking a user completes the selection only when isValidForm passes;
   * otherwise its toast is shown and the dialog stays open. Add stays enabled on this level.
   */
  private fun setUserDataListAdapter(searchText: String) {
    val filteredList = ArrayList<UserData>()
    for (user in userDataList!!) {
      val name = user.userName.toLowerCase()
      val searchTxt = searchText.toLowerCase()
      if (name.contains(searchTxt)) {
        filteredList.add(user)
      }
    }
    val adapter = object : UserDataAdapter(fragContext!!,filteredList) {
      override fun onUserDataSelected(userData: UserData) {
        orgConfigModel?.userData= userData
        if(orgConfigModel!=null&& isValidForm()){
          listener?.selectedUser(orgConfigModel!!)
          // Qualified because a plain this would refer to the anonymous adapter, not the dialog
          // fragment.
          this@DocOrgDialogFragment.dismiss()
        }
      }
    }
    resultList!!.adapter = adapter

    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.TINT_COLOR))
    addTxtView?.isClickable = true

    addTxtView?.setOnClickListener(this)

    titleTxtView?.text = fragContext?.getString(R.string.USER)
  }


   /**
    * Finds the first level, in chain order, whose list has loaded but whose choice is still empty,
    * and re-filters only that one. Example: a non-444 type with an organisation chosen and
    * unitDataList loaded skips the null entity and event lists and the chosen organisation, so
    * typing "sto" shows units such as "Main Store". Once every loaded level has a choice, category
    * and then folder options are tried.
    */
   override fun onSearchText(searchText: String) {
    if (entityDataList  != null) {
      if (orgConfigModel?.entityData == null) {
        setEntityDataListAdapter(searchText)
        return
      }
    }
    if (eventDataList  != null) {
      if (orgConfigModel?.eventData == null) {
        setEventDataListAdapter(searchText)
        return
      }
    }
    if (orgDataList  != null) {
      if (orgConfigModel?.orgData == null) {
        setOrgDataAdapter(searchText)
        return
      }
    }
    if (unitDataList  != null) {
      if (orgConfigModel?.unitData == null) {
        setUnitListAdapter(searchText)
        return
      }
    }
    if (profileDataList  != null) {
      if (orgConfigModel?.profileData == null) {
        setProfileListAdapter(searchText)
        return
      }
    }
    if (deptDataList  != null) {
      if (orgConfigModel?.deptData == null) {
        setDepartmentListAdapter(searchText)
        return
      }
    }
    if (userDataList  != null) {
      if (orgConfigModel?.userData == null) {
        setUserDataListAdapter(searchText)
        return
      }
    }

    // Filters option ids in optIdArr order by the name of the option each id maps to, skipping
    // empty ids and ids missing from optionMap; the adapter gets the filtered ids together with
    // the full map.
    if (categoryItem != null) {
      if (categoryItem!!.optionMap != null) {
        if (!categoryItem!!.optionMap.isEmpty()) {
          val optionList = categoryItem!!.optIdArr
          val optionMap = categoryItem!!.optionMap
          val filteredList = ArrayList<String>()
          for (id in optionList) {
            if (!TextUtils.isEmpty(id)) {
              val option = optionMap[id]
              if (option != null) {
                val name = option.name.toLowerCase()
                val searchTxt = searchText.toLowerCase()
                if (name.contains(searchTxt)) {
                  filteredList.add(id)
                }
              }
            }
          }
          // forCopy decides which singleton receives the picked category.
          resultList!!.adapter = object : OptionAdapter(filteredList,optionMap, forCopy) {
            override fun onCategorySelected(option: CategoryOption) {
              val resultIntent = Intent()
              if (forCopy) {
                UploadDocumentResponse.getInstance().categoryOption = option
              } else {
                DocumentFilter.getInstance().categoryOption = option
              }
            }

            override fun onFolderSelected(categoryOption: FolderOption) {

            }
          }
          return
        }
      }
    }

    // Same id filtering as for categories; this adapter gets an extra true argument, and only its
    // folder callback acts.
    if (folderItem  != null) {
      if (folderItem!!.optionMap  != null) {
        if (!folderItem!!.optionMap.isEmpty()) {
          val optionList = folderItem!!.optIdArr
          val optionMap = folderItem!!.optionMap
          val filteredList = ArrayList<String> ()
          for (id in optionList) {
            if (!TextUtils.isEmpty(id)) {
              val option = optionMap[id]
              if (option != null) {
                val name = option.name.toLowerCase()
                val searchTxt = searchText.toLowerCase()
                if (name.contains(searchTxt)) {
                  filteredList.add(id)
                }
              }
            }
          }
          resultList!!.adapter = object : OptionAdapter(filteredList,optionMap, forCopy,true) {
            override fun onCategorySelected(option: CategoryOption) {

            }

            override fun onFolderSelected(categoryOption: FolderOption) {
              val resultIntent = Intent()
              resultIntent.putExtra("FOLDER_ITEM", "")
              // With forCopy the folder is always stored on UploadDocumentResponse; the toggle
              // below applies only to DocumentFilter.
              if (forCopy) {
                UploadDocumentResponse.getInstance().folderOption = categoryOption
              } else {
                // Selecting the already chosen folder again clears the filter
                if (DocumentFilter.getInstance().folderOption  != null && DocumentFilter.getInstance().folderOption ==
                    categoryOption) {
                  DocumentFilter.getInstance().folderOption = null
                } else
                DocumentFilter.getInstance().folderOption = categoryOption

              }
            }
          }

        }
      }
    }


  }

  /**
   * Binds the dialog views, which the set...Adapter methods dereference with !!. Adds the root
   * breadcrumb, labelled Entity for type 444 and Organization otherwise, so the trail always has
   * an element at position 0.
   */
  fun initView(view: View) {

    resultList = view.findViewById(R.id.resultListRecyclerView)
    val dividerItemDecoration = ItemDivider(context, R.drawable.bg_diver)
    resultList!!.addItemDecoration(dividerItemDecoration)

    val emptyView = view.findViewById<View>(R.id.emptyView)
    resultList!!.setEmptyView(emptyView)


    searchView= view.findViewById(R.id.searchView)
    searchView!!.setTextListener(this)
    searchView!!.hint = getString(R.string.SEARCH)
    searchView!!.setText("")

    navigationRecyclerView = view.findViewById(R.id.navRecyclerView)
    navigationRecyclerView!!.layoutManager = LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
    val navRootName: String = if(type!=444){
      getString(R.string.ORGANIZATION)
    }else{
      getString(R.string.ENTITY)
    }
    navOrgList.add(navRootName)
    navigationRecyclerView?.adapter = DocOrgNavigationAdapter(fragContext,navOrgList,this)

    val toolbar = view.findViewById<RSPToolbar>(R.id.toolbar)

    titleTxtView = toolbar.findViewById(R.id.title)
    val backTxtView = toolbar.findViewById<RSPTextView>(R.id.ib_back_text)
    addTxtView = toolbar.findViewById(R.id.tvUtilityBtn4)

    backTxtView?.visibility = View.VISIBLE
    backTxtView.setOnClickListener(this)

    // Add is visible from the start but grey and disabled; the department and user levels enable
    // it and attach this fragment as its click listener.
    addTxtView?.visibility=View.VISIBLE
    addTxtView?.text = fragContext?.getString(R.string.ADD)
    addTxtView?.setTextColor(RSPStyle.getColor(RSPColor.GRAY))
    addTxtView?.isClickable = false
    addTxtView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_large))

  }


  /**
   * Checks the model in chain order and stops at the first missing choice, showing a toast for it.
   * Example: type 222 with organisation and unit chosen but no profile shows SELECT_PROFILE_MSG
   * and returns false, while the same model with type 111 returns true. Department and user are
   * never required. orgConfigModel must be non-null, which each caller checks first.
   */
  fun isValidForm(): Boolean{
    val model : DocConfigModel = orgConfigModel!!
    if(type == 444 && model.entityData == null){
      AndroidUtils.showToast(fragContext,getString(R.string.SELECT_ENTITY))
      return false
    }
    if(type == 444 && model.eventData == null){
      AndroidUtils.showToast(fragContext,getString(R.string.SELECT_EVENT))
      return false
    }
    if(model.orgData == null){
      AndroidUtils.showToast(fragContext,getString(R.string.SELECT_ORG_LVL))
      return false
    }
    if(model.unitData == null){
      AndroidUtils.showToast(fragContext,getString(R.string.SELECT_UNIT))
      return false
    }
    if(type == 333 || type == 222 || type == 444){
      if(model.profileData == null){
        AndroidUtils.showToast(fragContext,getString(R.string.SELECT_PROFILE_MSG))
        return false
      }
    }
    return true

  }

  /**
   * Add validates, notifies the listener and falls through to dismiss; back dismisses without
   * notifying. A failed validation or any other view returns early and leaves the dialog open.
   */
  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.tvUtilityBtn4 -> {
        if(orgConfigModel==null || !isValidForm()){
          return
        }
        listener?.selectedUser(orgConfigModel!!)
      }
      R.id.ib_back_text -> {
      }
      else -> return
    }
    dismiss()
  }

  /**
   * fragContext, type, entityType and the listener are set by newInstance, and restored here when
   * the system recreates the dialog. Type 444 starts from the entity list and needs a non-null entityType.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Values already set by newInstance take precedence; arguments only fill fields that are still
    // empty on a fresh instance.
    arguments?.let { args ->
      if (type == null && args.containsKey(ARG_TYPE)) type = args.getInt(ARG_TYPE)
      if (entityType == null) entityType = args.getString(ARG_ENTITY_TYPE)
    }
    // Falls back to the attached context when newInstance did not set one, because the adapters
    // and progress dialogs use fragContext!!.
    if (fragContext == null) fragContext = context
    if (orgConfigModel == null) orgConfigModel = DocConfigModel()
    if (listener == null) {
      listener = (parentFragment as? SelectedUserInterface) ?: (activity as? SelectedUserInterface)
    }
    // The view model receives the context and service before the observers are registered and the
    // first list is requested: entities for type 444, organisations otherwise.
    docOrgViewModel= ViewModelProviders.of(this).get(DocOrgViewModel::class.java)
    docOrgViewModel?.setVMContext(fragContext)
    docOrgViewModel?.setService()
    setObserver()
    if(type==444){
      docOrgViewModel?.getEntityList(entityType!!)
    }else{
      docOrgViewModel?.loadOrganizations()
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Use the Builder class for convenient dialog construction
    val view = LayoutInflater.from(context).inflate(R.layout.docorg_dialog_layout, null)
    initView(view)


    // The dialog's own positive and negative buttons have empty labels and no listeners; closing
    // goes through the toolbar's Add and back views.
    mDialog = AlertDialog.Builder(activity!!, R.style.DialogStyleRoundedCorner)
        .setView(view)
        .setPositiveButton("", null)
        .setNegativeButton("", null)
        .create()

    return mDialog!!
  }

  /**
   * Trims the trail to the tapped crumb, then finds which chosen level that crumb names by
   * comparing navName with the chosen names in chain order. It clears every deeper choice and
   * redraws that level's cached list without a new request. Example: trail [Organization, North,
   * Store 5, Sales] with crumb 1 tapped becomes [Organization, North]; unit, profile, department
   * and user are cleared and the unit list is shown again. If two levels share a name, the first
   * match in the chain wins.
   */
  override fun onItemNavigationClicked(position :Int, navName: String) {
    // subList is a view, so clearing it removes every crumb after position from navOrgList itself;
    // tapping position 0 leaves only the root.
    navOrgList.subList(position+1,navOrgList.size).clear()
    navigationRecyclerView?.adapter?.notifyDataSetChanged()

    // The root crumb discards the whole model and refetches the first level instead of reusing the
    // cached lists.
    if(position == 0){
      orgConfigModel = DocConfigModel()
      if(type==444){
        docOrgViewModel?.getEntityList(entityType!!)
      }else{
        docOrgViewModel?.loadOrganizations()
      }
    }else{
      if(type==444 && orgConfigModel?.entityData?.text == navName){
        orgConfigModel?.eventData = null
        orgConfigModel?.orgData = null
        orgConfigModel?.unitData = null
        orgConfigModel?.profileData = null
        orgConfigModel?.deptData = null
        orgConfigModel?.userData = null
        setEventDataListAdapter("")
      }else if(type==444 && orgConfigModel?.eventData?.text == navName){
        orgConfigModel?.orgData = null
        orgConfigModel?.unitData = null
        orgConfigModel?.profileData = null
        orgConfigModel?.deptData = null
        orgConfigModel?.userData = null
        setOrgDataAdapter("")
      }else if(orgConfigModel?.orgData?.grpName== navName){
        orgConfigModel?.unitData = null
        orgConfigModel?.profileData = null
        orgConfigModel?.deptData = null
        orgConfigModel?.userData = null
        setUnitListAdapter("")
      }else if(orgConfigModel?.unitData?.storeName== navName){
        orgConfigModel?.profileData = null
        orgConfigModel?.deptData = null
        orgConfigModel?.userData = null
        setProfileListAdapter("")
      }else if(orgConfigModel?.profileData?.profileName == navName){
        orgConfigModel?.deptData = null
        orgConfigModel?.userData = null
        setDepartmentListAdapter("")
      }else if(orgConfigModel?.deptData?.deptName == navName ){
        orgConfigModel?.userData = null
        setUserDataListAdapter("")
      }
    }
  }

  /**
   * Receives the finished DocConfigModel just before the dialog dismisses itself.
   */
  interface SelectedUserInterface {
    fun selectedUser(configModel :DocConfigModel)
  }

  /**
   * Creates the dialog with an arguments bundle holding type and entityType, and a fresh DocConfigModel.
   */
  companion object {
    private const val ARG_TYPE = "doc_org_type"
    private const val ARG_ENTITY_TYPE = "doc_org_entity_type"
    @JvmStatic
    fun newInstance(context: Context, entityType: String?, type: Int, selectedUserInterface: SelectedUserInterface) =
        DocOrgDialogFragment().apply {
          fragContext = context
          orgConfigModel = DocConfigModel()
          // A null or blank entityType is replaced by "C" before it is stored both in the field
          // and in the arguments.
          this.entityType = if (entityType.isNullOrBlank()) "C" else entityType
          this.type = type
          listener = selectedUserInterface
          val args = Bundle()
          args.putInt(ARG_TYPE, type)
          args.putString(ARG_ENTITY_TYPE, this.entityType)
          arguments = args
        }
  }

}
