/*
 * Gson model for a reply whose "response" JSON array becomes a list of DocumentIcon; the
 * annotation still binds across the blank line.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class DocumentIconResponse extends RSPServerResponse {
    @SerializedName("response")

    ArrayList<DocumentIcon> iconArrayList;

    public ArrayList<DocumentIcon> getIconArrayList() {
        return iconArrayList;
    }
}
