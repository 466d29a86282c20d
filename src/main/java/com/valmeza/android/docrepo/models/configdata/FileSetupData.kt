package com.valmeza.android.docrepo.models.configdata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Equality and hash use only val, not key, so entries with different keys but the same val
 * collapse into one in sets and maps.
 */
class FileSetupData : Serializable {

    /**
     * Compares two file setup entries by their value
     * @param obj obj of FilesSetup
     * @return Boolean
     */
    override fun equals(obj: Any?): Boolean {
        return obj is FileSetupData && `val` == obj.`val`
    }

    override fun hashCode(): Int {
        // A null val hashes to 0; changing val while the entry sits in a hash set leaves it under
        // its old hash.
        return `val`.hashCode()
    }

    /**
     * Reads the same val field used for equality, so all entries that compare equal share one
     * enabled state.
     */
    val isEnable: Boolean
        get() = "Y".equals(`val`, ignoreCase = true)

    @SerializedName("val")
    var `val`: String? = ""

    @SerializedName("resourceKey")
    var resourceKey: String? = ""

    @SerializedName("text")
    var text: String? = ""

    @SerializedName("key")
    var key: String? = ""
}
