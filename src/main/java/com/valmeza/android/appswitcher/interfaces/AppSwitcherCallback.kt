package com.valmeza.android.appswitcher.interfaces

import android.content.Intent
import android.widget.Button

import com.valmeza.android.appswitcher.models.SwitcherAppModel

import java.util.ArrayList

/**
 * Implemented by the host of [com.valmeza.android.appswitcher.fragments.AppSwitcherFragment];
 * the switcher hands every tap to it.
 */
interface AppSwitcherCallback {
    fun setLogout()

    fun updateProfileImage()

    fun launchAppIfExist(appId: Int)

    fun launchAppIfExist(launchIntent: Intent)

    fun setProfileImageWithGlide(view: Button)

    /**
     * A "VIEW_TYPE" row was tapped. The host rebuilds that section and hands it back through
     * AppSwitcherFragment.updateList; isExpanded() tells which way to go.
     */
    fun onListExpandCollapse(stateMapList: ArrayList<ArrayList<SwitcherAppModel>>)
}
