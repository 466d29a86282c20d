package com.valmeza.android.docrepo.activities

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.fragments.CategorySetupFragment
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager

/**
 * Start screen when the user may only set up categories: hosts the category setup list.
 */
class DocCategorySetupActivity : DRBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frag_present)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        // The module's display label names the screen, as in FragPresentActivity.
        var fragTitle = getString(R.string.CATEGORY_SETUP)
        for (modulePerm in DocumentRepositoryManager.getInstance().moduleList) {
            if (("DOCSCATSETUP".equals(modulePerm.menuId, ignoreCase = true)
                        || "CATEGORY_SETUP".equals(modulePerm.functionId, ignoreCase = true))
                && !TextUtils.isEmpty(modulePerm.displayLabel)) {
                fragTitle = modulePerm.displayLabel
            }
        }
        title = fragTitle
        if (savedInstanceState == null) {
            val fragment = CategorySetupFragment.getInstance(fragTitle, R.drawable.ic_network)!!
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, fragment.tag).commit()
        }
    }
}
