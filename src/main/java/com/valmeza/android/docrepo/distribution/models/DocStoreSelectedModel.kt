/*
 * A store the user has selected, stored by Room in selecteddocstoremodel and Serializable. It
 * carries the flat store fields without the tree lists or the expanded and selected flags. The
 * listener field is @Ignore, so it is never persisted and must be attached again after loading.
 */
package com.valmeza.android.docrepo.distribution.models

import android.content.Context

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.distribution.typeconverters.DocStoreDataConverter
import com.valmeza.android.utils.extensions.htmlDecoded

import java.io.Serializable

/**
 * Room keys rows by storeId alone, but equals also requires unitSkey to match.
 */
@Entity(tableName = "selecteddocstoremodel", primaryKeys = ["storeId"])
@TypeConverters(
    DocStoreDataConverter::class,
)
class DocStoreSelectedModel : Serializable {
    /**
     * Gson accepts "text" or "id" as alternate keys. Each read of storeName returns it
     * HTML-decoded.
     */
    @SerializedName(value = "storeName", alternate = ["text"])
    var storeName: String = ""
        get() = field.htmlDecoded()

    @SerializedName(value = "storeId", alternate = ["id"])
    var storeId: String = ""

    @SerializedName("tsLt")
    var tsLt: String? = null

    @SerializedName("tzst")
    var tzst: String? = null

    @SerializedName("unitSkey")
    var unitSkey: Int = 0

    @SerializedName("category")
    var category: String = ""

    @SerializedName("parentId")
    var parentId: String? = null

    @SerializedName("hierarchyLevel")
    var hierarchyLevel: Int = 0

    @SerializedName("exelLvl")
    var exelLvl: Int = 0

    @SerializedName("storeOrgLevel")
    var storeOrgLevel: Int = 0


    @Ignore
    var listener: SectionListener? = null

    /**
     * Builds a new entry with unitSkey -1 and storeId "-1" for all stores, independent of this
     * instance.
     */
    fun getAllStoreObject(context: Context): DocStoreSelectedModel {
        val model = DocStoreSelectedModel()
        model.unitSkey = -1
        model.storeId = "-1"
        model.storeName = context.getString(R.string.ALL_STORES)
        return model
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocStoreSelectedModel

        if (unitSkey != other.unitSkey) return false
        if (storeId != other.storeId) return false
        return true
    }

    /**
     * Uses unitSkey alone, which agrees with equals, since equal objects share unitSkey.
     */
    override fun hashCode(): Int {
        return unitSkey
    }

    /**
     * Returns the raw storeId, so "-1" for the all-stores entry.
     */
    override fun toString(): String {
        return storeId
    }
}
