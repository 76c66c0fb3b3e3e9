/*
 * Holds one pre-render config entry as four strings; the TAG_ constants are the JSON keys that
 * PreRenderManager.addConfig reads each field from.
 */
package com.alibaba.wireless.zenlarex.pha.preRender;

public class PreRenderBean {

    public static final String TAG_BIZKEY = "bizKey";
    public static final String TAG_URL = "url";
    public static final String TAG_STATIC_DATA = "staticData";
    public static final String TAG_EXPIRE_TIME = "expireTime";

    /**
     * Fields keep the raw parsed strings; nothing here checks or converts them.
     */
    public String bizKey;
    public String url;
    public String staticData;
    public String expireTime;

    public PreRenderBean(String bizKey, String url, String staticData, String expireTime) {
        this.bizKey = bizKey;
        this.url = url;
        this.staticData = staticData;
        this.expireTime = expireTime;
    }

}
