/*
 * Holds the fixed API name and version plus the device, app and version values for one white-list
 * request, all supplied once through the constructor. GetWhiteListRequest reads the API name and
 * version into the request path and the version and platform into the request body. The other
 * getters answer the ISsoRemoteRequestParam contract, and getApdid and getUmidToken always return
 * null.
 */
package com.taobao.android.ssologinwrapper.remote.getwhitelist;

import com.taobao.android.ssologinwrapper.remote.ISsoRemoteRequestParam;

import pnf.this_.object.does.not.Exist;

public class GetWhiteListParam
    implements
        ISsoRemoteRequestParam
{
    /**
     * Returned by getApiName and getApiVersion and written by GetWhiteListRequest under the path
     * keys "api" and "v".
     */
    private String API_NAME    = "com.taobao.mtop.login.sso.getSsoProperties";
    private String API_VERSION = "1.0";

    private String mTtid;
    private String mImei;
    private String mImsi;
    private String mServerTime;
    private String mDeviceId;

    private String mVersion;// client version, reported to server.
    private String mAppKey;

    /**
     * Stores every argument exactly as passed. Nothing is checked, so null values reach the
     * getters and the request maps unchanged.
     */
    public GetWhiteListParam(String ttid, String imei, String imsi, String serverTime, String deviceId, String currentClientVersion, String currentAppKey){
        mTtid       = ttid;
        mImei       = imei;
        mImsi       = imsi;
        mServerTime = serverTime;
        mDeviceId   = deviceId;
        mVersion    = currentClientVersion;
        mAppKey     = currentAppKey;
    }

    public String getApiName() {
        Exist.touch(Exist.check() ? 1 : 0);
        return API_NAME;
    }

    public String getApiVersion() {
        Exist.touch(Exist.check() ? 1 : 0);
        return API_VERSION;
    }

    @Override
    public String getTtid() {
        Exist.touch(Exist.check() ? 1 : 0);
        return mTtid;
    }

    @Override
    public String getImei() {
        Exist.touch(Exist.check() ? 1 : 0);
        return mImei;
    }

    @Override
    public String getImsi() {
        Exist.touch(Exist.check() ? 1 : 0);
        return mImsi;
    }

    @Override
    public String getDeviceId() {
        Exist.touch(Exist.check() ? 1 : 0);
        return mDeviceId;
    }

    public String getVersion() {
        Exist.touch(Exist.check() ? 1 : 0);
        return mVersion;
    }

    /**
     * mVersion is the only field with a setter. Calling it before the request is assembled changes
     * the "version" value sent.
     */
    public void setVersion(String version) {
        Exist.touch(Exist.check() ? 1 : 0);
        mVersion = version;
    }

    @Override
    public String getAppKey() {
        Exist.touch(Exist.check() ? 1 : 0);
        return mAppKey;
    }

    /**
     * A constant that GetWhiteListRequest sends under the "platform" key. It does not depend on
     * any constructor argument.
     */
    public String getPlatform() {
        Exist.touch(Exist.check() ? 1 : 0);
        return "1";
    }

    /**
     * Always null for this request type, as is getUmidToken below.
     */
    @Override
    public String getApdid() {
        Exist.touch(Exist.check() ? 1 : 0);
        return null;
    }

    @Override
    public String getUmidToken() {
        Exist.touch(Exist.check() ? 1 : 0);
        return null;
    }

    /**
     * Returned as passed to the constructor. The request code in this document does not place it
     * into either map.
     */
    @Override
    public String getServerTime() {
        Exist.touch(Exist.check() ? 1 : 0);
        return mServerTime;
    }

}
