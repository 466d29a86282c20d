/*
 * Holds one entity entry with its value, resource key and display text, which Gson fills from the
 * fields' serialized names.
 */
package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class EntityData implements Serializable {
    @SerializedName("entityVal")
    private String entityVal;
    @SerializedName("resourceKey")
    private String resourceKey;
    @SerializedName("text")
    private String text;

    public String getEntityVal() {
        return entityVal;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    /**
     * Returns the text with HTML decoded. If decoding throws, the raw stored text is returned
     * instead, so a caller always gets some text back even when decoding fails.
     */
    public String getText() {
        try{
            return StringUtils.INSTANCE.htmlDecoded(text);
        } catch(Exception e) {
            //ignored
        }
        return text;
    }

    public void setEntityVal(String entityVal) {
        this.entityVal = entityVal;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setText(String text) {
        this.text = text;
    }
}
