/*
 * Reads the file-unit setup stored as a JSON object string in the shared GlobalData store and
 * turns it into a map of FileSetupData through the app's configured Gson parser. A missing store
 * or an empty stored value yields an empty map instead of an error.
 */
package com.valmeza.android.docrepo.storage

import android.content.Context
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.valmeza.android.docrepo.models.configdata.FileSetupData
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.utils.storage.GlobalData
import org.json.JSONObject

/**
 * Manages and keeps all the document releated global data.
 */
class DocGlobalData {

    companion object {
        /**
         * Data definitions
         */
        const val DOC_FILE_UNITS = "D12119"

        /**
         * @param context
         * @return The file unit hash map.
         */
        fun getFileUnitHashMap(context: Context): HashMap<String, FileSetupData> {
            // TextUtils.isEmpty treats null as empty, so a null GlobalData instance and an unset
            // key both take the hashMapOf() branch.
            return if (!TextUtils.isEmpty(GlobalData.getInstance()?.getString(DOC_FILE_UNITS))) {
                // Parsing with JSONObject first makes a stored value that is not a JSON object
                // throw JSONException here before Gson runs; the object is then re-serialised for
                // Gson.
                JSONObject(GlobalData.getInstance()?.getString(DOC_FILE_UNITS)).let { metaJsonObject ->
                    DRGsonFactory(context).getGSONParser().create().fromJson<HashMap<String, FileSetupData>>(
                        metaJsonObject.toString(),
                        object : TypeToken<HashMap<String, FileSetupData>>() {}.type
                    )
                }
            } else hashMapOf()
        }
    }
}
