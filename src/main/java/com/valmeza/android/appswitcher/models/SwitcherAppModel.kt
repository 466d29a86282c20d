/*
 * Holds one app-switcher row: its fixed identity comes from the constructor, and its display state
 * lives in mutable properties. Each `get...` property has a private setter, so it can only be
 * changed through the matching `set...` method. `mSubMenuText` and `isSeperateMenu` are plain
 * public vars, mirrored by the read-only `getmSubMenuText` and `getIsSeperateMenu`. Because the
 * class is `Serializable`, rows can travel as serializable extras in an Intent or Bundle.
 */
package com.valmeza.android.appswitcher.models

import java.io.Serializable

/**
 * One row of the app switcher: an app to launch, a module entry, a header or a divider.
 * The host maps its own menu models to and from this one.
 */
class SwitcherAppModel(
    val getAppId: Int,
    val getAppIcon: Int,
    val getAppName: String,
    val getIsApp: Boolean,
    val getModuleId: String?
) : Serializable {

    var mSubMenuText: String? = null
    var isSeperateMenu: Boolean = false

    /**
     * The getter reads the var on every access, so it reflects any later assignment to
     * `mSubMenuText`.
     */
    val getmSubMenuText: String?
        get() = mSubMenuText
    val getIsSeperateMenu: Boolean
        get() = isSeperateMenu

    /**
     * Defaults make a new row a plain clickable entry: no badge, colors 0, clicks enabled, every
     * other flag false and no web URL, until the setters below change them.
     */
    var getBadgeCount: Int = 0
        private set
    var getTintColor: Int = 0
        private set
    var getTextColor: Int = 0
        private set
    var getIsEnableClick: Boolean = true
        private set
    var getIsSubMenu: Boolean = false
        private set
    var getIsDivider: Boolean = false
        private set
    var getIsHeader: Boolean = false
        private set
    var getIsSwitchEnable: Boolean = false
        private set
    var getIsViewType: Boolean = false
        private set
    var getWebUrl: String? = null
        private set

    fun setBadgeCount(badgeCount: Int) {
        getBadgeCount = badgeCount
    }

    fun setTintColor(tintColor: Int) {
        getTintColor = tintColor
    }

    fun setTextColor(textColor: Int) {
        getTextColor = textColor
    }

    fun setIsEnableClick(enableClick: Boolean) {
        getIsEnableClick = enableClick
    }

    fun setIsSubMenu(subMenu: Boolean) {
        getIsSubMenu = subMenu
    }

    fun setIsDivider(divider: Boolean) {
        getIsDivider = divider
    }

    fun setIsHeader(header: Boolean) {
        getIsHeader = header
    }

    fun setIsSwitchEnable(switchEnable: Boolean) {
        getIsSwitchEnable = switchEnable
    }

    fun setIsViewType(viewType: Boolean) {
        getIsViewType = viewType
    }

    fun setWebUrl(webUrl: String?) {
        getWebUrl = webUrl
    }
}
