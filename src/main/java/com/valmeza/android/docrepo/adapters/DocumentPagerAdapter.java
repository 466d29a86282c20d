/*
 * Serves a fixed list of ready-made PagerFragment pages and builds custom tab views from each
 * page's title and icon. Badges are shown through the TabLayout registered with
 * setAssociativeTabLayout, which has to be set before updateBadgeView is called.
 */
package com.valmeza.android.docrepo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.fragments.CategorySetupFragment;
import com.valmeza.android.docrepo.fragments.ViewDocHolderFragment;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DocumentPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<PagerFragment> fragmentList;
    private FragmentManager fm;
    private TabLayout tabLayout;


    public DocumentPagerAdapter(ArrayList<PagerFragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.fragmentList = fragmentList;
        this.fm = fm;
    }

    @NonNull
    @Override
    public PagerFragment getItem(int position) {
        // Returns the stored fragment instance itself rather than creating a new one, so the list
        // alone decides which page sits at each position.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public List<PagerFragment> getFragments() {
        return fragmentList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentList.get(position).getTitle();
    }

    public View getTabView(Context context, int position) {
        return getTabView(context, position, false);
    }

    /**
     * The view is inflated without a parent, so the caller has to attach it. The text-only layout
     * skips the icon. The badge gets "!" as its text, but its visibility is not changed here, so
     * it keeps the layout's setting until showBadgeView runs.
     */
    public View getTabView(Context context, int position, boolean loadOnlyTextLayout) {
        View v = LayoutInflater.from(context).inflate(loadOnlyTextLayout ? R.layout.text_tab_custom_view : R.layout.tab_custom_view, null);
        if (!loadOnlyTextLayout) {
            ImageView img = v.findViewById(R.id.tabIcon);
            img.setVisibility(View.VISIBLE);
            img.setImageResource(fragmentList.get(position).getIcon());
        }
        TextView tv = v.findViewById(R.id.tabText);
        tv.setText(fragmentList.get(position).getTitle());
        tv.setTextColor(ContextCompat.getColor(context, R.color.HEADER_TEXT_COLOR));
        TextView bv = v.findViewById(R.id.badgeView);
        bv.setText( "!", TextView.BufferType.NORMAL);
        return v;
    }

    /**
     * Maps the page at a position to a type code: 2222 for ViewDocHolderFragment, 1111 for
     * CategorySetupFragment, and -1 for any other or null fragment.
     */
    public int getViewType(int position) {
        PagerFragment fragment = getItem(position);
        if (fragment != null) {
            if(fragment instanceof ViewDocHolderFragment) return 2222;
            else if(fragment instanceof CategorySetupFragment) return 1111;
        }
        return -1;
    }

    public void setAssociativeTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /**
     * A position of -1 is ignored, and tabs without a custom view are skipped. A missing tab, a
     * null tabLayout, a missing badge view or a background that is not a GradientDrawable throws
     * inside the try, and the exception is only logged.
     */
    private void showBadgeView(int pos) {
        if(pos == -1) return;
        try {
            if (Objects.requireNonNull(tabLayout.getTabAt(pos)).getCustomView() != null) {
                TextView badge = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(pos)).getCustomView()).findViewById(R.id.badgeView);
                badge.setVisibility(View.VISIBLE);
                ((GradientDrawable) badge.getBackground()).setColor(Color.RED);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("DocumentPagerAdapter", e);
        }
    }

    /**
     * Only turns badges on; tabs whose positions are not in the list keep whatever badge state
     * they already had.
     */
    public void updateBadgeView(ArrayList<Integer> positionList) {
        if(positionList == null || positionList.isEmpty()) return;
        for (Integer position : positionList) {
            showBadgeView(position);
        }
    }

}
