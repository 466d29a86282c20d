/*
 * Event holding a single clear flag for search listeners; the no-argument constructor leaves that
 * flag false.
 */
package com.valmeza.android.docrepo.events;

public final class DocumentSearchUpdate {
    private boolean clear;

    public DocumentSearchUpdate() {
    }

    public DocumentSearchUpdate(boolean clear) {
        this.clear = clear;
    }

    public final boolean getClear() {
        return this.clear;
    }

    public final void setClear$QDocs_1700_9_2_playstoreRelease(boolean newData) {
        this.clear = newData;
    }
}
