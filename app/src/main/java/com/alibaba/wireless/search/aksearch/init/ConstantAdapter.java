/*
 * Declares the device, login, location and app details an implementer supplies to the search code,
 * plus isUpgradeSearch, where returning false turns the search SDK upgrade off.
 */
package com.alibaba.wireless.search.aksearch.init;

public interface ConstantAdapter {
    public abstract String getUtdid();
    public abstract String getDeviceID();
    
    public abstract String getCity();

    public abstract String getLoginUserId();
    public abstract String getLoginMemberId();

    /**
     * Coordinates are strings, so any number parsing is left to callers.
     */
    public abstract String getCenterLongi();
    public abstract String getCenterLati();
    public abstract String getUserAgent();
    public abstract String getAppVersion();
    public abstract String getAppName();
    
    /***
     * 是否升级searchSdk，false关闭升级
     */
    public abstract boolean isUpgradeSearch();
}
