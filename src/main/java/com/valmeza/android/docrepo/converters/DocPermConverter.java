/*
 * Lets Room store a DocViewPermission as a JSON text column, converting with Gson each way.
 */
package com.valmeza.android.docrepo.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.valmeza.android.docrepo.models.documents.DocViewPermission;

public class DocPermConverter {

    @TypeConverter
    public static DocViewPermission decode(String value) {
        // Malformed JSON returns an empty DocViewPermission rather than throwing, so reads of bad
        // rows do not fail.
        try {
            Gson gson = new Gson();
            return gson.fromJson(value, DocViewPermission.class);
        } catch (Exception ex) {
            return new DocViewPermission();
        }
    }

    @TypeConverter
    public static String encode(DocViewPermission dateAttribute) {
        Gson gson = new Gson();
        return gson.toJson(dateAttribute);
    }


}
