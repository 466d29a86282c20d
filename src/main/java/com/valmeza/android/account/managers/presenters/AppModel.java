/*
 * Holds the data for one menu row. Id, name, icon and module id come from the constructors;
 * display flags, colours, badge count, sub-menu text and web URL are set afterwards through
 * setters. Only appId takes part in equals and hashCode, and it has no setter, so an entry's hash
 * stays fixed while the entry sits in a set or map.
 */
package com.valmeza.android.account.managers.presenters;

/**
 * One entry of the app switcher / More menu: an app to launch or a menu row. Entries are equal
 * when their appId is.
 */
public class AppModel {
    /**
     * Fixed at construction. Every other field can change without affecting equality.
     */
    private int appId;
    private int appIcon;
    private String appName;
    /**
     * Defaults to true, so entries built with the two shorter constructors count as apps. Only the
     * five-argument constructor or setApp can change it.
     */
    private boolean isApp = true;
    private String moduleId;
    private boolean subMenu;
    /**
     * Starts true, so each row is clickable until setEnableClick(false) is called.
     */
    private boolean enableClick = true;
    /**
     * Int fields here start at 0, String fields at null and boolean fields (apart from the two
     * above) at false, until their setters run.
     */
    private int textColor;
    private boolean divider;
    private String subMenuText;
    private int badgeCount;
    private int tintColor;
    private boolean seprateMenu;
    private boolean header;
    private boolean switchEnable;
    private boolean viewType;
    private String webUrl;

    /**
     * With this constructor, moduleId stays null and appIcon stays 0.
     */
    public AppModel(int appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public AppModel(int appId, String appName, String moduleId) {
        this(appId, appName);
        this.moduleId = moduleId;
    }

    /**
     * Chains through the other two constructors, then sets icon and isApp, so passing false here
     * overrides the default.
     */
    public AppModel(int appId, int appIcon, String appName, boolean isApp, String moduleId) {
        this(appId, appName, moduleId);
        this.appIcon = appIcon;
        this.isApp = isApp;
    }

    public int getAppId() {
        return appId;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isApp() {
        return isApp;
    }

    public void setApp(boolean app) {
        isApp = app;
    }

    public String getModuleId() {
        return moduleId;
    }

    public boolean isSubMenu() {
        return subMenu;
    }

    public void setSubMenu(boolean subMenu) {
        this.subMenu = subMenu;
    }

    public boolean getEnableClick() {
        return enableClick;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public String getSubMenuText() {
        return subMenuText;
    }

    public void setSubMenuText(String subMenuText) {
        this.subMenuText = subMenuText;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public boolean getSeprateMenu() {
        return seprateMenu;
    }

    public void setSeprateMenu(boolean seprateMenu) {
        this.seprateMenu = seprateMenu;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isSwitchEnable() {
        return switchEnable;
    }

    public void setSwitchEnable(boolean switchEnable) {
        this.switchEnable = switchEnable;
    }

    public boolean isViewType() {
        return viewType;
    }

    public void setViewType(boolean viewType) {
        this.viewType = viewType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only appId: AppModel(5, "Mail") equals AppModel(5, "Inbox"), so List.contains,
        // indexOf or a HashSet treats them as one entry. instanceof also makes a null argument
        // unequal.
        return o instanceof AppModel && ((AppModel) o).appId == appId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which matches equals: equal ids give equal hashes.
        return appId;
    }
}
