/*
 * Shows one detail section of a document, chosen by the OPTION_NAME extra: version, distribution,
 * tags, permission or notification. The document and its setup model arrive as Serializable extras
 * and are passed into the chosen fragment. The toolbar shows the document name as its title and
 * the option name as its subtitle. Pressing back always returns the setup model to the caller
 * under result code 11 and finishes the activity.
 */
package com.valmeza.android.docrepo.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.fragments.AddCategoryPermFragment
import com.valmeza.android.docrepo.fragments.DocDistributionFragment
import com.valmeza.android.docrepo.fragments.DocUploadPermFragment
import com.valmeza.android.docrepo.fragments.DocumentDetailFragment
import com.valmeza.android.docrepo.fragments.TagListFragment
import com.valmeza.android.docrepo.models.documentdetails.DocumentSetupModel
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.utils.views.RSPTextView

class DocDetailsPermHolder : DRBaseActivity() {
    private var subTitleName: String? = null
    private var container: FrameLayout? = null
    private var documentModel: DocumentModel? = null
    private var documentSetupModel: DocumentSetupModel? = null
    /**
     * Result code sent by onBackPressed, used in place of RESULT_OK.
     */
    private val UPDATE_DOC: Int = 11

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_details_perm_holder)
        initView()
        initToolbar()
        initFragment()
    }

    private fun initView() {
        container = findViewById(R.id.holderDocContainer)
        if (intent.hasExtra("OPTION_NAME")) {
            subTitleName = intent.getStringExtra("OPTION_NAME")
        }
        // Each model is cast only when its extra is present and non-null; otherwise the field
        // stays null.
        if (intent.hasExtra("DOCUMENT_SETUP_MODEL") && intent.getSerializableExtra("DOCUMENT_SETUP_MODEL") != null) {
            documentSetupModel = intent.getSerializableExtra("DOCUMENT_SETUP_MODEL") as DocumentSetupModel
        }
        if (intent.hasExtra("DOCUMENT_MODEL") && intent.getSerializableExtra("DOCUMENT_MODEL") != null) {
           documentModel = intent.getSerializableExtra("DOCUMENT_MODEL") as DocumentModel
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        // Requires the DOCUMENT_MODEL and OPTION_NAME extras; without them the non-null assertions
        // here throw NullPointerException.
        this.setTitle(this.documentModel!!.name)
        val subTtitle = toolbar.findViewById<RSPTextView>(R.id.subTtitle)
        subTtitle.setVisibility(View.VISIBLE)
        subTtitle.setText(this.subTitleName!!)
    }

    /**
     * The option name is compared with localized strings, so callers must pass the same translated
     * text; an unmatched name returns early and leaves the container empty.
     */
    private fun initFragment() {
        // Each branch either assigns both lateinit locals or returns, so the commit below only
        // runs when both are set.
        lateinit var fragment: Fragment;
        lateinit var transaction: FragmentTransaction;
        if (this.subTitleName == this.getString(R.string.VERSION)) {
            fragment = DocumentDetailFragment.getInstance(this.getString(R.string.VERSION), DocumentDetailActivity.DOCUMENT_VERSION, this.documentModel, this.documentSetupModel);
            transaction = this.supportFragmentManager.beginTransaction();
        } else if (this.subTitleName == this.getString(R.string.DISTRIBUTION)) {
            fragment = DocDistributionFragment.getInstance(this.getString(R.string.DISTRIBUTION), DocumentDetailActivity.DOCUMENT_DISTRIBUTION, this.documentSetupModel);
            transaction = this.supportFragmentManager.beginTransaction();
        } else if (this.subTitleName == this.getString(R.string.TAGS)) {
            fragment = TagListFragment.createInstance(this, this.documentSetupModel)
            transaction = this.supportFragmentManager.beginTransaction();
        } else if (this.subTitleName == this.getString(R.string.PERMISSION)) {
            val title: String = this.getString(R.string.PERMISSION);
            fragment = DocUploadPermFragment.getInstance(title, this.documentSetupModel, this.documentModel);
            transaction = this.supportFragmentManager.beginTransaction();
        } else if (this.subTitleName == this.getString(R.string.NOTIFICATION)) {
            fragment = AddCategoryPermFragment.newInstance(AddCategoryPermFragment.NOTIFICATION, this.subTitleName, null, this.documentSetupModel, null);
            transaction = this.supportFragmentManager.beginTransaction();
        } else {
            return
        }
        transaction.replace(R.id.holderDocContainer, fragment, fragment.getTag()).commit();
    }


    /**
     * Does not call super. Every back press returns the setup model, which may be null, with
     * UPDATE_DOC, whether or not anything changed.
     */
    override fun onBackPressed() {
        var intent: Intent = Intent();
        intent.putExtra("UPDATED_LIST", this.documentSetupModel);
        this.setResult(UPDATE_DOC, intent);
        this.finish();
    }

}
