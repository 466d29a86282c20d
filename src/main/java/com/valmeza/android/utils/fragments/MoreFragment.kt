/*
 * Hosts the app switcher inside a pager page and answers its callbacks. When the view is created
 * it gathers the session map, tint colour, build label and a reordered app list. It then creates
 * an AppSwitcherFragment from them, registers itself as the callback and places it in
 * containerMoreFrag. The callbacks cover logout confirmation, profile image, app launches and
 * expanding view-type entries. switchFragment and moduleLauncher live in the companion, so
 * newInstance must run before onViewCreated, and onViewCreated must run before any callback or
 * broadcast touches switchFragment.
 */
package com.valmeza.android.utils.fragments

import com.valmeza.android.appswitcher.fragments.AppSwitcherFragment
import com.valmeza.android.appswitcher.interfaces.AppSwitcherCallback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers
import com.valmeza.android.account.managers.derivative.ResourceHandler
import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.account.managers.presenters.AppModel
import com.valmeza.android.account.managers.recivers.UtilsLogoutReceiver
import com.valmeza.android.account.managers.urls.UrlUtils
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences
import com.valmeza.android.account.managers.utils.StringHex
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager
import com.valmeza.android.account.managers.validators.JWTTokenValidator
import com.valmeza.android.appswitcher.models.SwitcherAppModel
import com.valmeza.android.utils.R
import com.valmeza.android.utils.activities.ImageDisplayActivity
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.dialogs.DialogUtils
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.modules.RflxModuleLoader
import com.valmeza.android.utils.network.SetProfileImage
import com.valmeza.android.utils.style.RSPColor
import com.valmeza.android.utils.style.RSPStyle
import com.valmeza.android.utils.views.toolbar.RSPToolbar

import java.util.ArrayList
import java.util.HashMap

class MoreFragment : PagerFragment(), AppSwitcherCallback {
    /**
     * Request code given to startActivityForResult when updateProfileImage opens
     * ImageDisplayActivity.
     */
    val UPDATE_PROFILE_IMAGE = 255
    /**
     * Registered for "PROFILE_IMAGE_UPDATED_EVENT" in initBroadcastReceiver; it forwards to the
     * companion switchFragment, which must already be assigned or the lateinit access throws.
     */
    private var mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            switchFragment.updateProfileImage()
        }
    }

    companion object {
        const val TAG = "MoreFragment"
        /**
         * Companion-level, so it is shared by every MoreFragment; the most recent onViewCreated
         * replaces it for all of them.
         */
        lateinit var switchFragment: AppSwitcherFragment
        /**
         * Set by newInstance rather than kept in arguments, so a later newInstance call replaces
         * the loader for every existing instance as well.
         */
        var moduleLauncher: RflxModuleLoader? = null

        @JvmStatic
        fun newInstance(
            m: RflxModuleLoader,
            fragTitle: String,
            i: Int
        ): MoreFragment {
            val f = MoreFragment()
            moduleLauncher = m
            f.setIcon(i)
            f.setTitle(fragTitle)
            return f
        }
    }

    /**
     * Splits the "P100022" value on the "P10006" value plus a dot and keeps the second piece; e.g.
     * "3.2" and "3.2.417" give ["", "417"] and so "3.2 (417)". If the delimiter is absent, index 1
     * throws and the catch returns the full "P100022" value.
     */
    private fun getAppBuiltNumber(): String {
        var appBuiltNumber: String = ""
        try {
            val stringHexBuiltNo =
                AppLevelPreferencesManager.getInstance().getString("P100022").split(
                    AppLevelPreferencesManager.getInstance()
                        .getString("P10006") + "."
                )
            appBuiltNumber =
                AppLevelPreferencesManager.getInstance().getString("P10006") + " (" + stringHexBuiltNo[1] + ")"
        } catch (e: Exception) {
            appBuiltNumber =  AppLevelPreferencesManager.getInstance().getString("P100022")
        }
        return appBuiltNumber
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    /**
     * Also unregisters here; after onDestroyView has already done so, LocalBroadcastManager finds
     * no record and returns without effect.
     */
    override fun onDestroy() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
        }
        super.onDestroy()
    }

    /**
     * Each !! throws NullPointerException when that session or URL value is null, so the session
     * must be filled before this view is created.
     */
    private fun sessionHashMap():HashMap<String, String> {
        var sessionHashMap: HashMap<String, String> = HashMap()
        sessionHashMap["authToken"] = RSPSession.getInstance().authToken!!
        sessionHashMap["userName"] = RSPSession.getInstance().userName!!
        sessionHashMap["profileName"] = RSPSession.getInstance().profileName!!
        // 512: My Work url
        sessionHashMap.put(
            "referenceUrl",
            UrlUtils(context).getUrl(512)!!
        )
        // 256: kernel url
        sessionHashMap["kernelUrl"] = UrlUtils(context).getUrl(256)!!
        sessionHashMap["domainKey"] = UrlUtils(context).getDomainKey()!!
        sessionHashMap["domainId"] = RSPSession.getInstance().domainId!!
        return sessionHashMap
    }

    /**
     * Copies every field back into new AppModel objects so onListExpandCollapse can edit a list
     * separate from the switcher's collection; its contains and remove calls then depend on
     * AppModel equality.
     */
    private fun getAppModelList(switcherAppModelList: ArrayList<SwitcherAppModel>):ArrayList<AppModel> {
        var appModelList: ArrayList<AppModel> = ArrayList(0)
        var appModel: AppModel
        for (model in switcherAppModelList) {
            appModel = AppModel(
                model.getAppId,
                model.getAppIcon,
                model.getAppName,
                model.getIsApp,
                model.getModuleId
            )
            appModel.setSubMenuText(model.getmSubMenuText)
            appModel.setBadgeCount(model.getBadgeCount)
            appModel.setTintColor(model.getTintColor)
            appModel.setTextColor(model.getTextColor)
            appModel.setSeprateMenu(model.getIsSeperateMenu)
            appModel.setEnableClick(model.getIsEnableClick)
            appModel.setSubMenu(model.getIsSubMenu)
            appModel.setDivider(model.getIsDivider)
            appModel.setHeader(model.getIsHeader)
            appModel.setSwitchEnable(model.getIsSwitchEnable)
            appModel.setViewType(model.getIsViewType)
            appModel.setWebUrl(model.getWebUrl)
            appModelList.add(appModel)
        }
        return appModelList
    }

    /**
     * Inverse of getAppModelList: copies each AppModel field into a new SwitcherAppModel, keeping
     * the order, because the switcher fragment takes SwitcherAppModel lists.
     */
    private fun getSwitchModelList(appModelList: ArrayList<AppModel>): ArrayList<SwitcherAppModel> {
        var switcherAppModelList: ArrayList<SwitcherAppModel> = ArrayList(0)
        var switcherAppModel: SwitcherAppModel
        for (model in appModelList) {
            switcherAppModel = SwitcherAppModel(
                model.appId,
                model.appIcon,
                model.appName,
                model.isApp,
                model.moduleId
            )
            switcherAppModel.mSubMenuText = model.subMenuText
            switcherAppModel.setBadgeCount(model.badgeCount)
            switcherAppModel.setTintColor(model.tintColor)
            switcherAppModel.setTextColor(model.textColor)
            switcherAppModel.isSeperateMenu = model.seprateMenu
            switcherAppModel.setIsEnableClick(model.enableClick)
            switcherAppModel.setIsSubMenu(model.isSubMenu)
            switcherAppModel.setIsDivider(model.isDivider)
            switcherAppModel.setIsHeader(model.isHeader)
            switcherAppModel.setIsSwitchEnable(model.isSwitchEnable)
            switcherAppModel.setIsViewType(model.isViewType)
            switcherAppModel.setWebUrl(model.webUrl)
            switcherAppModelList.add(switcherAppModel)
        }
        return switcherAppModelList
    }

    /*
     * Desc : init broadcast receiver*/
    private fun initBroadcastReceiver() {
        if (context != null) {
            // Senders must use this exact action string for mMessageReceiver to be called.
            val intentFilter = IntentFilter("PROFILE_IMAGE_UPDATED_EVENT")
            LocalBroadcastManager.getInstance(context!!).registerReceiver(mMessageReceiver,intentFilter)
        }
    }

    /**
     * Copies the loader's list, so reordering leaves moduleLauncher.appModelList as it was. The
     * probe AppModel built from LOGOUT_APP_ID is found through AppModel equality. If it is found
     * it is moved after listSeparator, e.g. [A, Logout, B] becomes [A, B, separator, Logout]. With
     * no logout entry, nothing is added.
     */
    fun createAppList():ArrayList<SwitcherAppModel> {
        var appModelList: ArrayList<AppModel> = ArrayList(0)
        // The safe call covers both a null loader and a null list; either yields an empty list,
        // and index is then -1, so moduleLauncher!! below is never reached.
        if (null != moduleLauncher?.appModelList) {
            appModelList.addAll(moduleLauncher!!.appModelList!!)
        }
        // The logout app is moved to the end, after a separator
        var appModel: AppModel = AppModel(AppSwitcherFragment.LOGOUT_APP_ID, "")
        val index: Int = appModelList.indexOf(appModel)

        if (index != -1) {
            appModel = appModelList.removeAt(index)
            appModelList.add(moduleLauncher!!.listSeparator)
            appModelList.add(appModel)
        }
        return getSwitchModelList(appModelList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes first so an image update broadcast during setup reaches the receiver,
        // which forwards it to switchFragment.
        initBroadcastReceiver()
        val switchCallBackFactory = AppSwitcherFragment.Companion

        val sessionHashMap = sessionHashMap()
        val color = RSPStyle.getColor(RSPColor.TINT_COLOR)
        val appBuiltNumber = getAppBuiltNumber()
        val switcherAppModelList = createAppList()

        switchFragment = switchCallBackFactory.newInstance(sessionHashMap,color,appBuiltNumber,switcherAppModelList,context!!.getString(R.string.mwconfig_PERM_MY_ACCOUNT))
        // Routes the switcher's callbacks to this fragment's overrides of AppSwitcherCallback
        // below.
        switchFragment.setCallback(this)

        // containerMoreFrag is in this fragment's own view, so the child manager hosts the switcher.
        // The replacement is not added to the back stack, so back never empties containerMoreFrag.
        childFragmentManager.beginTransaction()
                .replace(R.id.containerMoreFrag, switchFragment)
                .commit()
    }

    /**
     * Hides the activity toolbar while this page is the visible one and shows it otherwise; the
     * activity layout must hold an RSPToolbar with id toolbar, or the cast throws.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if(activity != null) {
            val rspToolbar = activity!!.findViewById<View>(R.id.toolbar) as RSPToolbar
            rspToolbar.visibility = if (menuVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * Only the positive button has a handler. It invalidates a present JWT, clears "P100017" and
     * writes false under the hex-encoded fromSplash key. It then sends the explicit "IS_LOGOUT"
     * intent to UtilsLogoutReceiver. The synchronous commit() comes before sendBroadcast, so the
     * flag is stored before the receiver runs.
     */
    override fun setLogout() {
        if (context != null) {
            DialogUtils.showDialogWithHandler(
                context!!,
                "",
                context!!.getString(R.string.CHK_LOG_OUT),
                context!!.getString(R.string.OK),
                context!!.getString(R.string.CANCEL),
                DialogInterface.OnClickListener { di, i ->
                    val intent = Intent(context, UtilsLogoutReceiver::class.java)
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in packages
                    // that are in the stopped state.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)

                    if (!TextUtils.isEmpty(JWTTokenValidator(context!!).getJwtAuthToken())) {
                        JWTTokenValidator(context!!).invalidateAuthToken(
                            JWTTokenValidator(context!!).getJwtAuthToken()
                        )
                        AppLevelPreferencesManager.getInstance().setValue("P100017", "")
                    }
                    intent.action = "IS_LOGOUT"
                    val fpPreferences = StringHex.toHex(context!!.getString(R.string.mwconfig_fpPreferences))
                    val preferences = SecuredSharedPreferences.getPrefs(context!!, fpPreferences).edit()
                    preferences.putBoolean(StringHex.toHex(context!!.getString(R.string.mwconfig_fp_fromSplash)), false)
                    preferences.commit()
                    context!!.sendBroadcast(intent)
                },
                null,
                false
            )
        }
    }

    /**
     * Pairs with the registration in onViewCreated so the receiver does not outlive the view; a
     * recreated view registers it again.
     */
    override fun onDestroyView() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
        }
        super.onDestroyView()
    }

    /**
     * Opens ImageDisplayActivity under request code 255 when the switcher asks for a new profile
     * image.
     */
    override fun updateProfileImage() {
        startActivityForResult(
            Intent(context, ImageDisplayActivity::class.java),
            UPDATE_PROFILE_IMAGE
        )
    }

    /**
     * Does nothing when detached. It first broadcasts "reset-tab-positions" locally, then builds a
     * launch intent for appId and passes it with the not-found messages to RflxLaunchers.
     */
    override fun launchAppIfExist(appId: Int) {
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("reset-tab-positions"))
            RflxLaunchers(it).launchAppIfExist(
                RflxLaunchers(it).buildLaunchIntent(appId),
                it.getString(R.string.MODEULE_NOT_FOUND),
                ResourceHandler.getStringValue(R.string.NO_APPLICATION_INSTALLED),
                appId
            )
        }
    }

    override fun launchAppIfExist(launchIntent: Intent) {
        context?.let {
            // A missing extra gives null, which matches none of the three strings, so that intent
            // goes to RflxLaunchers.
            val moduleId = launchIntent.getStringExtra("MODULE_ID")
            if (moduleId == it.getString(R.string.mwconfig_CATEGORY_SETUP) || moduleId == it.getString(
                    R.string.mwconfig_DOWNLOAD
                ) || moduleId == it.getString(
                    R.string.mwconfig_PINNED
                )
            )
                // Without braces, this try/catch is the whole if branch. The activity class is
                // loaded by name, and a ClassNotFoundException or start failure is only logged.
                try {
                    val intent = Intent(
                        this.context,
                        Class.forName("com.valmeza.android.docrepo.activities.FragPresentActivity")
                    )
                    intent.putExtra("MODULE_ID", launchIntent.getStringExtra("MODULE_ID"))
                    this.context!!.startActivity(intent)
                } catch (e: Exception) {
                    RflxLoggerUtil.logException(TAG, e)
                }
            else
                RflxLaunchers(it).launchAppIfExist(
                    launchIntent,
                    it.getString(R.string.MODEULE_NOT_FOUND),
                    ResourceHandler.getStringValue(R.string.NO_APPLICATION_INSTALLED),
                    -1
                )
        }
    }

    /**
     * context!! throws if the switcher asks while this fragment is detached.
     */
    override fun setProfileImageWithGlide(view: Button) {
        SetProfileImage.setProfileImageWithGlide(
            context!!,
            view,
            true,
            false
        )
    }

    /**
     * Runs once per "VIEW_TYPE" item in each group. It edits a converted copy, so changing
     * appModelList does not disturb the loop over collection. When not expanded, each missing
     * view-type entry goes to its appList index plus one. With V at 0, [V, A] and appList [X, Y]
     * become [V, X, Y, A]. When expanded they are removed. Then the whole stateMapList and the
     * rebuilt list go to updateList.
     */
    override fun onListExpandCollapse(stateMapList:ArrayList<ArrayList<SwitcherAppModel>> ) {
        for (collection: ArrayList<SwitcherAppModel> in stateMapList) {
            for (switcherAppModel in collection) {
                if (switcherAppModel.getModuleId == "VIEW_TYPE") {
                    val appModelList: ArrayList<AppModel> = getAppModelList(collection)
                    val appList: ArrayList<AppModel>? = moduleLauncher?.addViewTypesList()

                    if (!(switchFragment.isExpanded())) {
                        if (appList != null) {
                            for (appModel: AppModel in appList) {
                                if (!(appModelList.contains(appModel))) {
                                    appModelList.add(appList.indexOf(appModel) + 1, appModel)
                                }
                            }
                        }
                    } else {
                        if (appList != null) {
                            for (appModel: AppModel in appList) {
                                appModelList.remove(appModel)
                            }
                        }
                    }
                    switchFragment.updateList(stateMapList, getSwitchModelList(appModelList))
                }
            }
        }
    }
}
