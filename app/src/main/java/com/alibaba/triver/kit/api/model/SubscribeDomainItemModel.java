/*
 * Serializable bean for one subscription domain entry, with every field private and reached only
 * through a plain getter and setter. Nothing is validated, defaulted or derived: Strings start
 * null, booleans false. Getters return the stored references, so the list passed to
 * setResourceItems is the very list later read back, and changes to it show through.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;
import java.util.List;

public class SubscribeDomainItemModel implements Serializable {
    private String tipLabel;
    private String accessToken;
    /**
     * Kept as text; nothing here parses or checks it as a time.
     */
    private String validTime;
    private String authTitle;
    private String domainName;
    private String authPermission;
    /**
     * For the whole object to serialize, both the list implementation passed in and
     * SubscribeResouceItemModel must be serializable as well.
     */
    private List<SubscribeResouceItemModel> resourceItems;
    private String domainKey;
    private boolean keepSelection;
    private String appLogo;
    private String appName;
    private boolean showKeepSelection;
    /**
     * Held as free text; no set of allowed values is enforced here.
     */
    private String status;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    public String getTipLabel() {
        return tipLabel;
    }

    public void setTipLabel(String tipLabel) {
        this.tipLabel = tipLabel;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getAuthPermission() {
        return authPermission;
    }

    public void setAuthPermission(String authPermission) {
        this.authPermission = authPermission;
    }

    public List<SubscribeResouceItemModel> getResourceItems() {
        return resourceItems;
    }

    public void setResourceItems(List<SubscribeResouceItemModel> resourceItems) {
        this.resourceItems = resourceItems;
    }

    public String getDomainKey() {
        return domainKey;
    }

    public void setDomainKey(String domainKey) {
        this.domainKey = domainKey;
    }

    /**
     * Boolean getters use the is prefix, which JavaBeans-based mappers read as the properties
     * keepSelection and showKeepSelection.
     */
    public boolean isKeepSelection() {
        return keepSelection;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isShowKeepSelection() {
        return showKeepSelection;
    }

    public void setShowKeepSelection(boolean showKeepSelection) {
        this.showKeepSelection = showKeepSelection;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
