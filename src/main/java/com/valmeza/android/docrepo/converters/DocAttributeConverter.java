/*
 * Lets Room store a DocAttributes value as a JSON text column, using Gson in both directions.
 */
package com.valmeza.android.docrepo.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.docrepo.models.categorysetup.DocAttributes;

public class DocAttributeConverter {

    @TypeConverter
    public static DocAttributes decode(String value) {
        // Any parse failure yields an empty DocAttributes instead of throwing, so a bad stored
        // value cannot fail the row read.
        try {
            Gson gson = new Gson();
            return gson.fromJson(value, DocAttributes.class);
        } catch (Exception ex) {
            return new DocAttributes();
        }
    }

    @TypeConverter
    public static String encode(DocAttributes dateAttribute) {
        Gson gson = new Gson();
        return gson.toJson(dateAttribute);
    }

}
