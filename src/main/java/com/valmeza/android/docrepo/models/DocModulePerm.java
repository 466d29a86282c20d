/*
 * Gson-mapped permission entry for one module menu item, carrying web and icon URLs, menu and
 * function ids, a display label and sub-menu text. VIEW_DOC and VIEW_CATEGORY_SETUP are exposed as
 * public int constants. Most fields have both getters and setters; functionId has only a getter.
 */
package com.valmeza.android.docrepo.models;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;

/**
 * Module permission object with role of given module
 */
public final class DocModulePerm implements Serializable {

    public static final int VIEW_DOC = 2222;
    public static final int VIEW_CATEGORY_SETUP = 1111;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("iconUrl")
    private String iconUrl;

    @SerializedName("menuId")
    private String menuId;

    @SerializedName("functionId")
    private String functionId;

    @SerializedName("displayLabel")
    private String displayLabel;

    @SerializedName("subMenus")
    private String subMenus;

    /**
     * No setter exists for functionId, so within this class it is filled only by deserialization.
     */
    public String getFunctionId() {
        return functionId;
    }

    /**
     * Passes the stored label through StringUtils.INSTANCE.htmlDecoded on every call.
     * setDisplayLabel stores its argument unchanged, so the raw field and the returned label can
     * differ.
     */
    public String getDisplayLabel() {
        return StringUtils.INSTANCE.htmlDecoded(displayLabel);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getSubMenus() {
        return subMenus;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setSubMenus(String subMenus) {
        this.subMenus = subMenus;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
