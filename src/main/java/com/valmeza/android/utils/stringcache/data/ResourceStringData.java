/*
 * Room entity behind the string bundle table: one row per resource entry name, with the name as
 * the primary key, so each name appears at most once.
 */
package com.valmeza.android.utils.stringcache.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One server string: its resource entry name and the text served for it. */
@Entity(tableName = "resourceStringData")
public class ResourceStringData {

    @PrimaryKey
    @NonNull
    private String resourceKey = "";

    /**
     * May be null; Restring skips such rows when loading.
     */
    private String resourceValue;

    /**
     * No-argument constructor that Room can use to build the rows it reads.
     */
    public ResourceStringData() {
    }

    public ResourceStringData(@NonNull String resourceKey, String resourceValue) {
        this.resourceKey = resourceKey;
        this.resourceValue = resourceValue;
    }

    @NonNull
    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(@NonNull String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getResourceValue() {
        return resourceValue;
    }

    public void setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
    }
}
