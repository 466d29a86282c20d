/*
 * Shows the items held by DocDistributionResponseHolder in a list with dividers, an empty-state
 * view and a titled toolbar. onCreate sets the layout before it calls initToolbar and initView,
 * because both of them look up views inside that layout. The SHOW_STORES extra, which reads as
 * false when it is absent, is passed to RolloutSelectedStoreAdapter together with the items.
 */
package com.valmeza.android.docrepo.distribution.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.activities.DRBaseActivity
import com.valmeza.android.docrepo.distribution.adapters.RolloutSelectedStoreAdapter
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider

class RolloutStoreSelectedActivity : DRBaseActivity() {
    var recyclerView: RSPEmptySupportRecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rollout_store_selected)
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // Zero insets let the toolbar content start right at its edges.
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        title = getString(R.string.SELECTED_STORES)
    }


    fun initView() {
        recyclerView = findViewById<View>(R.id.recyclerView) as RSPEmptySupportRecyclerView
        val recyclerAdapter: RolloutSelectedStoreAdapter
        // A new list filled with addAll, so the adapter gets its own list object while holding the
        // same item references as the holder's list.
        val newItems: ArrayList<Any> = ArrayList(0)
        val docDistributionList = DocDistributionResponseHolder.getResponseModelList()
        val isStore = intent.getBooleanExtra(
            "SHOW_STORES", false
        )

        newItems.addAll(docDistributionList)
        // The empty view is registered before the adapter is attached.
        recyclerView?.setEmptyView(findViewById<View>(R.id.emptyView))
        recyclerAdapter = RolloutSelectedStoreAdapter(isStore, newItems, this)

        recyclerView?.adapter = recyclerAdapter
        recyclerView?.addItemDecoration(
            ItemDivider(
                this, R.drawable.bg_diver
            )
        )
    }


}
