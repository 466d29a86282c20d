/*
 * Declares the Retrofit endpoints that read and change documents, categories, notifiers, pins,
 * tags, versions and user prompts on the server. Each call is a form-encoded POST, and in most of
 * them explicit domainId and authToken fields travel alongside any extra fields the caller passes
 * in a map. Every method takes a trailing Continuation, which makes it a Kotlin suspend call that
 * Retrofit resumes with the converted response. Callers run these from a coroutine and get either
 * a String body or a typed response model.
 */
package com.valmeza.android.docrepo.dataservices;

import com.valmeza.android.docrepo.models.DocNotificationsResponse;
import com.valmeza.android.docrepo.models.DocPermitsResponse;
import com.valmeza.android.docrepo.models.categorysetup.CategorySetupDetailResponse;
import com.valmeza.android.docrepo.models.categorysetup.DocCategorySetupResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentModelResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentVersionResponse;
import com.valmeza.android.docrepo.models.documents.DocumentCategoryResponse;
import com.valmeza.android.docrepo.models.documetserach.DocumentSearchResponse;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DocRepoServices {

    /**
     * The map entries and the two named fields all go into one form body, so a map that also holds
     * domainId or authToken sends those keys twice.
     */
    @POST("service/prompt/getUserList")
    @FormUrlEncoded
    Object getUserList(@FieldMap HashMap<String, String> params, @Field("domainId") String domainId, @Field("authToken") String authToken,
                                   Continuation<? super String> continuation);

    /**
     * The userAuthType argument is sent under the form name formAuthType; field order in the body
     * follows parameter order, with authToken first here.
     */
    @POST("service/prompt/getProfileDept")
    @FormUrlEncoded
    Object getProfileDept(@Field("authToken") String authToken, @Field("domainId") String domainId, @Field("formAuthType") String userAuthType,  @Field("orgLvl") String orgLvl,
                  Continuation<? super String> continuation);

    @POST("service/prompt/getStoreDetails")
    @FormUrlEncoded
    Object getStoreDetails(@Field("authToken") String authToken, @Field("domainId") String domainId, @Field("orgLvl") String orgLvl,
                                      Continuation<? super String> continuation);

    @POST("service/document/getDocument")
    @FormUrlEncoded
    Object getDocument(@Field("domainId") String domainId, @Field("authToken") String authToken,
                       @FieldMap HashMap<String, String> params, Continuation<? super DocumentDetailsResponse> continuation);

    /**
     * servicePath becomes the final path segment, so one method can reach several document
     * actions; Retrofit percent-encodes the value, so a slash in it does not add another segment.
     */
    @POST("service/document/{servicePath}")
    @FormUrlEncoded
    Object pinDocument(@Path("servicePath") String servicePath, @Field("domainId") String domainId, @Field("authToken") String authToken, @Field("docId") String docId,
                       Continuation<? super String> continuation);

    /**
     * userId and selectedLanguage are sent as their own named fields, with no map, and the result
     * is resumed as a String.
     */
    @POST("service/document/retrievePinnedFiles")
    @FormUrlEncoded
    Object retrievePinnedFiles(@Field("domainId") String domainId, @Field("authToken") String authToken, @Field("userId") String userId, @Field("selectedLanguage") String selectedLanguage,
                                          Continuation<? super String> continuation);

    /**
     * Takes no map, so only domainId and authToken are posted; DocumentRepoServices has a
     * Call-returning method on the same path.
     */
    @POST("service/document/categories")
    @FormUrlEncoded
    Object getCategories(@Field("domainId") String domainId, @Field("authToken") String authToken,
                         Continuation<? super DocumentCategoryResponse> continuation);

    @POST("service/document/documentList")
    @FormUrlEncoded
    Object getDocumentList(@Field("domainId") String domainId, @Field("authToken") String authToken,
                           @FieldMap HashMap<String, String> params, Continuation<? super DocumentModelResponse> continuation);

    /**
     * Like getDocumentList, the query fields come from params; only the endpoint and the result
     * type differ.
     */
    @POST("service/document/getDocFilterResult")
    @FormUrlEncoded
    Object getDocFilterResult(@Field("domainId") String domainId, @Field("authToken") String authToken,
                           @FieldMap HashMap<String, String> params, Continuation<? super DocumentSearchResponse> continuation);

    @POST("service/category/retrieve")
    @FormUrlEncoded
    Object getCategoriesDetails(@Field("domainId") String domainId, @Field("authToken") String authToken,
                                @FieldMap HashMap<String, String> params, Continuation<? super CategorySetupDetailResponse> continuation);

    @POST("service/document/categorySet")
    @FormUrlEncoded
    Object getCategorySet(@Field("domainId") String domainId, @Field("authToken") String authToken,
                          Continuation<? super CategoryOptionResponse> continuation);

    @POST("service/document/folderSet")
    @FormUrlEncoded
    Object getFolderSet(@Field("domainId") String domainId, @Field("authToken") String authToken, @Field("categoryId") String categoryId,
                        Continuation<? super FolderOptionResponse> continuation);

    /**
     * permitType is sent as its own form field next to the map entries, so a params key of the
     * same name would be sent as a second field.
     */
    @POST("service/category/fetchPermits")
    @FormUrlEncoded
    Object fetchCategoryPermits(
            @Field("permitType") String permitType, @Field("domainId") String domainId,
            @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
            Continuation<? super DocPermitsResponse> continuation);

    @POST("service/document/fetchNotifiers")
    @FormUrlEncoded
    Object fetchNotifiers(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                          Continuation<? super DocNotificationsResponse> continuation);

    /**
     * Delete and update calls here resume with the raw String body rather than a model; the target
     * is identified by whatever keys params carries.
     */
    @POST("service/category/delete")
    @FormUrlEncoded
    Object deleteCategory(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                          Continuation<? super String> continuation);

    @POST("service/document/deleteDocument")
    @FormUrlEncoded
    Object deleteDocument(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                          Continuation<? super String> continuation);

    @POST("service/category/list")
    @FormUrlEncoded
    Object getCategorySetupList(@Field("domainId") String domainId, @Field("authToken") String authToken,
                                Continuation<? super DocCategorySetupResponse> continuation);

    @POST("service/document/getDocDetails")
    @FormUrlEncoded
    Object getDocDetails(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                         Continuation<? super DocumentDetailsResponse> continuation);

    /**
     * Identifies the document by fileKey alone, with no map of extra fields.
     */
    @POST("service/document/retrieveAllVersions")
    @FormUrlEncoded
    Object retrieveAllVersions(@Field("domainId") String domainId, @Field("authToken") String authToken, @Field("fileKey") String fileKey,
                                      Continuation<? super DocumentVersionResponse> continuation);

    /**
     * Goes to the lang service rather than the document service, and names its target by configId.
     */
    @POST("service/lang/deleteLangData")
    @FormUrlEncoded
    Object deleteDocumentLangData(@Field("domainId") String domainId, @Field("authToken") String authToken, @Field("configId") String configId,
                                  Continuation<? super String> continuation);

    @POST("service/document/deleteDocumentVersion")
    @FormUrlEncoded
    Object deleteDocumentVersion(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                                 Continuation<? super String> continuation);

    @POST("service/document/toggleDocLock")
    @FormUrlEncoded
    Object toggleDocLock(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                         Continuation<? super String> continuation);

    /**
     * Posts to the perspective service; DocumentRepoServices.getSortOrder reads from the same
     * service.
     */
    @POST("service/perspective/saveSortOrder")
    @FormUrlEncoded
    Object saveSortOrder(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                         Continuation<? super String> continuation);

    /**
     * The only method here without separate domainId and authToken fields, so everything posted
     * comes from params.
     */
    @POST("service/document/saveNotifiers")
    @FormUrlEncoded
    Object saveNotifiers(@FieldMap HashMap<String, String> params,
                         Continuation<? super String> continuation);

    @POST("service/document/saveTag")
    @FormUrlEncoded
    Object saveTag(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params,
                         Continuation<? super String> continuation);

}
