/*
 * Carries a document hierarchy list, a navigator model and the id of the document to display, all
 * of them mutable.
 */
package com.valmeza.android.docrepo.events

import com.valmeza.android.docrepo.models.documents.BaseDocument
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel

import java.util.ArrayList

class DocSearchListEvent(
    var hierarchyDocList: ArrayList<BaseDocument>,
    var navigationModel: DocumentNavigatorModel,
    var displayDocId: Int
)
