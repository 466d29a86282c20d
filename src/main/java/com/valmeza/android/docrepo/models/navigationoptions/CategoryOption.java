/*
 * Holds one category choice from the server's option map; equality and hashing use id alone, so it
 * can be matched in collections whatever its name or level.
 */
package com.valmeza.android.docrepo.models.navigationoptions;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class CategoryOption implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("lvlIdx")
    private int lvlIdx;
    @SerializedName("name")
    private String name;
    @SerializedName("treeId")
    private int treeId;

    /**
     * Options with the same id are equal even if name, lvlIdx or treeId differ; the getClass check
     * keeps subclasses unequal to this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || CategoryOption.class != obj.getClass())
            return false;
        CategoryOption categoryOption = (CategoryOption) obj;
        return id == categoryOption.id ;
    }

    @Override
    public int hashCode() {
        // Hashing id alone keeps hashCode consistent with equals.
        return id;
    }

    public int getId() {
        return id;
    }

    public int getLvlIdx() {
        return lvlIdx;
    }

    /**
     * Decodes HTML entities on every read, while the field keeps the raw server text.
     */
    public String getName() {
        return StringUtils.INSTANCE.htmlDecoded(name);
    }

    public int getTreeId() {
        return treeId;
    }
}
