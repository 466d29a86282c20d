package com.valmeza.android.utils.fileexplorer.utils;

public final class FileBrowserConstants {
    // result extra of the file browser: ArrayList<String> of chosen paths
    public static final String EXTRA_RETURN_TYPE = "fileBrowserOutputList";

    private FileBrowserConstants() {
    }
}
