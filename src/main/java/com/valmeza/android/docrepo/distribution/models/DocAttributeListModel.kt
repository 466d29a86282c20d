/*
 * Gson-mapped attribute with its possible values and the values chosen for it.
 */
package com.valmeza.android.docrepo.distribution.models

import com.google.gson.annotations.SerializedName

class DocAttributeListModel {
    @SerializedName("attrName")
    val attrName: String? = null

    @SerializedName("attrId")
    val attrId: String = ""

    @SerializedName("attrValues")
    val attrValues: List<String>? = null

    @SerializedName("selectedAttrValues")
    var selectedAttrValues: ArrayList<String> = ArrayList(0)



    /**
     * Identity is attrId alone: equals, hashCode and toString all use it. Two objects with the
     * same attrId but different selectedAttrValues compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DocAttributeListModel
        return attrId == other.attrId
    }

    override fun hashCode(): Int {
        return attrId.hashCode()
    }

    override fun toString(): String {
        return attrId
    }
}
