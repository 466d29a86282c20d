/*
 * A store node of an org hierarchy, read from JSON by Gson and stored by Room in docstoremodel,
 * keyed by unitSkey. Only childrenIds is persisted for the tree. children and selectedChildrenIds
 * are @Ignore, so they live in memory only and are empty or null after loading. getAllStoreObject
 * builds a separate entry with unitSkey -1 and storeId "-1" that stands for all stores.
 */
package com.valmeza.android.docrepo.distribution.models

import android.content.Context

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.converters.IntegerListConverter
import com.valmeza.android.docrepo.distribution.typeconverters.DocStoreDataConverter
import com.valmeza.android.utils.extensions.htmlDecoded

@Entity(tableName = "docstoremodel", primaryKeys = ["unitSkey"])
@TypeConverters(
    DocStoreDataConverter::class, IntegerListConverter::class
)
class DocStoreModel : Cloneable {
    @SerializedName("data")
    var data: DocStoreData? = null

    /**
     * The alternate keys let Gson fill storeName and storeId from JSON that uses "text" and "id".
     * Every read decodes HTML entities, while the setter keeps the value as given.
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

    @SerializedName("lvlSeqNo")
    var lvlSeqNo: Int = 0

    @SerializedName("category")
    var category: String = ""

    @SerializedName("parentId")
    var parentId: String? = null

    @SerializedName("hierarchyLevel")
    var hierarchyLevel: Int = 0

    @SerializedName("exelLvl")
    var exelLvl: Int = 0

    @SerializedName("childrenIds")
    var childrenIds: ArrayList<Int>? = null

    @SerializedName("children")
    @Ignore
    var children: ArrayList<DocStoreModel>? = null

    @SerializedName("storeOrgLevel")
    var storeOrgLevel: Int = 0

    @SerializedName("isExpanded")
    var isExpanded: Boolean = false

    @SerializedName("isSelected")
    var isSelected: Boolean = false

    @SerializedName("selectedChildrenIds")
    @Ignore
    var selectedChildrenIds: HashSet<Int> = HashSet(0)

    /**
     * Object.clone makes a shallow copy, so data, childrenIds, children and selectedChildrenIds
     * are shared between the copy and the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Returns a new object and reads no state from this instance.
     */
    fun getAllStoreObject(context: Context): DocStoreModel {
        val model = DocStoreModel()
        model.unitSkey = -1
        model.storeId = "-1"
        model.storeName = context.getString(R.string.ALL_STORES)
        return model
    }

    /**
     * Equal objects need both unitSkey and storeId to match. Because equal objects always share
     * unitSkey, hashCode can use unitSkey alone and still agree with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DocStoreModel

        if (unitSkey != other.unitSkey) return false
        if (storeId != other.storeId) return false
        return true
    }

    override fun hashCode(): Int {
        return unitSkey
    }
}
