/*
 * Turns a notifications JSON element into a response object and marks every parsed item as coming
 * from the server. deserialize turns the element back into text, and getResponse parses that text
 * with a Gson built from DRGsonFactory rather than with the passed deserialization context. Any
 * exception is logged and becomes a null result for the caller.
 */
package com.valmeza.android.docrepo.deserializer

import android.content.Context

import com.google.gson.JsonDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.valmeza.android.docrepo.models.DocNotificationsResponse
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.lang.reflect.Type

class DocNotificationDeserializer(var context: Context) :
    JsonDeserializer<DocNotificationsResponse> {

    private fun getResponse(response: String): DocNotificationsResponse? {
        val result = DRGsonFactory(context).gsonParser.create().fromJson(response, DocNotificationsResponse::class.java)
        result?.apply {
            if(modelList.isNotEmpty()){
                modelList.forEach { item -> item.isFromServer = true}
            }
        }
        return result
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DocNotificationsResponse? {
        return try {
            // A null element becomes the text "null", which Gson parses to a null result, so
            // nothing is marked.
            val response = json.toString()
            getResponse(response)
        } catch (e: java.lang.Exception) {
            RflxLoggerUtil.logException("DocPermitDeserializer", e)
            null
        }
    }
}
