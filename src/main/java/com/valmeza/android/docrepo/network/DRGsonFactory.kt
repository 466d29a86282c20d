/*
 * Supplies Retrofit converter factories that decode the repository's response types. For each
 * requested type, getGson(type) builds a fresh GsonBuilder with identity field naming. If the type
 * is one of six response classes, it registers the matching deserializer, built with the stored
 * Context, and then wraps the result in a GsonConverterFactory. Nothing is cached, so every call
 * yields a new Gson. serializedObjects encodes with a builder that has no custom adapters.
 */
package com.valmeza.android.docrepo.network

import android.content.Context

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.valmeza.android.docrepo.deserializer.DocCategorySetupDeserializer
import com.valmeza.android.docrepo.deserializer.DocNotificationDeserializer
import com.valmeza.android.docrepo.deserializer.DocPermitDeserializer
import com.valmeza.android.docrepo.deserializer.DocumentCategoryDeserializer
import com.valmeza.android.docrepo.deserializer.DocumentDetailsDeserializer
import com.valmeza.android.docrepo.deserializer.DocumentModelDeserializer
import com.valmeza.android.docrepo.models.DocNotificationsResponse
import com.valmeza.android.docrepo.models.DocPermitsResponse
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetupResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse
import com.valmeza.android.docrepo.models.documentdetails.DocumentModelResponse
import com.valmeza.android.docrepo.models.documents.DocumentCategoryResponse
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import com.valmeza.android.utils.network.converter.RSPGsonConverter

import java.lang.reflect.Type

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

class DRGsonFactory(var context: Context) : RSPGsonConverter() {

    /**
     * Constructor
     */
    constructor(context: Context, adapterHelper: RSPNetworkAdapterHelper) : this(context) {
        // Hands the helper to the base class before any converter is requested; DRNetworkHelper
        // uses this overload, passing itself.
        setNetworkAdapterHelper(adapterHelper)
    }

    private fun getGson(context: Context, type: Type): Converter.Factory {
        val gsonParser = getGSONParser()
        gsonParser.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        // Matching uses equals on the Type, so only the exact class object matches; a subclass or
        // a parameterized type such as a List of a response falls through with no adapter
        // registered.
        when (type) {
            DocumentCategoryResponse::class.java -> {
                gsonParser.registerTypeAdapter(
                    DocumentCategoryResponse::class.java,
                    DocumentCategoryDeserializer(context)
                )
            }
            DocumentModelResponse::class.java -> {
                gsonParser.registerTypeAdapter(
                    DocumentModelResponse::class.java,
                    DocumentModelDeserializer(context)
                )
            }
            DocCategorySetupResponse::class.java -> {
                gsonParser.registerTypeAdapter(
                    DocCategorySetupResponse::class.java,
                    DocCategorySetupDeserializer(context)
                )
            }
            DocumentDetailsResponse::class.java -> {
                gsonParser.registerTypeAdapter(
                    DocumentDetailsResponse::class.java,
                    DocumentDetailsDeserializer(context)
                )
            }
            DocPermitsResponse::class.java -> {
                gsonParser.registerTypeAdapter(DocPermitsResponse::class.java, DocPermitDeserializer(context))
            }
            DocNotificationsResponse::class.java -> {
                gsonParser.registerTypeAdapter(
                    DocNotificationsResponse::class.java,
                    DocNotificationDeserializer(context)
                )
            }
        }
        // For DocumentSearchResponse, for example, no branch matches, so Gson decodes by
        // reflection using field names or SerializedName values.
        return GsonConverterFactory.create(gsonParser.create())
    }

    /**
     * Creates a Gson builder with identity field naming
     */
    fun getGSONParser(): GsonBuilder {
        val gsonBuilder = GsonBuilder()
        // IDENTITY keeps JSON keys equal to the Kotlin field names, so only SerializedName
        // annotations rename anything.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        return gsonBuilder
    }

    val gsonParser: GsonBuilder get() = getGSONParser()
    /**
     * Returning the respective GsonConvertor
     */
    override fun getGson(type: Type): Converter.Factory {
        // Entry point the base class exposes; it forwards to the private overload with the stored
        // context.
        return getGson(context, type)
    }

    /**
     * Serialized object
     */
    fun serializedObjects(src: Any): String {
        // Uses a bare builder, so none of the custom deserializers take part in this output.
        return getGSONParser().create().toJson(src)
    }
}
