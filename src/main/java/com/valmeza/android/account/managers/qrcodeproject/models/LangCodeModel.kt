package com.valmeza.android.account.managers.qrcodeproject.models

import com.google.gson.annotations.SerializedName

/**
 * One language of UrlUtils.getLanguageList(), e.g. {"langCode":"en","description":"English"}.
 */
class LangCodeModel(
    @SerializedName("langCode") var langCode: String = "",
    @SerializedName("description") var description: String = ""
)
