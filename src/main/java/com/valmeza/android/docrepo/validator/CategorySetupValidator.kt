/*
 * Checks a category response before use and returns a message for the first problem found, or null
 * when it passes.
 */
package com.valmeza.android.docrepo.validator

import android.content.Context
import android.text.TextUtils

import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse

class CategorySetupValidator private constructor(private val context: Context) {
    /**
     * Returns null only for a non-null response with a non-empty name. TextUtils.isEmpty counts
     * both null and "" as empty, so either one yields the localized CATEGORY_NAME_ERR text.
     */
    fun validateResponse(uploadAddCategoryResponse: UploadAddCategoryResponse?): String? {
        var errorMessage: String? = null
        if (uploadAddCategoryResponse != null) {
            when {
                TextUtils.isEmpty(uploadAddCategoryResponse.name) -> {
                    errorMessage = context.getString(R.string.CATEGORY_NAME_ERR)
                }
            }
        } else {
            // A missing response gets this fixed, non-localized message instead.
            errorMessage = "Response is not initialized"
        }
        return errorMessage
    }

    companion object {
        /**
         * The constructor is private, so instances come only from this factory.
         */
        fun with(context: Context): CategorySetupValidator {
            return CategorySetupValidator(context)
        }
    }

}
