/*
 * Hosts the document repository's main screen: a ViewPager of PagerFragment pages tied to a bottom
 * TabLayout, under a toolbar showing the user's initials and profile image. onCreate registers two
 * local broadcast receivers and sets up the toolbar, then initView builds the tabs from the 5888
 * URL check and the module permissions held by DocumentRepositoryManager. Selecting a tab tints
 * it, sets the highlight key and title, and on a Home tab launches another app before returning to
 * the last non-Home tab. onDestroy unregisters the receivers and clears repository data, highlight
 * state and a GlobalData entry.
 */
package com.valmeza.android.docrepo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.adapters.DocumentPagerAdapter;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.fragments.CategorySetupFragment;
import com.valmeza.android.docrepo.fragments.DocDownloadFragment;
import com.valmeza.android.docrepo.fragments.DocSearchHolderFragment;
import com.valmeza.android.docrepo.fragments.PinnedDocFragment;
import com.valmeza.android.docrepo.fragments.ViewDocHolderFragment;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.models.DocModulePerm;
import com.valmeza.android.docrepo.network.DRNetworkHelper;
import com.valmeza.android.utils.activities.ImageDisplayActivity;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.fragments.MoreFragment;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.SetProfileImage;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPButton;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.List;

public class DocumentRepoActivity extends DRBaseActivity implements
        TabLayout.OnTabSelectedListener {
    private static final String TAG = DocumentRepoActivity.class.getSimpleName();
    private static int UPDATE_PROFILE_IMAGE = 155;
    private ArrayList<PagerFragment> fragments;
    /**
     * Position of the last tab left other than position 0, written by onTabUnselected and
     * re-selected by the delayed task after a Home launch; starts at 1, the tab after a Home tab.
     */
    private int lastSelectedTabPos = 1;
    private TabLayout bottomTabLayout;
    private ViewPager viewPager;
    private DocumentPagerAdapter documentPagerAdapter;
    private RSPButton profileImagePlaceHolder;
    private BroadcastReceiver resetTabPositionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Picks tab 1 when a Home tab exists, since Home then sits at 0, and tab 0
                // otherwise; any failure, such as a missing tab, is ignored.
                if (bottomTabLayout != null)
                    bottomTabLayout.getTabAt(new UrlUtils(DocumentRepoActivity.this).isUrlExist(5888) ? 1 : 0).select();
            } catch (Exception ignore) {
            }
        }
    };
    private BroadcastReceiver profileImageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // forceFetch true reloads the toolbar profile image whenever a
            // PROFILE_IMAGE_UPDATED_EVENT broadcast arrives.
            setProfileButtonOptions(context, true);
        }
    };
    Toolbar toolbar;
    /**
     * Title given to the view-documents tab in getPagerList; onNewIntent finds that tab again by
     * comparing page titles with it.
     */
    private String viewDocFragTitle;

    /**
     * Builds the tabs in a fixed order: Home if available, one view tab per matching module,
     * search, pin and downloads only while there are at most three tabs, then More. Example: with
     * Home and one view module, Home, view and search make 3, so pin makes 4, downloads is skipped
     * and More gives 5; without Home, view, search, pin and downloads make 4, and More gives 5.
     */
    private void getPagerList() {
        fragments = new ArrayList<>(0);
        boolean docSetup = false;
        List<DocModulePerm> docModuleList = DocumentRepositoryManager.getInstance().getModuleList();

        // A true result puts a Home tab at position 0; other code finds that tab by its HOME text,
        // not by this check.
        boolean isHomeTabExist = new UrlUtils(this).isUrlExist(5888);

        if (isHomeTabExist) {
            PagerFragment homeFragment = new PagerFragment();
            homeFragment.setIcon(R.drawable.ic_susanblackblue_1);
            homeFragment.setTitle(getString(R.string.HOME));
            fragments.add(0, homeFragment);
        }

        for (DocModulePerm module : docModuleList) {
            if ("DOCSCATSETUP".equalsIgnoreCase(module.getMenuId())
                    || "CATEGORY_SETUP".equalsIgnoreCase(module.getFunctionId())) {
                docSetup = true;
            }

            // A module counts as view-documents when either its menu id or its function id
            // matches, ignoring case; each match adds a tab, and the last match's label is kept in
            // viewDocFragTitle.
            if ("VIEWDOCS".equalsIgnoreCase(module.getMenuId())
                    || "VIEW_DOC".equalsIgnoreCase(module.getFunctionId())) {
                String displayLabel = module.getDisplayLabel();
                viewDocFragTitle = TextUtils.isEmpty(displayLabel) ? getString(R.string.DOCUMENT) : displayLabel;
                ViewDocHolderFragment viewDocHolderFragment = ViewDocHolderFragment.Companion.getInstance(viewDocFragTitle, R.drawable.ic_browser);

                fragments.add(viewDocHolderFragment);
            }
        }

        // Runs only when neither a Home tab nor a view-documents module was added, so a default
        // document tab still comes before search.
        if (fragments.isEmpty()) {
            ViewDocHolderFragment viewDocHolderFragment = ViewDocHolderFragment.Companion.getInstance(getString(R.string.DOCUMENT), R.drawable.ic_browser);
            fragments.add(viewDocHolderFragment);
        }

        DocSearchHolderFragment searchFragment = DocSearchHolderFragment.newInstance(getString(R.string.SEARCH), R.drawable.dr_tab_selector_search);
        fragments.add(searchFragment);

        if (fragments.size() <= 3) {
            PinnedDocFragment pinFragment = PinnedDocFragment.Companion.getInstance(getString(R.string.DOC_PIN), R.drawable.selector_pin, false);
            fragments.add(pinFragment);
        }

        if (fragments.size() <= 3) {
            DocDownloadFragment downloadFragment = DocDownloadFragment.Companion.getInstance(getString(R.string.DOWNLOADS), R.drawable.ic_cloud_download, false);
            fragments.add(downloadFragment);
        }

        MoreFragment moreFragment = MoreFragment.Companion.newInstance(DRContext.getInstance(), getString(R.string.MORE), R.drawable.tab_more);

        if (moreFragment != null) {
            // to set module Launcher of MoreFragment
            MoreFragment.Companion.setModuleLauncher(DRContext.getInstance());
        }
        fragments.add(moreFragment);

        if (fragments.size() > 1) {
            bottomTabLayout.setVisibility(View.VISIBLE);
        } else {
            bottomTabLayout.setVisibility(View.GONE);
        }

        // A limit equal to the tab count keeps every page's fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        documentPagerAdapter = new DocumentPagerAdapter(fragments, getSupportFragmentManager());

        viewPager.setAdapter(documentPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // setupWithViewPager creates the tabs from the adapter, so the custom tab views have to be
        // set after it, in the loop below.
        bottomTabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < bottomTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = bottomTabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(documentPagerAdapter.getTabView(this, i));
        }

        // tab 0 is expected to exist here, as its text is read without a null check.
        TabLayout.Tab tab = bottomTabLayout.getTabAt(0);

        // Starts on tab 1 when tab 0 is Home, because selecting Home in onTabSelected launches
        // another app; otherwise tab 0 is selected.
        onTabSelected(getString(R.string.HOME).equalsIgnoreCase(tab.getText().toString()) ? bottomTabLayout.getTabAt(1) : tab);
    }

    /**
     * Swaps the plain title for the rounded profile icon and the dropDownTitle view, fills the
     * placeholder with initials on a colour derived from the user name, and asks SetProfileImage
     * to load the profile image into it.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);

        toolbar.setContentInsetsAbsolute(0, 0);

        View roundedIconLayout = toolbar.findViewById(R.id.rounded_icon_layout);
        View toolBarTitle = toolbar.findViewById(R.id.title);
        RSPTextView rightImageIconHolder = toolbar.findViewById(R.id.dropDownTitle);

        rightImageIconHolder.setVisibility(View.VISIBLE);
        toolBarTitle.setVisibility(View.GONE);
        roundedIconLayout.setVisibility(View.VISIBLE);
        profileImagePlaceHolder = toolbar.findViewById(R.id.profileImagePlaceHolder);
        profileImagePlaceHolder.setText(AndroidUtils.setupInitials(RSPSession.getInstance().getUserName()));

        ViewCompat.setBackgroundTintList(profileImagePlaceHolder, ColorStateList.valueOf(AndroidUtils.generateColor(RSPSession.getInstance().getUserName())));
        SetProfileImage.setProfileImageWithGlide(this, profileImagePlaceHolder, true, false);

        setSupportActionBar(toolbar, true);
    }

    /**
     * Needs setContentView first; bottomTabLayout and viewPager must be found before getPagerList
     * uses them, and this activity is added as a tab listener only after the initial selection
     * made there.
     */
    private void initView() {
        bottomTabLayout = findViewById(R.id.bottomTabLayout);
        bottomTabLayout.setTabTextColors(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR), RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR));
        viewPager = findViewById(R.id.viewPager);

        getPagerList();

        bottomTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    @Nullable
    public void onBackPressed() {
        // Calls displayLogoutDialog without running the default back handling, so back alone does
        // not close this screen.
        displayLogoutDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_repo);
        // Gives ImageDisplayActivity, opened from the profile button, a network helper bound to
        // this activity.
        ImageDisplayActivity.Companion.setNetworkHelper(new DRNetworkHelper(this));
        // Both receivers are registered on the local broadcast manager and unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(profileImageChangeReceiver,
                new IntentFilter("PROFILE_IMAGE_UPDATED_EVENT"));
        LocalBroadcastManager.getInstance(this).registerReceiver(resetTabPositionReceiver,
                new IntentFilter("reset-tab-positions"));
        initToolbar();
        // Must follow initToolbar; before it profileImagePlaceHolder is null and the click
        // listener would be skipped without any error.
        setProfileButtonOptions(this, false);
        initView();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileImageChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetTabPositionReceiver);
        super.onDestroy();
        // Shared repository data, highlight state and the D117 GlobalData entry are cleared only
        // once the receivers are gone and the activity is destroyed.
        DocumentRepositoryManager.getInstance().deleteData(this);
        HighlightDescriptor.INSTANCE.clear();
        GlobalData.getInstance().remove("D117");
    }

    /**
     * Re-selects a tab when a new intent arrives: the view-documents tab if page 0 is a
     * CategorySetupFragment or tab 0 is Home, otherwise tab 0. viewDocPos starts at 1 and becomes
     * the index of the last page whose title matches viewDocFragTitle, ignoring case; any failure
     * is logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            PagerFragment fragment = (PagerFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
            int viewDocPos = 1;
            List<PagerFragment> fragments = ((DocumentPagerAdapter) viewPager.getAdapter()).getFragments();
            for (PagerFragment pagerFragment : fragments) {
                if (!TextUtils.isEmpty(viewDocFragTitle) && pagerFragment.getTitle().equalsIgnoreCase(viewDocFragTitle))
                    viewDocPos = fragments.indexOf(pagerFragment);
            }
            TabLayout.Tab tab;
            if (fragment instanceof CategorySetupFragment) {
                tab = bottomTabLayout.getTabAt(viewDocPos);
            } else {
                tab = bottomTabLayout.getTabAt(0);
                //noinspection ConstantConditions
                if (getString(R.string.HOME).equalsIgnoreCase(tab.getText().toString()))
                    tab = bottomTabLayout.getTabAt(viewDocPos);
            }
            onTabSelected(tab);
        } catch (Exception ex) {
            RflxLoggerUtil.INSTANCE.logException(TAG, ex);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A repeat tap only reapplies the tint colours; the Home launch, highlight key and title
        // are not redone.
        if (tab != null)
            processTabSelection(tab);
    }

    /**
     * Also called directly from getPagerList and onNewIntent, where select() moves the bar to the
     * tab before the page work runs.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.invalidateOptionsMenu();
        if (tab != null) {
            try {
                tab.select();
                int position = tab.getPosition();
                // Home tab: launches the app for 5888 if it exists, then after 600 ms re-selects
                // lastSelectedTabPos. Example: moving from tab 2 to Home stores 2 in
                // onTabUnselected, which the tab layout calls first, and tab 2 is selected again
                // 600 ms later.
                if (tab.getPosition() == 0 && getString(R.string.HOME).equalsIgnoreCase(tab.getText().toString())) {
                    Intent homeIntent = new RflxLaunchers(this).buildLaunchIntent(5888, false);

                    new RflxLaunchers(this).launchAppIfExist(homeIntent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bottomTabLayout != null)
                                bottomTabLayout.getTabAt(lastSelectedTabPos).select();
                        }
                    }, 600);
                }

                PagerFragment fragment = (PagerFragment) viewPager.getAdapter().instantiateItem(viewPager, position);

                // Highlight key 3 for view-documents and search pages, 0 for every other page.
                if (fragment instanceof ViewDocHolderFragment || fragment instanceof DocSearchHolderFragment) {
                    HighlightDescriptor.INSTANCE.setAppliedKey(3);
                } else
                    HighlightDescriptor.INSTANCE.setAppliedKey(0);

                try {
                    // The title is read from the list built in getPagerList at the tab's position;
                    // a failure is only logged so tinting still runs.
                    setTitle(fragments.get(position).getTitle());
                } catch (Exception ignore) {
                    RflxLoggerUtil.INSTANCE.logException(TAG, ignore);
                }

                processTabSelection(tab);

            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        //noinspection ConstantConditions
        if (tab != null) {
            try {
                // Position 0 is never stored, so the Home return goes to the last other tab.
                if (tab.getPosition() != 0)
                    lastSelectedTabPos = tab.getPosition();

                // Resets the left tab's custom icon and text to the header colour; a tab without a
                // custom view is left unchanged.
                View view = tab.getCustomView();

                if (view != null) {
                    View tabIcon = view.findViewById(R.id.tabIcon);
                    if (tabIcon instanceof ImageView) {
                        ((ImageView) tabIcon).setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR), PorterDuff.Mode.SRC_IN);
                    }
                    View tabText = view.findViewById(R.id.tabText);
                    if (tabText instanceof TextView) {
                        ((TextView) tabText).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.HEADER_TEXT_COLOR));
                    }
                }
            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);

            }
        }
    }

    /**
     * Paints the tab's custom icon and text with the tint colour, the counterpart of the header
     * colour used in onTabUnselected; failures are logged.
     */
    private void processTabSelection(TabLayout.Tab tab) {
        if (tab != null) {
            try {
                View view = tab.getCustomView();

                if (view != null) {
                    View tabIcon = view.findViewById(R.id.tabIcon);
                    if (tabIcon instanceof ImageView) {

                        ((ImageView) tabIcon).setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC_IN);
                    }
                    View tabText = view.findViewById(R.id.tabText);
                    if (tabText instanceof TextView) {
                        ((TextView) tabText).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR));
                    }
                }
            } catch (Exception ex) {
                RflxLoggerUtil.INSTANCE.logException(TAG, ex);

            }
        }
    }

    /**
     * Does nothing until initToolbar has found the placeholder. forceFetch true only reloads the
     * image, while false only attaches the listener that opens ImageDisplayActivity.
     */
    private void setProfileButtonOptions(Context context, boolean forceFetch) {
        if (profileImagePlaceHolder != null) {
            if (forceFetch) {
                SetProfileImage.setProfileImageWithGlide(context, profileImagePlaceHolder, true, false);
            } else profileImagePlaceHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DocumentRepoActivity.this, ImageDisplayActivity.class));
                }
            });
        }
    }
}
