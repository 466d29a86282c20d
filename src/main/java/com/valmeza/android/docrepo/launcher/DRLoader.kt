/*
 * Hooks the document repository into ModuleLauncher: landing runs the base step and then opens
 * DocumentRepositoryManager's activity (the two-argument form passes isHideLogin as false), and a
 * relaunch restarts at DocSplashActivity.
 */
package com.valmeza.android.docrepo.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valmeza.android.account.managers.derivative.ModuleLauncher
import com.valmeza.android.docrepo.DocSplashActivity
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager

class DRLoader : ModuleLauncher() {
    override fun initializeAppLocalData(context: Context) {}

    override fun goToLanding(context: Context, bundle: Bundle) {
        goToLanding(context, bundle, false)
    }

    override fun goToLanding(context: Context, bundle: Bundle, isHideLogin: Boolean) {
        super.goToLanding(context, bundle, isHideLogin)
        DocumentRepositoryManager.getInstance().startActivity(context)
    }

    @SuppressLint("WrongConstant")
    override fun launchAgain(context: Context) {
        super.launchAgain(context)
        val intent = Intent(context, DocSplashActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK, so the three flags drop the
        // existing task and make the splash screen its new root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
