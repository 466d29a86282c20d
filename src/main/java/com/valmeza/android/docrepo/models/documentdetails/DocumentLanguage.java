/*
 * Language entry that Gson reads from five JSON keys, or that code builds by hand from an alpha
 * code alone or from an alpha code plus display text. Equality and hashing look only at the alpha
 * code, so two entries with the same code but different text count as the same in lists and hash
 * sets.
 */
package com.valmeza.android.docrepo.models.documentdetails;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentLanguage implements Serializable {

    @SerializedName("BASE_LANG")
    String BASE_LANG;

    @SerializedName("LANG_ALPHA_CODE")
    String LANG_ALPHA_CODE;

    @SerializedName("LANG_CODE")
    String LANG_CODE;

    @SerializedName("LANG_DISPLAY_TEXT")
    String LANG_DISPLAY_TEXT;
    @SerializedName("resourceKey")
    String resourceKey;

    public DocumentLanguage() {
    }

    /**
     * Builds a bare entry holding only the alpha code, which is enough to compare equal with a
     * full entry that has the same code.
     */
    public DocumentLanguage(String code) {

        this.LANG_ALPHA_CODE = code;

    }

    public DocumentLanguage(String id, String text) {
        this.LANG_ALPHA_CODE = id;
        this.LANG_DISPLAY_TEXT = text;

    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class check rather than instanceof, so a subclass instance never equals a
        // DocumentLanguage.
        if (o == null || DocumentLanguage.class != o.getClass()) return false;

        DocumentLanguage that = (DocumentLanguage) o;

        // Two null codes count as equal; for example, new DocumentLanguage("en", "English") equals
        // new DocumentLanguage("en").
        return LANG_ALPHA_CODE != null ? LANG_ALPHA_CODE.equals(that.LANG_ALPHA_CODE) : that.LANG_ALPHA_CODE == null;

    }

    @Override
    public int hashCode() {
        // Kept in step with equals: a null code hashes to 0, otherwise to the code's own hash, so
        // calling setLANG_ALPHA_CODE on an entry already held in a hash set leaves it in the wrong
        // bucket.
        return LANG_ALPHA_CODE != null ? LANG_ALPHA_CODE.hashCode() : 0;
    }




    public String getBASE_LANG() {
        return BASE_LANG;
    }

    public String getLANG_ALPHA_CODE() {
        return LANG_ALPHA_CODE;
    }

    public String getLANG_CODE() {
        return LANG_CODE;
    }

    public String getLANG_DISPLAY_TEXT() {
        return LANG_DISPLAY_TEXT;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public void setBASE_LANG(String BASE_LANG) {
        this.BASE_LANG = BASE_LANG;
    }

    public void setLANG_ALPHA_CODE(String LANG_ALPHA_CODE) {
        this.LANG_ALPHA_CODE = LANG_ALPHA_CODE;
    }

    public void setLANG_CODE(String LANG_CODE) {
        this.LANG_CODE = LANG_CODE;
    }

    public void setLANG_DISPLAY_TEXT(String LANG_DISPLAY_TEXT) {
        this.LANG_DISPLAY_TEXT = LANG_DISPLAY_TEXT;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }
}
