/*
 * Holds one event entry with its value, resource key and display text, which Gson fills from the
 * fields' serialized names.
 */
package com.valmeza.android.docrepo.models.configdata;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

public class EventData implements Serializable {
    @SerializedName("eventVal")
    private String eventVal;
    @SerializedName("resourceKey")
    private String resourceKey;
    @SerializedName("text")
    private String text;

    public String getEventVal() {
        return eventVal;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    /**
     * Returns the text with HTML decoded. If decoding throws, the exception is swallowed and the
     * raw stored text is returned, so a caller cannot tell whether decoding happened.
     */
    public String getText() {
        try{
            return StringUtils.INSTANCE.htmlDecoded(text);
        } catch(Exception e) {
            //ignored
        }
        return text;
    }

    public void setEventVal(String eventVal) {
        this.eventVal = eventVal;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setText(String text) {
        this.text = text;
    }
}
