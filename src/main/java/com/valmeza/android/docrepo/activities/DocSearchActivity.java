/*
 * Shows the search results screen: initializeData makes the toolbar the action bar with the
 * SEARCH_RESULTS title, then puts a DocSearchResultFragment into R.id.content under its tag.
 */
package com.valmeza.android.docrepo.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.fragments.DocSearchResultFragment;

public class DocSearchActivity extends DRBaseActivity {

    private void initializeData() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);

        // The title view is optional in this layout, so the text is set only when the toolbar
        // contains it.
        TextView toolBarTitle = toolbar.findViewById(R.id.title);
        String title = getString(R.string.SEARCH_RESULTS);
        if (toolBarTitle != null) {
            toolBarTitle.setVisibility(View.VISIBLE);
            toolBarTitle.setText(title);
        }

        if (getSupportFragmentManager().findFragmentByTag(DocSearchResultFragment.TAG) == null) {
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost that the change may be lost if the activity is later restored from that saved
            // state.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, DocSearchResultFragment.newInstance(), DocSearchResultFragment.TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_serach);

        // The fragment is added only on first creation; on recreation the fragment manager restores
        // the fragment added under DocSearchResultFragment.TAG.
        initializeData();

    }

}
