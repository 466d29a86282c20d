/*
 * Builds raw SQLite queries for the document, pinned and search lists and runs them through DAOs
 * from DRDBFactory. Each method starts from a fixed SELECT and WHERE, then turns the criteria list
 * into an ORDER BY clause: the first criterion opens it and later ones follow after commas, so
 * list order is sort priority. "creationDate" becomes creationDateInLong, every other name is used
 * verbatim as a column, and an order of "A" means ASC while any other value means DESC. The class
 * holds no state, and each method is marked to run off the main thread.
 */
package com.valmeza.android.docrepo.manegers

import android.util.Log

import androidx.annotation.WorkerThread
import androidx.sqlite.db.SimpleSQLiteQuery

import com.valmeza.android.docrepo.data.DRDBFactory
import com.valmeza.android.docrepo.models.DocSortCriteriaModel
import com.valmeza.android.docrepo.models.documents.DocumentModel
import com.valmeza.android.docrepo.models.documents.DocumentNavigatorModel
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchModel

import java.util.ArrayList

class SortManger {

    /**
     * Selects either the child documents of a document (pDocId equals the id) or the top-level
     * documents of a category (pDocId = -1). Example: a category navigator (isDocument false) with
     * id 7 and criteria [(name, "A"), (creationDate, "D")] gives "SELECT * FROM documentmodel
     * WHERE catId= 7 AND pDocId = -1  ORDER BY name COLLATE  NOCASE  ASC ,creationDateInLong DESC
     * ".
     */
    @WorkerThread
    fun getDocList(
        docSortCriterias: ArrayList<DocSortCriteriaModel>,
        documentNavigatorModel: DocumentNavigatorModel
    ): List<DocumentModel> {
        val builder = StringBuilder()
        builder.append("SELECT * FROM documentmodel ")

        builder.append(
            if (documentNavigatorModel.isDocument) {
                "WHERE pDocId= ${documentNavigatorModel.id}"
            } else {
                "WHERE catId= ${documentNavigatorModel.id} AND pDocId = -1 "
            }
        )
        // An empty criteria list adds no ORDER BY, so SQLite decides the row order.
        for ((index, it) in docSortCriterias.withIndex()) {
            if (index == 0) {
                builder.append(" ORDER BY ")
                // Date and size terms get no collation; only the fallback branch compares
                // case-insensitively.
                if (it.sortCriteriaClmnName.equals("creationDate")) {
                    builder.append("creationDateInLong")
                    // equals is case-sensitive, so any order other than exactly "A", including
                    // "a", sorts descending.
                    if (!it.order.equals("A")) {
                        builder.append(" DESC ")
                    } else {
                        builder.append(" ASC ")
                    }
                } else if (it.sortCriteriaClmnName.equals("bytes")) {
                    builder.append("bytes")
                    if (!it.order.equals("A")) {
                        builder.append(" DESC ")
                    } else {
                        builder.append(" ASC ")
                    }
                } else {
                    // The name goes into the SQL unchanged, so it must be an existing
                    // documentmodel column or SQLite rejects the query when the DAO runs it;
                    // NOCASE folds only ASCII letters.
                    builder.append(it.sortCriteriaClmnName)
                    // Here the test is written the other way round, yet "A" still gives ASC and
                    // anything else DESC.
                    if (it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    }

                }

            } else {
                // Later criteria repeat the same mapping after a comma and only break ties left by
                // earlier ones.
                builder.append(",")
                if (it.sortCriteriaClmnName.equals("creationDate")) {
                    builder.append("creationDateInLong")
                    if (!it.order.equals("A")) {
                        builder.append(" DESC ")
                    } else {
                        builder.append(" ASC ")
                    }
                } else if (it.sortCriteriaClmnName.equals("bytes")) {
                    builder.append("bytes")
                    if (!it.order.equals("A")) {
                        builder.append(" DESC ")
                    } else {
                        builder.append(" ASC ")
                    }
                } else {
                    builder.append(it.sortCriteriaClmnName)
                    if (it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE ASC ")
                    } else {
                        builder.append(" COLLATE  NOCASE DESC ")
                    }
                }
            }
        }
        Thread.sleep(100)
        Log.e("Query  :  ", builder.toString())
        return DRDBFactory.getInstance().getDocumentRepoDao().getDocList(
            SimpleSQLiteQuery(
                builder.toString()
            )
        )
    }

    @WorkerThread
    fun getPinnedDocList(docSortCriterias: ArrayList<DocSortCriteriaModel>): List<DocumentModel?> {
        val builder = StringBuilder()
        builder.append("SELECT * FROM documentmodel WHERE hasPin")
        // With no criteria the result is every pinned row in unspecified order.
        for ((index, it) in docSortCriterias.withIndex()) {
            if (index == 0) {
                builder.append(" ORDER BY ")
                if (it.sortCriteriaClmnName.equals("creationDate")) {
                    builder.append("creationDateInLong")
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    }
                } else if (it.sortCriteriaClmnName.equals("bytes")) {
                    builder.append("bytes")
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    }
                } else {
                    builder.append(it.sortCriteriaClmnName)
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    }
                }
            } else {
                builder.append(",")
                if (it.sortCriteriaClmnName.equals("creationDate")) {
                    builder.append("creationDateInLong")
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE ASC ")
                    }
                } else if (it.sortCriteriaClmnName.equals("bytes")) {
                    builder.append("bytes")
                    if (it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    }
                } else {
                    builder.append(it.sortCriteriaClmnName)
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE ASC ")
                    }
                }
            }
        }
        // Runs on the same document DAO as getDocList; the returned list type allows null entries.
        return DRDBFactory.getInstance().getDocumentRepoDao().getPinnedDocList(
            SimpleSQLiteQuery(
                builder.toString()
            )
        )
    }


    /**
     * Filters documentsearchmodel by sectionType and builds ORDER BY the same way as
     * getPinnedDocList. Example: sectionType 2 with [(bytes, "D")] gives "SELECT * FROM
     * documentsearchmodel WHERE sectionType =2 ORDER BY bytes COLLATE  NOCASE  DESC ".
     */
    @WorkerThread
    fun getSearchedDocList(
        sectionType: Int,
        docSortCriterias: ArrayList<DocSortCriteriaModel>
    ): List<DocumentSearchModel?> {
        val builder = StringBuilder()
        builder.append("SELECT * FROM documentsearchmodel WHERE sectionType =" + sectionType)
        for ((index, it) in docSortCriterias.withIndex()) {
            if (index != 0) {
                builder.append(",")
                if (it.sortCriteriaClmnName.equals("creationDate")) {
                    builder.append("creationDateInLong")
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE ASC ")
                    }
                } else if (it.sortCriteriaClmnName.equals("bytes")) {
                    builder.append("bytes")
                    if (it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    }
                } else {
                    builder.append(it.sortCriteriaClmnName)
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE ASC ")
                    }
                }
            } else {
                // The loop tests index != 0 first, but this branch is still reached for the first
                // criterion, so ORDER BY is written once, before any comma.
                builder.append(" ORDER BY ")
                if (it.sortCriteriaClmnName.equals("creationDate")) {
                    builder.append("creationDateInLong")
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    }
                } else if (it.sortCriteriaClmnName.equals("bytes")) {
                    builder.append("bytes")
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    }
                } else {
                    builder.append(it.sortCriteriaClmnName)
                    if (!it.order.equals("A")) {
                        builder.append(" COLLATE  NOCASE  DESC ")
                    } else {
                        builder.append(" COLLATE  NOCASE  ASC ")
                    }
                }
            }
        }
        // Search results come back through docSearchModelDao rather than the document DAO used by
        // the other two methods.
        return DRDBFactory.getInstance().docSearchModelDao.getList(
            SimpleSQLiteQuery(
                builder.toString()
            )
        )
    }
}
