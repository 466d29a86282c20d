/*
 * Shows one of three screens (pinned documents, category setup or downloads) in a single
 * container, chosen by a module identifier from the launching intent. onCreate inflates the
 * layout, reads the identifier into moduleID and installs the toolbar as the action bar. Only then
 * does it pick and commit the fragment, so the title set alongside it lands on that toolbar. If
 * the extra is missing or matches none of the three configured strings, no fragment is added and
 * the container stays empty.
 */
package com.valmeza.android.docrepo.activities

import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.application.DRContext
import com.valmeza.android.docrepo.fragments.CategorySetupFragment
import com.valmeza.android.docrepo.fragments.DocDownloadFragment
import com.valmeza.android.docrepo.fragments.PinnedDocFragment
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager

class FragPresentActivity : DRBaseActivity() {
    /**
     * Null until initData finds the MODULE_ID extra; initFragment reads it, so initData must run
     * first.
     */
    var moduleID: String? = null
    var fragContainer: FrameLayout? = null
    var toolbar: Toolbar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frag_present)
        initData()
        initView()
        initFragment(moduleID)
    }

    private fun initData() {
        if (intent.hasExtra("MODULE_ID")) {
            moduleID = intent?.getStringExtra("MODULE_ID")
        }
    }

    private fun initView() {
        fragContainer = findViewById(R.id.fragment_container)
        initToolbar()
    }

    private fun initFragment(moduleID: String?) {
        // Branches are tried in order against resource strings, and a null moduleID matches none
        // of them.
        when {
            moduleID == DRContext.getAppContext().getString(R.string.mwconfig_PINNED) -> {
                val title = getString(R.string.DOC_PIN)
                setTitle(title)
                val fragment: Fragment = PinnedDocFragment.getInstance(
                        getString(R.string.DOC_PIN),
                        R.drawable.selector_pin,
                        true)
                // Each branch replaces whatever is in the container, so only one fragment is shown
                // at a time.
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.fragment_container, fragment, fragment.tag).commit()

            }
            moduleID == DRContext.getAppContext().getString(R.string.mwconfig_CATEGORY_SETUP) -> {
                val permList = DocumentRepositoryManager.getInstance().moduleList
                var fragTitle: String = getString(R.string.CATEGORY_SETUP)
                // Every permission entry is checked, and the last one matching by menu or function
                // id sets the title. For example, matches labelled "Docs" and then "" leave the
                // default CATEGORY_SETUP string, because an empty label falls back to it.
                for (modulePerm in permList) {
                    if ("DOCSCATSETUP".equals(modulePerm.menuId, ignoreCase = true)
                            || "CATEGORY_SETUP".equals(modulePerm.functionId, ignoreCase = true)) {
                        fragTitle = if (TextUtils.isEmpty(modulePerm.displayLabel)) {
                            getString(R.string.CATEGORY_SETUP)
                        } else {
                            modulePerm.displayLabel
                        }
                    }
                }
                setTitle(fragTitle)
                val categorySetupFragment: Fragment = CategorySetupFragment.getInstance(fragTitle, R.drawable.ic_network)!!
                val transaction1 = supportFragmentManager.beginTransaction()
                transaction1.replace(R.id.fragment_container, categorySetupFragment,
                        categorySetupFragment.tag).commit()
            }
            moduleID == DRContext.getAppContext().getString(R.string.mwconfig_DOWNLOAD) -> {
                setTitle(getString(R.string.DOWNLOAD))
                val downloadFragment = DocDownloadFragment.Companion.getInstance(
                        getString(R.string.DOWNLOADS), R.drawable.ic_cloud_download, true)
                val transaction2 = supportFragmentManager.beginTransaction()
                transaction2.replace(R.id.fragment_container, downloadFragment, downloadFragment.tag).commit()
            }
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Zeroes the toolbar's start and end insets before it becomes the support action bar.
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
    }

    companion object {
        private val TAG = FragPresentActivity::class.java.simpleName
    }
}
