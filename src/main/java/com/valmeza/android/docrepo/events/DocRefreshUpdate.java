/*
 * Carries two lists of document models, one to insert and one to delete, for a document refresh.
 * CategoryListFragment hands the whole event to a CategoryBrowserWorker, which rebuilds the
 * category list from it.
 */
package com.valmeza.android.docrepo.events;

import com.valmeza.android.docrepo.models.documents.DocumentModel;

import java.util.List;

public final class DocRefreshUpdate {
    private List<? extends DocumentModel> insertModelList;
    private List<? extends DocumentModel> deleteList;

    public DocRefreshUpdate(List<? extends DocumentModel> insertModelList, List<? extends DocumentModel> deleteList) {
        this.insertModelList = insertModelList;
        this.deleteList = deleteList;
    }

    /**
     * The getters return the stored list objects themselves, cast unchecked from the wildcard
     * type, so changes made through a returned list reach this event's list.
     */
    public final List<DocumentModel> getDeleteList() {
        return (List<DocumentModel>) this.deleteList;
    }

    public final List<DocumentModel> getInsertModelList() {
        return (List<DocumentModel>) this.insertModelList;
    }

    public final void setDeleteList(List<? extends DocumentModel> newData) {
        this.deleteList = newData;
    }

    public final void setInsertModelList(List<? extends DocumentModel> newData) {
        this.insertModelList = newData;
    }
}
