/*
 * Answers whether Weex rendering should be degraded. A handler injected through setWeexDegrade
 * decides when present. Otherwise the answer comes from the "is_weex_degradate" boolean inside the
 * "weex_config" object of the remote config group, and a missing or non-object config counts as
 * not degraded.
 */
package com.alibaba.wireless.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class AliWXConfigManger {

    public final static String WX_GROUP_NAME = "com.alibaba.mobile.roc";
    public final static String WX_CONFIG_KEY = "weex_config";
    public final static String WX_DEGRADE_KEY = "is_weex_degradate";
    private static AliWXConfigManger ourInstance = new AliWXConfigManger();

    private AliWXConfigManger() {
    }

    public static AliWXConfigManger getInstance() {
        return ourInstance;
    }

    /**
     * Synchronized, so a read here cannot interleave with another call to this method.
     */
    public synchronized boolean isDegrade() {

        if (mWeexDegrade != null) {
            return mWeexDegrade.isDegrade();
        } else {
            JSON weexConfig = SpacexServiceSupport.instance().getData(WX_GROUP_NAME, WX_CONFIG_KEY);
            if (weexConfig!= null && weexConfig instanceof JSONObject) {
                // getBoolean here yields a boxed value; a config object lacking is_weex_degradate
                // yields null, read as not degraded.
                return Boolean.TRUE.equals(((JSONObject) weexConfig).getBoolean(WX_DEGRADE_KEY));
            } else {
                return false;
            }
        }
    }

    /**
     * Stays null until a handler is injected; the injected handler replaces the config lookup
     * entirely.
     */
    private IWeexDegrade mWeexDegrade = null;
    public void setWeexDegrade(IWeexDegrade weexDegrade) {
        mWeexDegrade = weexDegrade;
    }
}
