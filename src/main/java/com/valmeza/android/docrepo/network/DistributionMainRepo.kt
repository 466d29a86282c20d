/*
 * Repository layer that callers use for distribution data. Each suspend function passes its map to
 * the same-named DistributionApiHelper function, which in turn calls DistributionServices, and
 * returns the result. No caching or transformation happens here, so repeated calls reach the
 * service each time and any exception from below reaches the caller.
 */
package com.valmeza.android.docrepo.network

import com.valmeza.android.docrepo.distribution.models.DocAttributeListResponce
import com.valmeza.android.docrepo.distribution.models.DocDistributionListResponse
import com.valmeza.android.docrepo.distribution.models.DocStoreListResponse
import com.valmeza.android.docrepo.models.DocDistributionServerResponse

import java.util.HashMap

class DistributionMainRepo(private val distributionApiHelper: DistributionApiHelper) {

    suspend fun fetchUnitHierarchy(
        params: HashMap<String, String>
    ): String {
        return distributionApiHelper.fetchUnitHierarchy(params)
    }

    suspend fun getDistributionData(
        params: HashMap<String, String>
    ): DocDistributionServerResponse {
        return distributionApiHelper.getDistributionData(params)
    }

    /**
     * Through DistributionApiHelper this ends at DistributionServices.getStoreList2, not at a
     * getStoreList.
     */
    suspend fun getStoreList(
        params: HashMap<String, String>
    ): DocStoreListResponse {
        return distributionApiHelper.getStoreList(params)
    }

    suspend fun rolloutAttributeList(
        params: HashMap<String, String>
    ): DocAttributeListResponce {
        return distributionApiHelper.rolloutAttributeList(params)
    }

    suspend fun rolloutDistributionList(
        params: HashMap<String, String>
    ): DocDistributionListResponse {
        return distributionApiHelper.rolloutDistributionList(params)
    }

    suspend fun saveDistribution(
        params: HashMap<String, String>
    ): String {
        return distributionApiHelper.saveDistribution(params)
    }

    suspend fun updateDistribution(
        params: HashMap<String, String>
    ): String {
        return distributionApiHelper.updateDistribution(params)
    }

}
