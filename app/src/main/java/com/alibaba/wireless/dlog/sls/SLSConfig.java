package com.alibaba.wireless.dlog.sls;

import com.aliyun.sls.android.producer.LogProducerCallback;

/**
 * Where SLS logs go (endpoint, project, log store), the credentials to send them with, and the
 * callback that hears each send result.
 */
public class SLSConfig {
    private String endPoint;
    private String project;
    private String logStore;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private LogProducerCallback logProducerCallback;

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getLogStore() {
        return logStore;
    }

    public void setLogStore(String logStore) {
        this.logStore = logStore;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public LogProducerCallback getLogProducerCallback() {
        return logProducerCallback;
    }

    public void setLogProducerCallback(LogProducerCallback logProducerCallback) {
        this.logProducerCallback = logProducerCallback;
    }
}
