/*
 * Declares the Retrofit calls used for chunked document upload: two form-encoded POSTs that create
 * a session and post chunk data, and one PUT that sends a raw RequestBody with caller-supplied
 * headers. The interface does not enforce an order of calls, so callers sequence them themselves.
 */
package com.valmeza.android.docrepo.dataservices;

import com.valmeza.android.docrepo.models.docUploading.ChunkSessionModel;
import com.valmeza.android.docrepo.models.docUploading.PostChunkUploadResponseModel;
import com.valmeza.android.docrepo.models.docUploading.RecievePayLoadResponseModel;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface DocumentUploadServices {

    @POST("service/document/postChunkUpload")
    @FormUrlEncoded
    Call<PostChunkUploadResponseModel> postChunkUpload(@FieldMap HashMap<String, String> params);

    @POST("service/document/createSession")
    @FormUrlEncoded
    Call<ChunkSessionModel> createSession(@Field("domainId") String domainId, @Field("authToken") String authToken);

    /**
     * Not form-encoded: the body goes out as the RequestBody's own bytes and content type, and
     * every map entry becomes a request header.
     */
    @PUT("service/document/receivePayLoad")
    Call<RecievePayLoadResponseModel> receivePayLoad(@HeaderMap HashMap<String, String> headers,
                                                     @Body RequestBody requestBody);
}
