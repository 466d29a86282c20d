/*
 * Event telling listeners to refresh the document list, optionally naming one document to show.
 * CategoryListFragment posts it after persisting a navigation change, with value true and no id,
 * or value false and an id.
 */
package com.valmeza.android.docrepo.events;

public final class DocumentListUpdate {
    private boolean value;
    private int displayDocId;

    public DocumentListUpdate(boolean value) {
        this.value = value;
        // -1 marks "no particular document"; only the setter replaces it.
        this.displayDocId = -1;
    }

    public final boolean getValue() {
        return this.value;
    }

    public final void setValue(boolean newData) {
        this.value = newData;
    }

    public final int getDisplayDocId() {
        return this.displayDocId;
    }

    public final void setDisplayDocId(int newData) {
        this.displayDocId = newData;
    }
}
