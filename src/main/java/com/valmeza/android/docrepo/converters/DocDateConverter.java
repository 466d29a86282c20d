/*
 * Lets Room store Date values as text in MM/dd/yyyy HH:mm:ss form, using the default time zone and
 * locale.
 */
package com.valmeza.android.docrepo.converters;

import androidx.room.TypeConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DocDateConverter {

    @TypeConverter
    public static Date toDate(String timestamp) {
        // A fresh formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = null;

        try {
            // Null text skips parsing and yields a null Date.
            if (timestamp != null) {
                date = format.parse(timestamp);
            }

        } catch (Exception e) {
            // unparseable values are stored as null
        }

        return date;
    }

    @TypeConverter
    public static String toLong(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        return date == null ? null : format.format(date);
    }
}
