/*
 * Shows one directory at a time in a plain ListView, starting at the root path passed through
 * newInstance, and lets the user walk down into folders and back up, but not above that root.
 * load() rebuilds two parallel lists from current: files holds the File objects and adapter holds
 * their labels, so a tapped row position indexes both. Tapping a folder moves current and reloads.
 * Tapping a file goes to pick(), which checks the size limit of the shared FileProvidersHelper,
 * may compress the image through compress(), and hands the path back as the hosting activity's
 * result.
 */
package com.valmeza.android.utils.fileexplorer.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.fileexplorer.utils.FileBrowserConstants;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * One page of the file browser: folders and the files FileProvidersHelper allows, under a root.
 * Picking a file finishes the activity with its path under EXTRA_RETURN_TYPE.
 */
public class FileBrowserFragment extends Fragment {
    private static final String TAG = "FileBrowserFragment";
    /**
     * Argument key under which newInstance stores the root path that onCreateView reads back.
     */
    private static final String ROOT = "root";
    private static final String UP = "..";

    private File root;
    private File current;
    /**
     * Entry i is the File behind list row i, including the parent row when it is shown.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static FileBrowserFragment newInstance(String root) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle args = new Bundle();
        args.putString(ROOT, root);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getString returns null when the argument is missing, and new File(null) throws, so the
        // fragment has to be created through newInstance.
        root = new File(requireArguments().getString(ROOT));
        current = root;
        ListView listView = new ListView(requireContext());
        // Backed by its own mutable list so that clear and add in load can change it.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // files and the adapter get their entries in the same order in load, so the row
                // position is also the index here.
                File file = files.get(position);
                if (file.isDirectory()) {
                    current = file;
                    load();
                } else {
                    pick(file);
                }
            }
        });
        load();
        return listView;
    }

    private void load() {
        files.clear();
        adapter.clear();
        // The '..' row appears only below the root, so navigation cannot climb above the starting
        // directory; it maps to the parent File.
        if (!current.equals(root) && current.getParentFile() != null) {
            files.add(current.getParentFile());
            adapter.add(UP);
        }
        // listFiles returns null when current is not a readable directory, which leaves only the
        // '..' row, if any.
        File[] list = current.listFiles();
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Folders sort before files, and within each group names compare
                    // case-insensitively, e.g. 'A.pdf' before 'b.txt'.
                    if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            FileProvidersHelper helper = FileProvidersHelper.getInstance();
            for (File file : list) {
                if (file.isHidden()) continue;
                if (file.isDirectory()) {
                    files.add(file);
                    adapter.add(file.getName() + "/");
                } else if (helper == null || helper.isAllowedType(file)) {
                    files.add(file);
                    adapter.add(file.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void pick(File file) {
        FileProvidersHelper helper = FileProvidersHelper.getInstance();
        String path = file.getAbsolutePath();
        // An over-limit file is either replaced by a compressed copy or rejected with a toast;
        // when compression is off, path becomes null and the toast branch runs.
        if (helper != null && !helper.isAllowedSize(file)) {
            path = helper.isAllowedFileCompression() ? compress(file, helper.getAllowedFileSize()) : null;
            if (path == null) {
                Toast.makeText(getContext(), getString(R.string.FILE_BROWSER_SIZE_ERROR), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The activity result is a one-element list under EXTRA_RETURN_TYPE.
        ArrayList<String> result = new ArrayList<>(1);
        result.add(path);
        Intent data = new Intent();
        data.putStringArrayListExtra(FileBrowserConstants.EXTRA_RETURN_TYPE, result);
        requireActivity().setResult(Activity.RESULT_OK, data);
        requireActivity().finish();
    }

    /**
     * Re-encodes an image as JPEG in the temporary folder, lowering the quality until it fits.
     * Null when the file is no image or still too large.
     */
    @Nullable
    private String compress(File file, long limit) {
        // decodeFile returns null for anything it cannot decode as an image, which ends
        // compression at once.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) return null;
        // The output name is the source name plus '.jpg', e.g. 'scan.png' becomes 'scan.png.jpg';
        // each quality pass overwrites it.
        File out = new File(FileUtils.INSTANCE.getTemporaryDirectory(requireContext()), file.getName() + ".jpg");
        try {
            // Tries quality 85, 65, 45 and 25 in turn and stops at the first that fits.
            for (int quality = 85; quality >= 25; quality -= 20) {
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                }
                // The length is read after the stream has closed, so it counts every byte written.
                if (out.length() <= limit) return out.getAbsolutePath();
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        } finally {
            // Runs on every exit from the try, including the early return, so the bitmap's pixel
            // memory is released once the file is written.
            bitmap.recycle();
        }
        // Reached only when no quality fits or writing threw; the leftover JPEG is removed.
        out.delete();
        return null;
    }
}
