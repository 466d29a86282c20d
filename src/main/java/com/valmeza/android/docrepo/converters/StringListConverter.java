/*
 * Lets Room store an ArrayList of strings as a JSON array in a text column.
 */
package com.valmeza.android.docrepo.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverter {
    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // TypeToken captures ArrayList<String> for Gson despite erasure; unlike the attribute
        // converters, parse errors propagate.
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(value, listType);
    }
}
