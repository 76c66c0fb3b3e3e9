/*
 * Serializable pair of an upload's content string and the SDK version it belongs to, with plain
 * getters and setters and no checks.
 */
package com.alibaba.security.client.smart.core.track.model;

import java.io.Serializable;

/**
 * 上传模型
 */
public class HttpEasyTrackModel implements Serializable {
    private String contentData;
    private String sdkVersion;

    public String getContentData() {
        return this.contentData;
    }

    public void setContentData(String contentData) {
        this.contentData = contentData;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
