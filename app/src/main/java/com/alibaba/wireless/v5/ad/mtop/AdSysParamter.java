/*
 * Serializable holder for the system part of an ad request: city, app version, OS version, user
 * id, ttid, imei and imsi, all as strings. Each field is written and read directly, with no checks
 * or defaults.
 */
package com.alibaba.wireless.v5.ad.mtop;

import java.io.Serializable;

/**
 * 类描述：广告请求参数：系统
 */
public class AdSysParamter implements Serializable {
    /**
     * Fixed version id; changing it stops previously serialized instances from deserializing into
     * this class.
     */
    private static final long serialVersionUID = 3391295857335985694L;
    /**
     * Every field starts null and keeps whatever its setter last stored, null or empty included.
     */
    private String city;
    private String appver;
    private String osVer;
    private String userId;
    private String ttid;
    private String imei;
    private String imsi;
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getAppver() {
        return appver;
    }
    public void setAppver(String appver) {
        this.appver = appver;
    }
    public String getOsVer() {
        return osVer;
    }
    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getTtid() {
        return ttid;
    }
    public void setTtid(String ttid) {
        this.ttid = ttid;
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
}
