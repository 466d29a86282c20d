/*
 * Declares Retrofit form-POST endpoints for document distribution and rollout data, each sending a
 * caller-built map as URL-encoded form fields. Methods ending in a Continuation are the Java view
 * of Kotlin suspend functions, which Retrofit recognizes and resumes with the parsed body. The two
 * methods returning Call are executed or enqueued by the caller.
 */
package com.valmeza.android.docrepo.dataservices;

import com.valmeza.android.docrepo.distribution.models.DocAttributeListResponce;
import com.valmeza.android.docrepo.distribution.models.DocAttributeUnitsResponse;
import com.valmeza.android.docrepo.distribution.models.DocDistributionListResponse;
import com.valmeza.android.docrepo.distribution.models.DocStoreListResponse;
import com.valmeza.android.docrepo.models.DocDistributionServerResponse;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DistributionServices {

    @POST("service/document/saveDistribution")
    @FormUrlEncoded
    Object saveDistribution(@FieldMap HashMap<String, String> params, Continuation<? super String> continuation);

    @POST("service/document/distribution")
    @FormUrlEncoded
    Object getDistributionData(@FieldMap HashMap<String, String> params, Continuation<? super DocDistributionServerResponse> continuation);

    /**
     * Posts to the deleteDistribution path, whatever the method name says; the response body comes
     * back as a String.
     */
    @POST("service/document/deleteDistribution")
    @FormUrlEncoded
    Object updateDistribution(@FieldMap HashMap<String, String> params, Continuation<? super String> continuation);

    @POST("service/rollout/unitHierarchy")
    @FormUrlEncoded
    Object fetchUnitHierarchy(@FieldMap HashMap<String, String> params, Continuation<? super String> continuation);

    @POST("service/rollout/attributeList")
    @FormUrlEncoded
    Object rolloutAttributeList(@FieldMap HashMap<String, String> params, Continuation<? super DocAttributeListResponce> continuation);

    /**
     * Same endpoint as getStoreList2; this one returns a Call for callback or blocking use, while
     * the other suspends.
     */
    @POST("service/rollout/storeList")
    @FormUrlEncoded
    Call<DocStoreListResponse> getStoreList(@FieldMap HashMap<String, String> params);

    @POST("service/rollout/storeList")
    @FormUrlEncoded
    Object getStoreList2(@FieldMap HashMap<String, String> params, Continuation<? super DocStoreListResponse> continuation);

    @POST("service/rollout/distributionList")
    @FormUrlEncoded
    Object rolloutDistributionList(@FieldMap HashMap<String, String> params, Continuation<? super DocDistributionListResponse> continuation);

    /**
     * encoded = false is the default, so Retrofit percent-encodes each key and value; a null map,
     * key or value makes Retrofit throw when the request is built.
     */
    @POST("service/rollout/attributeUnits")
    @FormUrlEncoded
    Call<DocAttributeUnitsResponse> getAttributeUnits(@FieldMap(encoded = false) HashMap<String, String> params);

}
