package com.valmeza.android.docrepo.models.navigationoptions;

import com.google.gson.z.c_2;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class CategoryOption implements Serializable {
    @c_2("id")
    private int id;
    @c_2("lvlIdx")
    private int lvlIdx;
    @c_2("name")
    private String name;
    @c_2("treeId")
    private int treeId;

    /**
     * Equality uses id alone, so options with the same id but different names or levels compare
     * equal.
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

    public int getId() {
        return id;
    }

    public int getLvlIdx() {
        return lvlIdx;
    }

    public String getName() {
        // Returns the name HTML-decoded, while the stored field keeps the encoded text.
        return StringUtils.INSTANCE.htmlDecoded(name);
    }

    public int getTreeId() {
        return treeId;
    }
}
