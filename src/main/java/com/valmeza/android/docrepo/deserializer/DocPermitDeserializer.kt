/*
 * Turns a permits JSON element into a response object and marks every parsed permit as coming from
 * the server. deserialize turns the element back into text, and getResponse parses it with a Gson
 * from DRGsonFactory instead of the passed context. Any exception is logged and becomes a null
 * result.
 */
package com.valmeza.android.docrepo.deserializer

import android.content.Context

import com.google.gson.JsonDeserializer
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.valmeza.android.docrepo.models.DocPermitsResponse
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.utils.logging.RflxLoggerUtil

import java.lang.reflect.Type

class DocPermitDeserializer(var context: Context) :
    JsonDeserializer<DocPermitsResponse> {

    private fun getResponse(response: String): DocPermitsResponse? {
        val result = DRGsonFactory(context).gsonParser.create().fromJson(response, DocPermitsResponse::class.java)
        result?.apply {
            // An empty list is returned unchanged, and the flag is set only on items parsed in
            // this call.
            if(this.response.isNotEmpty()){
                this.response.forEach { item -> item.isFromServer = true}
            }
        }
        return result
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): DocPermitsResponse? {
        return try {
            val response = json.toString()
            getResponse(response)
        } catch (e: java.lang.Exception) {
            RflxLoggerUtil.logException("DocPermitDeserializer", e)
            null
        }
    }
}
