package com.valmeza.android.utils.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url
import java.util.HashMap

/** Generic POST calls of [RSPNetworkAdapter]; the path is resolved against the service's base URL. */
interface MultiPartService {

    @Multipart
    @POST
    fun multiPartService(
        @Url servicePath: String?,
        @PartMap partMap: HashMap<String, RequestBody>,
        @Part parts: ArrayList<MultipartBody.Part>
    ): Call<String>

    @POST
    fun postRequestService(@Url path: String, @Body body: RequestBody): Call<String>
}
