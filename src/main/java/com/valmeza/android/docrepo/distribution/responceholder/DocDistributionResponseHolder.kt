/*
 * Keeps the process-wide distribution selections keyed by execution level, along with a second map
 * of removed selections that already had a distId. Removing a level moves a model with a non-empty
 * distId into the deleted map. Re-adding that level through the three- or four-argument update
 * takes the entry back out of the deleted map. removeAll clears both maps.
 */
package com.valmeza.android.docrepo.distribution.responceholder

import android.text.TextUtils

object DocDistributionResponseHolder {
    private val responseMap: MutableMap<Int, DistributionResponseModel> =
        HashMap(1, 1.0f)
    private val deletedMap: MutableMap<Int, DistributionResponseModel> =
        HashMap(1, 1.0f)

    fun getDeletedResponseModelList(): MutableCollection<DistributionResponseModel> {
        return deletedMap.values
    }

    /**
     * Resets isExpanded and childCount on every stored model before returning the live values
     * view. Callers therefore get collapsed models, and changes made through the view reach the
     * map.
     */
    fun getResponseModelList(): MutableCollection<DistributionResponseModel> {
        for (value in responseMap.values) {
            value.isExpanded = false
            value.childCount = 0
        }
        return responseMap.values
    }

    fun removeAll() {
        responseMap.clear()
        deletedMap.clear()
    }

    /**
     * A model whose distId is null or empty is dropped without being kept in deletedMap.
     */
    fun removeResponseModel(exeLvl: Int) {
        responseMap[exeLvl]?.let {
            if (!TextUtils.isEmpty(it.distId)) {
                deletedMap[exeLvl] = it
            }
        }
        responseMap.remove(exeLvl)
    }

    /**
     * Stores the given model as is, without consulting or changing deletedMap.
     */
    fun updateResponseModel(exeLvl: Int, responseModel: DistributionResponseModel) {
        responseMap[exeLvl] = responseModel
    }

    /**
     * The new model inherits the distId of a deleted entry at this level, if there is one, so a
     * removed and re-added level keeps its server id.
     */
    fun updateResponseModel(exeLvl: Int, distCategory: String, distCriteria: String) {
        val responseModel = deletedMap[exeLvl]
        val distributionResponseModel = DistributionResponseModel(exeLvl, distCategory, distCriteria)

        responseModel?.let {
            distributionResponseModel.distId = it.distId
            deletedMap.remove(exeLvl)
        }
        responseMap[exeLvl] = distributionResponseModel
    }

    /**
     * The deleted entry's distId is copied first, but the given distId then overwrites it. The
     * deleted entry is still removed.
     */
    fun updateResponseModel(exeLvl: Int, distCategory: String, distCriteria: String, distId: String) {
        val responseModel = deletedMap[exeLvl]
        val distributionResponseModel = DistributionResponseModel(exeLvl, distCategory, distCriteria)

        responseModel?.let {
            distributionResponseModel.distId = it.distId
            deletedMap.remove(exeLvl)
        }
        distributionResponseModel.distId = distId
        responseMap[exeLvl] = distributionResponseModel
    }

}
