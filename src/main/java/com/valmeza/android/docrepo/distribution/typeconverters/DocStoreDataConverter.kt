/*
 * Room type converter that stores DocStoreData as a JSON string using Gson. Decoding falls back to
 * an empty DocStoreData for an empty string or any parse exception. Encoding yields an empty
 * string if serialization throws.
 */
package com.valmeza.android.docrepo.distribution.typeconverters

import android.text.TextUtils

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.valmeza.android.docrepo.distribution.models.DocStoreData

class DocStoreDataConverter {
    @TypeConverter
    fun decode(model: String): DocStoreData {
        return try {
            if (TextUtils.isEmpty(model)) {
                DocStoreData()
            } else Gson().fromJson(model, DocStoreData::class.java)
        } catch (e: Exception) {
            DocStoreData()
        }

    }

    @TypeConverter
    fun encode(data: DocStoreData?): String {
        return try {
            Gson().toJson(data)
        } catch (e: Exception) {
            ""
        }

    }
}
