/*
 * Holds one Gson-mapped attribute whose equality and hash use only id, so entries sharing an id,
 * two null ids included, collapse into one in sets and maps.
 */
package com.valmeza.android.docrepo.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Attributes : Serializable {


    /**
     * Compares two attributes by their id
     * @param obj obj of Attribute
     * @return Boolean
     */
    override fun equals(obj: Any?): Boolean {
        return obj is Attributes && id == obj.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * True only for "Y" in either case; null, "" or "yes" give false.
     */
    val isEnable: Boolean
        get() = "Y".equals(`val`, ignoreCase = true)

    @SerializedName("val")
    var `val`: String? = ""

    @SerializedName("id")
    var id: String? = ""

    @SerializedName("resourceKey")
    var resourceKey: String? = ""

    @SerializedName("name")
    var name: String? = ""
}
