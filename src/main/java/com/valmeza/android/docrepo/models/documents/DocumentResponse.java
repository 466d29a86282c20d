/*
 * Serves as the Gson target for a listing reply: dir and content arrive as integer lists and
 * models as full DocumentModel objects. Any key absent from the JSON leaves its list null, and
 * only models has a setter.
 */
package com.valmeza.android.docrepo.models.documents;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DocumentResponse {
    @SerializedName("dir")
    ArrayList<Integer> dirArrayList;

    @SerializedName("models")
    ArrayList<DocumentModel> models;

    @SerializedName("content")
    ArrayList<Integer> contentList;

    public ArrayList<Integer> getContentList() {
        return contentList;
    }

    public ArrayList<Integer> getDirArrayList() {
        return dirArrayList;
    }

    public ArrayList<DocumentModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<DocumentModel> models) {
        this.models = models;
    }
}
