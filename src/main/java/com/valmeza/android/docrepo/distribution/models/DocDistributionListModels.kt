/*
 * Gson-mapped distribution list whose identity is listId alone. equals, hashCode and toString use
 * only that field, so lists sharing an id are treated as one in sets and maps, whatever their
 * names or flags.
 */
package com.valmeza.android.docrepo.distribution.models

import com.google.gson.annotations.SerializedName

class DocDistributionListModels {
    @SerializedName("listName")
    val listName: String? = null

    @SerializedName("listId")
    val listId: String = ""

    @SerializedName("activeFlag")
    val activeFlag: String? = null

    @SerializedName("creatorUnit")
    val creatorUnit: String? = null

    @SerializedName("createdBy")
    val createdBy: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DocDistributionListModels
        return listId == other.listId
    }

    override fun hashCode(): Int {
        return listId.hashCode()
    }

    override fun toString(): String {
        return listId
    }
}
