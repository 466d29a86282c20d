/*
 * Callback contract for single and double clicks on a document in a hierarchy, each passing the
 * document and a position.
 */
package com.valmeza.android.docrepo.models;

import com.valmeza.android.docrepo.models.documents.BaseDocument;

public interface OnHierarchyItemClickListener {

    public void onItemClicked(BaseDocument model, int updatedPosition);
    public void onItemDoubleClicked(BaseDocument model, int updatedPosition);



}
