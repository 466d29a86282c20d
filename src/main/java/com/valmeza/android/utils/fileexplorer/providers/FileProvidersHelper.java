/*
 * Holds one process-wide set of browsing rules that FileBrowserFragment reads through getInstance:
 * which file extensions are listed and how large a picked file may be. createInstance replaces any
 * earlier instance, so it has to run before the browser opens. Until then getInstance returns null
 * and the browser applies no rules. Compression is off by default and is switched on separately
 * through setAllowedFileCompression.
 */
package com.valmeza.android.utils.fileexplorer.providers;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rules of the current file browser session: allowed extensions (none = all), size limit in
 * bytes (-1 = none) and whether a too large image may be compressed to fit.
 */
public class FileProvidersHelper {

    private static FileProvidersHelper instance;

    private final ArrayList<String> allowedExtensions = new ArrayList<>();
    private final long allowedFileSize;
    private boolean allowedFileCompression;

    private FileProvidersHelper(ArrayList<String> allowedExtensions, long allowedFileSize) {
        if (allowedExtensions != null) {
            for (String ext : allowedExtensions) {
                // Stored in lower case so that isAllowedType compares case-insensitively.
                this.allowedExtensions.add(ext.toLowerCase(Locale.ROOT));
            }
        }
        this.allowedFileSize = allowedFileSize;
    }

    public static void createInstance(ArrayList<String> allowedExtensions, long allowedFileSize) {
        instance = new FileProvidersHelper(allowedExtensions, allowedFileSize);
    }

    public static FileProvidersHelper getInstance() {
        return instance;
    }

    public void setAllowedFileCompression(boolean allowed) {
        allowedFileCompression = allowed;
    }

    public boolean isAllowedFileCompression() {
        return allowedFileCompression;
    }

    public boolean isAllowedType(File file) {
        if (allowedExtensions.isEmpty()) return true;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The extension is the text after the last dot, e.g. 'Report.final.PDF' gives 'pdf'; a
        // name without a dot never matches a non-empty list.
        return dot != -1 && allowedExtensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    public boolean isAllowedSize(File file) {
        return allowedFileSize < 0 || file.length() <= allowedFileSize;
    }

    public long getAllowedFileSize() {
        return allowedFileSize;
    }
}
