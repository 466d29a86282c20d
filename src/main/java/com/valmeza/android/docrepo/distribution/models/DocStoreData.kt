/*
 * Gson-mapped pair of store id and org level, with the level kept as text.
 */
package com.valmeza.android.docrepo.distribution.models

import com.google.gson.annotations.SerializedName

class DocStoreData {
    @SerializedName("storeId")
    var storeId: String? = null

    @SerializedName("storeOrgLevel")
    var storeOrgLevel: String = ""
}
