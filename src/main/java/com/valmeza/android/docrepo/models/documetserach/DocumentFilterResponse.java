/*
 * Gson-mapped server reply whose "response" JSON array becomes a list of DocumentModel, carried
 * alongside the fields of the RSPServerResponse base.
 */
package com.valmeza.android.docrepo.models.documetserach;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.documents.DocumentModel;
import com.valmeza.android.utils.base.RSPServerResponse;

import java.util.ArrayList;

public class DocumentFilterResponse extends RSPServerResponse {
    /**
     * Gson fills this from the "response" key; when the key is absent it stays null, and the
     * getter returns it unchanged.
     */
    @SerializedName("response")
    private ArrayList<DocumentModel> modelArrayList ;

    public ArrayList<DocumentModel> getModelArrayList() {
        return modelArrayList;
    }

    public void setModelArrayList(ArrayList<DocumentModel> modelArrayList) {
        this.modelArrayList = modelArrayList;
    }
}
