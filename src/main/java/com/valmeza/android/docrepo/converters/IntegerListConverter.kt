/*
 * Lets Room store a list of integers in one text column by writing it as a JSON array and reading
 * that text back into a list.
 */
package com.valmeza.android.docrepo.converters

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class IntegerListConverter {

    @TypeConverter
    fun fromArrayList(list: ArrayList<Int>): String {
        val gson = Gson()
        return gson.toJson(list)
    }


    @TypeConverter
    fun fromInt(value: String): ArrayList<Int> {
        val listType = object : TypeToken<ArrayList<Int>>() {}.type
        return Gson().fromJson(value, listType)
    }
}
