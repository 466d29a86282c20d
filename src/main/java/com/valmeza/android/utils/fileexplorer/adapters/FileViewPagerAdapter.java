/*
 * Backs a two-page pager in which each page browses from a fixed directory: position 0 uses the
 * shared external storage root, and any other position uses its public Download folder. getItem
 * builds a new FileBrowserFragment with that path as its root. getPageTitle picks the matching
 * string resource with the same position test.
 */
package com.valmeza.android.utils.fileexplorer.adapters;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.fragments.FileBrowserFragment;

/**
 * Two browsing roots: the whole shared storage and its Download folder.
 */
public class FileViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public FileViewPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the page on screen reaches the resumed state, while neighbouring
        // pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FileBrowserFragment.newInstance(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return FileBrowserFragment.newInstance(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem and getPageTitle, which treat every position other than 0
        // as the Download page.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.FILE_BROWSER_STORAGE : R.string.FILE_BROWSER_DOWNLOADS);
    }
}
