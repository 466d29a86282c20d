/*
 * A pager page that hosts the document search screen. It inflates a holder layout and, only when
 * AndroidUtils.isTab returns false, places a new DocSearchFragment into its R.id.content container
 * the first time it is created.
 */
package com.valmeza.android.docrepo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmeza.android.docrepo.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;

public class DocSearchHolderFragment extends PagerFragment {

    public static DocSearchHolderFragment newInstance(String title, int icon) {
        DocSearchHolderFragment fragment = new DocSearchHolderFragment();
        // The bundle stays empty; title and icon are set on the fragment object itself rather than
        // passed as arguments.
        Bundle bundle = new Bundle();
        fragment.setTitle(title);
        fragment.setIcon(icon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!AndroidUtils.isTab(context)) {
            // After recreation the child fragment manager restores the existing child, so
            // replacing only on a fresh start avoids swapping it for a new instance.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction().replace(R.id.content, DocSearchFragment.newInstance()).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_doc_serach_holder,container,false);
    }
}
