/*
 * Declares Retrofit form-POST endpoints for session upkeep, system codes, permissions, module
 * calls and document listing, each returning a retrofit2 Call that the caller runs with execute or
 * enqueue. Several paths (getDocument, categories, documentList, categorySet, folderSet) match
 * suspend methods in DocRepoServices, so the same request can be made either with callbacks or
 * from a coroutine. A Call object runs only once, and a retry needs clone().
 */
package com.valmeza.android.docrepo.dataservices;

import com.valmeza.android.docrepo.models.MaxPreviewResponse;
import com.valmeza.android.docrepo.models.autorefresh.DocumentRefreshResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentDetailsResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentModelResponse;
import com.valmeza.android.docrepo.models.documents.DocumentCategoryResponse;
import com.valmeza.android.docrepo.models.navigationoptions.CategoryOptionResponse;
import com.valmeza.android.docrepo.models.navigationoptions.FolderOptionResponse;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionResponse;
import com.valmeza.android.docrepo.models.permissionmodel.DocSortPerspectiveResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DocumentRepoServices {

    /**
     * Named fields and map entries are merged into one form body, so keys repeated in
     * fieldsModelHashMap are sent twice.
     */
    @POST("service/util/updateSession")
    @FormUrlEncoded
    Call<String> updateSession(@Field("domainId") String domainId, @Field("authToken") String authToken,
                               @FieldMap HashMap<String, String> fieldsModelHashMap);

    @POST("service/util/getSystemCodes")
    @FormUrlEncoded
    Call<String> getSystemCodes(@Field("domainId") String domainId,
                                @Field("userId") String userId,
                                @Field("svcUserId") String svcUserId,
                                @Field("authToken") String authToken,
                                @Field("attrType") String attrType,
                 @Field("langCode") String langCode);

    @POST("service/document/isMaxPreviewReached")
    @FormUrlEncoded
    Call<MaxPreviewResponse> isMaxPreviewReached(@Field("domainId") String domainId,
                                        @Field("authToken") String authToken);


    /**
     * Both path segments come from the caller, so this one method can reach any two-level service
     * path; for example, module "category" and service "fetchPermits" give
     * service/category/fetchPermits.
     */
    @POST("service/{path}/{service}")
    @FormUrlEncoded
    Call<String> retrievePermission(@Path("path") String module,
                                    @Path("service") String service,
                                    @Field("domainId") String domainId,
                                    @Field("authToken") String authToken,
                                    @FieldMap HashMap<String, String> params);

    @POST("service/module/callModuleService")
    @FormUrlEncoded
    Call<String> callModuleService(@Field("domainId") String domainId,
                                        @Field("authToken") String authToken,
                                        @Field("moduleId") String moduleId);

    /**
     * Returns a typed DocSortPerspectiveResponse; the matching write is saveSortOrder in
     * DocRepoServices.
     */
    @POST("service/perspective/getSortOrder")
    @FormUrlEncoded
    Call<DocSortPerspectiveResponse> getSortOrder(@Field("domainId") String domainId,
                                                     @Field("authToken") String authToken,
                                                     @Field("userId") String userId);

    @POST("service/execute/authenticateUser")
    @FormUrlEncoded
    Call<String> authenticateUser(@Field("domainId") String domainId,
                                     @Field("authToken") String authToken);

    /**
     * Same endpoint and result type as DocRepoServices.getDocument, but as a Call for code running
     * outside coroutines.
     */
    @POST("service/document/getDocument")
    @FormUrlEncoded
    Call<DocumentDetailsResponse> getDocument(@Field("domainId") String domainId, @Field("authToken") String authToken,
                       @FieldMap HashMap<String, String> params);

    @POST("service/document/categories")
    @FormUrlEncoded
    Call<DocumentCategoryResponse> getCategories(@Field("domainId") String domainId, @Field("authToken") String authToken);

    @POST("service/document/documentList")
    @FormUrlEncoded
    Call<DocumentModelResponse> getDocumentList(@Field("domainId") String domainId, @Field("authToken") String authToken,
                           @FieldMap HashMap<String, String> params);

    /**
     * Posts to latestDocumentList and parses the result into DocumentRefreshResponse, a different
     * model from the full documentList call above it.
     */
    @POST("service/document/latestDocumentList")
    @FormUrlEncoded
    Call<DocumentRefreshResponse> latestDocumentList(@Field("domainId") String domainId, @Field("authToken") String authToken,
                                                @FieldMap HashMap<String, String> params);

    /**
     * orgLvl is the only extra field, and no map is accepted.
     */
    @POST("service/category/userProfileList")
    @FormUrlEncoded
    Call<DocPermissionResponse> userProfileList(@Field("domainId") String domainId, @Field("authToken") String authToken, @Field("orgLvl") String orgLvl);

    @POST("service/document/categorySet")
    @FormUrlEncoded
    Call<CategoryOptionResponse> getCategorySet(@Field("domainId") String domainId, @Field("authToken") String authToken);

    @POST("service/document/folderSet")
    @FormUrlEncoded
    Call<FolderOptionResponse> getFolderSet(@Field("domainId") String domainId, @Field("authToken") String authToken, @Field("categoryId") String categoryId);

    @POST("service/document/getLangList")
    @FormUrlEncoded
    Call<String> getLanguageList(@Field("domainId") String domainId, @Field("authToken") String authToken);

    @POST("service/document/executionLevel")
    @FormUrlEncoded
    Call<String> fetchExecutionLevel(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params);

    @POST("service/module/getModuleList")
    @FormUrlEncoded
    Call<String> getModuleList(@Field("domainId") String domainId, @Field("authToken") String authToken);

    @POST("service/document/copyDocument")
    @FormUrlEncoded
    Call<String> copyDocument(@Field("domainId") String domainId, @Field("authToken") String authToken, @FieldMap HashMap<String, String> params);

    @POST("service/document/iconList")
    @FormUrlEncoded
    Call<String> getIconList(@Field("domainId") String domainId, @Field("authToken") String authToken);

    /**
     * authToken comes before domainId in this signature; both are named fields, so only their
     * order in the body changes.
     */
    @POST("service/prompt/getOrgDetails")
    @FormUrlEncoded
    Call<String> getOrgDetails(@Field("authToken") String authToken, @Field("domainId") String domainId);

}
