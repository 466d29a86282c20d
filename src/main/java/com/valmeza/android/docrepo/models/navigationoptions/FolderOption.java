/*
 * One folder choice from the server's folder option map, carrying its category id, name and parent
 * document id; equality and hashing use id only, so entries with the same folder id count as
 * duplicates.
 */
package com.valmeza.android.docrepo.models.navigationoptions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FolderOption implements Serializable {
    @SerializedName("catId")
    private int catId;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("pDocId")
    private int pDocId;

    /**
     * Options with the same id are equal even when catId, name or pDocId differ.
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

    @Override
    public int hashCode() {
        // Hashing id alone matches equals.
        return id;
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
