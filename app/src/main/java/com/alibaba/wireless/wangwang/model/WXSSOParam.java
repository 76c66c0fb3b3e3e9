/*
 * Serializable holder for an app key, an SSO token, IMEI, IMSI, device id, ttid and a long
 * timestamp. Each field has a plain getter and setter, and nothing is validated or derived.
 */
package com.alibaba.wireless.wangwang.model;

import java.io.Serializable;

public class WXSSOParam implements Serializable {
    /**
     * Fixed so that serialized instances stay readable across compatible field changes; changing
     * it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -5116263217155267948L;
    private String appKey;
    private String ssoToken;
    private String imei;
    private String imsi;
    private String deviceId;
    private String ttid;
    /**
     * Stays 0 until setTimestamp is called; no unit is enforced here.
     */
    private long timestamp;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
