package com.valmeza.android.utils.network.converter

import com.valmeza.android.utils.network.RSPNetworkAdapterHelper
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converter of a module's services: String replies are handed over as the raw body text, every
 * other type goes through the Gson converter the module gives for it ([getGson]).
 */
abstract class RSPGsonConverter : Converter.Factory() {

    protected var adapterHelper: RSPNetworkAdapterHelper? = null

    fun setNetworkAdapterHelper(helper: RSPNetworkAdapterHelper) {
        adapterHelper = helper
    }

    abstract fun getGson(type: Type): Converter.Factory

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type == String::class.java) {
            return Converter<ResponseBody, String> { body -> body.string() }
        }
        return getGson(type).responseBodyConverter(type, annotations, retrofit)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        getGson(type).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
