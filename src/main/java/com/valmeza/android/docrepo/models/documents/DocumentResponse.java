package com.valmeza.android.docrepo.models.documents;

import com.google.gson.z.c_2;

import java.util.ArrayList;

/**
 * The getters return the held lists themselves, not copies, and any list is null when it was never
 * set.
 */
public class DocumentResponse {
    @c_2("dir")
    ArrayList<Integer> dirArrayList;

    @c_2("models")
    ArrayList<DocumentModel> models;

    @c_2("content")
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
