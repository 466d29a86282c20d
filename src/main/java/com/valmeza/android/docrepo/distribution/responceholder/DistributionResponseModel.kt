/*
 * Holds a distribution category and criteria per execution level, plus an optional id and view
 * state.
 */
package com.valmeza.android.docrepo.distribution.responceholder

class DistributionResponseModel(var executionLevel: Int, var distCategory: String, var distCriteria: String) {
    var distId: String? = null
    var childCount: Int = 0
    var isExpanded: Boolean = false
}
