/*
 * Runs the inherited initialization with false each time the app returns to the foreground.
 */
package com.valmeza.android.docrepo.application

import android.content.Context

import com.valmeza.android.utils.modules.AppEventObserver

class DocAppObserver(context: Context) : AppEventObserver(context) {
    override fun onForeground() {
        super.onForeground()
        initialization(false)
    }
}
