/*
 * The app switcher screen, built from the arguments set by newInstance. onCreate splits the app
 * list into sections, and onViewCreated fills the header and creates the adapter over the
 * flattened sections. onAppClick routes each tap to the callback, and updateList swaps in a
 * rebuilt section, toggles the expanded flag and refreshes the adapter. The adapter and profile
 * button exist only between onViewCreated and onDestroyView. Calls outside that window change
 * state only, and the next view shows it.
 */
package com.valmeza.android.appswitcher.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.appswitcher.adapters.SwitcherAppAdapter
import com.valmeza.android.appswitcher.interfaces.AppSwitcherCallback
import com.valmeza.android.appswitcher.models.SwitcherAppModel
import com.valmeza.android.docrepo.R

import java.util.ArrayList
import java.util.HashMap

/**
 * The app switcher: the signed-in user with the profile image, a "My account" link, the host's
 * entries split into sections at dividers and "VIEW_TYPE" rows, and the build number. Every tap
 * goes to the [AppSwitcherCallback] given with [setCallback].
 */
class AppSwitcherFragment : Fragment() {

    companion object {
        /**
         * Module id that marks the expand/collapse row; such a row also starts a new section.
         */
        const val VIEW_TYPE = "VIEW_TYPE"
        const val MODULE_ID = "MODULE_ID"
        /** Menu id of the logout entry. */
        const val LOGOUT_APP_ID = 20
        /**
         * setClassName with a context resolves the class in that context's own package.
         */
        private const val ACCOUNT_PAGE_ACTIVITY =
            "com.valmeza.android.utils.activities.AccountPageWebViewActivity"

        private const val ARG_SESSION = "SESSION"
        private const val ARG_TINT_COLOR = "TINT_COLOR"
        private const val ARG_BUILD_NUMBER = "BUILD_NUMBER"
        private const val ARG_APP_LIST = "APP_LIST"
        private const val ARG_MY_ACCOUNT_MODULE_ID = "MY_ACCOUNT_MODULE_ID"

        /**
         * @param session authToken, userName, profileName, referenceUrl, kernelUrl, domainKey, domainId
         * @param myAccountModuleId module id sent with the "My account" launch
         */
        @JvmStatic
        fun newInstance(
            session: HashMap<String, String>,
            tintColor: Int,
            appBuildNumber: String,
            appList: ArrayList<SwitcherAppModel>,
            myAccountModuleId: String
        ): AppSwitcherFragment {
            val fragment = AppSwitcherFragment()
            val args = Bundle()
            // Both values go into the Bundle as Serializable, so the models in appList must be
            // Serializable for the arguments to be saved.
            args.putSerializable(ARG_SESSION, session)
            args.putInt(ARG_TINT_COLOR, tintColor)
            args.putString(ARG_BUILD_NUMBER, appBuildNumber)
            args.putSerializable(ARG_APP_LIST, appList)
            args.putString(ARG_MY_ACCOUNT_MODULE_ID, myAccountModuleId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until setCallback; every use is null-safe, so taps before then do nothing.
     */
    private var callback: AppSwitcherCallback? = null
    private var sections: ArrayList<ArrayList<SwitcherAppModel>> = ArrayList()
    private var expanded = false
    private var adapter: SwitcherAppAdapter? = null
    private var profileButton: Button? = null

    fun setCallback(callback: AppSwitcherCallback) {
        this.callback = callback
    }

    /** True while the "VIEW_TYPE" section is open. */
    fun isExpanded(): Boolean = expanded

    /**
     * Puts [section], the rebuilt "VIEW_TYPE" section, in place of the old one in [stateMapList]
     * and flips the expanded state.
     */
    fun updateList(
        stateMapList: ArrayList<ArrayList<SwitcherAppModel>>,
        section: ArrayList<SwitcherAppModel>
    ) {
        // The old section is found through a VIEW_TYPE row whose app id equals that of the new
        // section's VIEW_TYPE row.
        val viewTypeRow = section.firstOrNull { it.getModuleId == VIEW_TYPE }
        val index = stateMapList.indexOfFirst { old ->
            old.any { it.getModuleId == VIEW_TYPE && it.getAppId == viewTypeRow?.getAppId }
        }
        // set() leaves the caller's iteration over stateMapList valid.
        if (index != -1) {
            stateMapList[index] = section
        }
        sections = stateMapList
        // Toggles on every call, so two calls bring the state back to where it started.
        expanded = !expanded
        // A null adapter means there is no view; the next onViewCreated builds the list from these
        // sections.
        adapter?.setAppList(flatten())
    }

    /** Reloads the profile image, e.g. after the user changed it. */
    fun updateProfileImage() {
        // Without a view there is no button, so the call does nothing.
        val button = profileButton ?: return
        callback?.setProfileImageWithGlide(button)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val appList = requireArguments().getSerializable(ARG_APP_LIST) as ArrayList<SwitcherAppModel>
        // A newly created fragment object starts again from the argument list, without any section
        // swapped in by updateList.
        sections = splitSections(appList)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.app_switcher_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        @Suppress("UNCHECKED_CAST")
        val session = args.getSerializable(ARG_SESSION) as HashMap<String, String>
        val tintColor = args.getInt(ARG_TINT_COLOR)

        view.findViewById<View>(R.id.switcher_header).setBackgroundColor(tintColor)
        view.findViewById<TextView>(R.id.switcher_user_name).text = session["userName"]
        view.findViewById<TextView>(R.id.switcher_profile_name).text = session["profileName"]
        // The build number is shown after the VERSION string and a space.
        view.findViewById<TextView>(R.id.switcher_build_number).text =
            getString(R.string.VERSION) + " " + args.getString(ARG_BUILD_NUMBER)

        profileButton = view.findViewById(R.id.switcher_profile_button)
        profileButton!!.setOnClickListener { callback?.updateProfileImage() }
        // Loads the image once the view exists; this only works if setCallback came first.
        updateProfileImage()

        view.findViewById<View>(R.id.switcher_my_account).setOnClickListener {
            val intent = Intent()
                .setClassName(requireContext(), ACCOUNT_PAGE_ACTIVITY)
                .putExtra(MODULE_ID, args.getString(ARG_MY_ACCOUNT_MODULE_ID))
                .putExtra("ENABLE_JS_READING", true)
            callback?.launchAppIfExist(intent)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.switcher_app_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The lambda reads the expanded field at each bind, so updateList does not have to pass it
        // to the adapter.
        adapter = SwitcherAppAdapter(flatten(), tintColor, { expanded }, { onAppClick(it) })
        recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        // Drops the view references so a fragment kept on the back stack does not hold its old
        // views.
        profileButton = null
        adapter = null
        super.onDestroyView()
    }

    private fun onAppClick(model: SwitcherAppModel) {
        val callback = callback ?: return
        // The order of the checks matters: an app row with app id 20 logs out instead of
        // launching.
        when {
            model.getModuleId == VIEW_TYPE -> callback.onListExpandCollapse(sections)
            model.getAppId == LOGOUT_APP_ID -> callback.setLogout()
            model.getIsApp -> callback.launchAppIfExist(model.getAppId)
            else -> {
                // A module of the host: the host picks the screen by MODULE_ID; a web url opens in
                // whatever app views it.
                val intent = if (model.getWebUrl.isNullOrEmpty()) Intent()
                else Intent(Intent.ACTION_VIEW, Uri.parse(model.getWebUrl))
                intent.putExtra(MODULE_ID, model.getModuleId)
                callback.launchAppIfExist(intent)
            }
        }
    }

    /** A section starts at each divider and each "VIEW_TYPE" row. */
    private fun splitSections(appList: List<SwitcherAppModel>): ArrayList<ArrayList<SwitcherAppModel>> {
        // Example: [A, divider D, B, V, C], where V is a VIEW_TYPE row, gives [[A], [D, B], [V,
        // C]]. A leading divider starts no empty section, and an empty list gives no sections.
        val result = ArrayList<ArrayList<SwitcherAppModel>>()
        var current = ArrayList<SwitcherAppModel>()
        for (model in appList) {
            if ((model.getIsDivider || model.getModuleId == VIEW_TYPE) && current.isNotEmpty()) {
                result.add(current)
                current = ArrayList()
            }
            current.add(model)
        }
        if (current.isNotEmpty()) {
            result.add(current)
        }
        return result
    }

    /**
     * Concatenates the sections in order into the list the adapter shows.
     */
    private fun flatten(): List<SwitcherAppModel> = sections.flatten()
}
