/*
 * Lets Room store a string-to-string HashMap as a JSON object in a text column.
 */
package com.valmeza.android.docrepo.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HashMapConverter {

    @TypeConverter
    public static String fromHasMap(HashMap<String, String> value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

    @TypeConverter
    public static HashMap<String, String> fromString(String value) {
        // The anonymous TypeToken subclass keeps the key and value types that erasure would lose;
        // malformed JSON is not caught here.
        Type mapType = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(value, mapType);
    }

}
