/*
 * Describes one row of an upload form list by a view-type code (111 to 122) plus a reset flag, and
 * defines the single-letter input kind codes. Instances are Serializable, and equality rests on
 * the view type alone.
 */
package com.valmeza.android.docrepo.viewmodel;

import java.io.Serializable;

public class UploadDocumentViewModel implements Serializable {

    public static final int TITLE_VIEW=111;
    public static final int PERMISSION_VIEW = 112;
    public static final int TYPE_VIEW = 113;
    public static final int ICON_VIEW = 114;
    public static final int LANGUAGE_VIEW = 115;
    public static final int NAME_VIEW = 116;
    public static final int DESCRIPTION_VIEW = 117;
    public static final int FILE_ATTACHMENT_VIEW = 118;
    public static final int SEPARATOR_VIEW = 119;
    public static final int CATEGORY_VIEW = 120;
    public static final int FOLDER_VIEW = 121;
    public static final int EXPIRY_VIEW = 122;


    public static final String FILE_INPUT_VIEW = "F";
    public static final String FOLDER_INPUT_VIEW = "D";
    public static final String ZIP_INPUT_VIEW = "Z";


    /**
     * The -1 default is always overwritten, because the only constructor assigns viewType.
     */
    private int viewType=-1;
    private boolean resetData;



    public UploadDocumentViewModel(int viewType){
        this.viewType=viewType;
    }


    public int getViewType() {
        return viewType;
    }

    public boolean isResetData() {
        return resetData;
    }

    public void setResetData(boolean resetData) {
        this.resetData = resetData;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }



    /**
     * Equal only for the exact same class and view type; the reset flag is ignored, so lookups
     * such as indexOf or contains find a row by its view type alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || UploadDocumentViewModel.class != o.getClass()) return false;

        UploadDocumentViewModel that = (UploadDocumentViewModel) o;

        return viewType == that.viewType;
    }

    /**
     * Returns the view type itself, which keeps the hash consistent with equals.
     */
    @Override
    public int hashCode() {
        return viewType;
    }
}
