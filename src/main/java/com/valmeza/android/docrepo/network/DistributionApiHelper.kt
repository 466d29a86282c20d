/*
 * Exposes the distribution endpoints as suspend functions over an injected DistributionServices.
 * Each takes only a parameter map, forwards it unchanged and returns the service's result, with no
 * state beyond the service and no exceptions caught.
 */
package com.valmeza.android.docrepo.network

import com.valmeza.android.docrepo.dataservices.DistributionServices
import com.valmeza.android.docrepo.distribution.models.DocAttributeListResponce
import com.valmeza.android.docrepo.distribution.models.DocDistributionListResponse
import com.valmeza.android.docrepo.distribution.models.DocStoreListResponse
import com.valmeza.android.docrepo.models.DocDistributionServerResponse

import java.util.HashMap

class DistributionApiHelper(private val distributionServices: DistributionServices) {

    /**
     * Unit hierarchy, save and update results are raw String bodies left for the caller to parse.
     */
    suspend fun fetchUnitHierarchy(
        params: HashMap<String, String>
    ): String {
        return distributionServices.fetchUnitHierarchy(params)
    }

    suspend fun getDistributionData(
        params: HashMap<String, String>
    ): DocDistributionServerResponse {
        return distributionServices.getDistributionData(params)
    }

  suspend fun getStoreList(
        params: HashMap<String, String>
    ): DocStoreListResponse {
        // The only function whose service call has a different name: getStoreList goes to
        // getStoreList2.
        return distributionServices.getStoreList2(params)
    }

    suspend fun rolloutAttributeList(
        params: HashMap<String, String>
    ): DocAttributeListResponce {
        return distributionServices.rolloutAttributeList(params)
    }

    suspend fun rolloutDistributionList(
        params: HashMap<String, String>
    ): DocDistributionListResponse {
        return distributionServices.rolloutDistributionList(params)
    }

    suspend fun saveDistribution(
        params: HashMap<String, String>
    ): String {
        return distributionServices.saveDistribution(params)
    }

    suspend fun updateDistribution(
        params: HashMap<String, String>
    ): String {
        return distributionServices.updateDistribution(params)
    }

}
