package com.valmeza.android.docrepo.models.navigationoptions;

import com.google.gson.z.c_2;

import java.io.Serializable;

public class FolderOption implements Serializable {
    @c_2("catId")
    private int catId;
    @c_2("id")
    private int id;
    @c_2("name")
    private String name;
    @c_2("pDocId")
    private int pDocId;

    /**
     * Equality compares id only. catId, name and pDocId are ignored, so options differing only in
     * those compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || FolderOption.class != obj.getClass())
            return false;
        FolderOption folderOption = (FolderOption) obj;
        return id == folderOption.id;
    }

    public int getCatId() {
        return catId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getpDocId() {
        return pDocId;
    }
}
