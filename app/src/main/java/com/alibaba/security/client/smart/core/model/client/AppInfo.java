/*
 * Serializable holder for the identity of the host app and SDK: names, versions, a business source
 * tag and an app key. ClientInfoGenerate fills every field through the setters. The class does no
 * checking, so any field left unset stays null.
 */
package com.alibaba.security.client.smart.core.model.client;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private String appName;
    private String appVersion;
    private String sdkVersion;
    private String wkVersion;
    private String bizSource;
    /**
     * ClientInfoGenerate sets this from the security SDK's static data store at index 0. It is an
     * empty string, not null, when that store cannot be reached.
     */
    private String appKey;

    public String getAppName() {
        return this.appName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getWkVersion() {
        return this.wkVersion;
    }

    public String getBizSource() {
        return this.bizSource;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setWkVersion(String wkVersion) {
        this.wkVersion = wkVersion;
    }

    public void setBizSource(String bizSource) {
        this.bizSource = bizSource;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
