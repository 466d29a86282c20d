/*
 * Callback that reports a row's position and its item when that row asks to be deleted.
 */
package com.valmeza.android.docrepo.adapters;

public interface OnItemDeleteListener<T> {
    void onDelete(int position, T attachmentModel);
}
