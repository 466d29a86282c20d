/*
 * Lets a user pick files from device storage and hands their paths back to the caller. A caller
 * gets its launch intent from getFileBrowserIntent, which stores an extension list, a byte size
 * limit and a compression flag as extras. Once storage permission is held, initializeData copies
 * those extras into the shared FileProvidersHelper instance and then builds the toolbar and the
 * tabbed pager. getFileList reads the picked paths out of the result intent.
 */
package com.valmeza.android.utils.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.RflxAppCompactActivity;
import com.valmeza.android.utils.fileexplorer.adapters.FileViewPagerAdapter;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;

public class DocumentBrowserActivity extends RflxAppCompactActivity {
    public static final int REQUEST_FILE = 717;
    ViewPager viewPager;
    TabLayout tabLayout;
    private RSPTextView title;

    /**
     * On API level 29 and above the intent targets CheckStoragePermissionActivity instead of this
     * activity; the extras are the same either way.
     */
    public static Intent getFileBrowserIntent(Context context, ArrayList<String> allowedFileExtensions, long fileSizeLimitInBytes) {
        Intent browserIntent;
        if (Build.VERSION.SDK_INT >= 29)
            browserIntent = new Intent(context, CheckStoragePermissionActivity.class);
        else browserIntent = new Intent(context, DocumentBrowserActivity.class);
        browserIntent.putStringArrayListExtra("allowExtensionList", allowedFileExtensions);
        browserIntent.putExtra("allowedFileSize", fileSizeLimitInBytes);
        // Compression is always switched on from this path; a launch without this extra reads
        // false in initializeData.
        browserIntent.putExtra("allowFileCompress", true);
        return browserIntent;
    }

    public static ArrayList<String> getFileList(Intent data) {
        ArrayList<String> fileList = new ArrayList<>(0);
        // Returns an empty list when there is no result intent, no extras or no paths extra, so
        // callers need no null check.
        if (data != null && data.getExtras() != null && data.hasExtra(FileBrowserConstants.EXTRA_RETURN_TYPE)) {
            fileList.addAll(data.getStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE));
        }
        return fileList;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.DOC_BROWSER));
        setSupportActionBar(toolbar);
        // On tablets the navigation icon is the delete drawable and on phones a back arrow; either
        // one is tinted with the style's tint color.
        Drawable navigation = ContextCompat.getDrawable(this, AndroidUtils.isTab(this) ? R.drawable.ic_action_delete : R.drawable.back_arrow);
        if (navigation != null) {
            navigation.setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TINT_COLOR), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(navigation);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(new FileViewPagerAdapter(this, getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initializeData() {
        Intent data = getIntent();
        // The size limit falls back to -1 when the extra is absent; the helper has to be created
        // here because getInstance is called on it right after.
        FileProvidersHelper.createInstance(data.getStringArrayListExtra("allowExtensionList"),
                data.getLongExtra("allowedFileSize", -1));
        FileProvidersHelper.getInstance().setAllowedFileCompression(data.getBooleanExtra("allowFileCompress", false));
        initToolbar();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity, and no result is set here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        // Below Android M no runtime check is made; when requestPermission returns false only the
        // toast is shown, and initializeData is then reached only through
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !AndroidUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
        else
            initializeData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Storage permission request
            case 52:
                // A denial, or an empty result as given when the request is cancelled, closes the
                // activity after the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    initializeData();
                else {
                    Toast.makeText(this, getString(R.string.STORAGE_ERROR), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }
}
