/*
 * Subclassing Gson's TypeToken keeps the full ArrayList<DocSortCriteriaModel> type available at
 * runtime.
 */
package com.valmeza.android.docrepo.fragments

import com.google.gson.reflect.TypeToken
import com.valmeza.android.docrepo.models.DocSortCriteriaModel

class CriteriaListTypeToken : TypeToken<ArrayList<DocSortCriteriaModel>>()
