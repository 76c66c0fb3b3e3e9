/*
 * Holds one spacex lookup as three strings: a business group, a data key and an app name. Each is
 * set and read through its own accessor with no validation.
 */
package com.alibaba.wireless.v5.developer.dacu;

/**
 * 获取spacex数据
 */
public class SpaceXModel {
    private String bizGroup;

    private String dataKey;

    private String appName;

    public String getBizGroup() {
        return bizGroup;
    }

    public void setBizGroup(String bizGroup) {
        this.bizGroup = bizGroup;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
