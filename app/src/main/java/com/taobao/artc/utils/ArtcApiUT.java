/*
 * Packs API-call details into a JSON record and submits it to the app monitor as a success under
 * the "ArtcInfo" key. The channel, user and device ids live in static fields set beforehand, so
 * each commit carries whatever ids were set at that moment.
 */
package com.taobao.artc.utils;

import com.alibaba.fastjson.JSON;
import com.taobao.artc.stat.AdapterAppMonitor;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ArtcApiUT {
    /**
     * These fields are shared by all callers; null means commit leaves out that key.
     */
    private static String mChannelId = null;
    private static String mUserId = null;
    private static String mDeviceId = null;

    public static void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public static void setUserId(String userId) {
        mUserId = userId;
    }

    public static void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public static void commit(String params) {
        // The keys mtp, prm and time are always added, while uid, did and cid appear only when
        // set.
        Map<String, String> utInfoMap = new HashMap<String, String>();
        // Time is in epoch milliseconds and is stored as a decimal string.
        long time = new Date().getTime();
        if (null != mUserId) {
            utInfoMap.put("uid", mUserId);
        }
        if (null != mDeviceId) {
            utInfoMap.put("did", mDeviceId);
        }
        if (null != mChannelId) {
            utInfoMap.put("cid", mChannelId);
        }
        utInfoMap.put("mtp", "api");
        utInfoMap.put("prm", params);
        utInfoMap.put("time", String.valueOf(time));
        String info = JSON.toJSONString(utInfoMap);
        AdapterAppMonitor.commitSuccess("ArtcInfo", info);
    }
}
