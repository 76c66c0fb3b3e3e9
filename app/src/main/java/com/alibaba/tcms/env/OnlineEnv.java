/*
 * Provides a fixed allot host, login host and log upload URL. It caches a server IP list in the
 * "tcms_setting_sp" preferences together with the time it was saved. getIpList hides a list saved
 * more than one day ago. The timestamp key is the same string OpenIMOnlineEnv uses, so a save in
 * either class resets the expiry clock for both lists.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OnlineEnv implements TCMEnv {
    public static final String PUSH_IP_LIST_ONLINE_KEY = "push_ip_list_online_key";
    public static final String PUSH_IP_LIST_ONLINE_SET_TIME_KEY = "push_ip_list_online_set_time_key";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long TIME_DAY = 24 * 60 * 60 * 1000;
    public static final String ALLOT_URL_KEY = "allot-online.example";
    public static final String DEFAULT_LOGIN_IP = "login-online.example";

    static {
        ReportUtil.addClassCallTime(1040223615);
        ReportUtil.addClassCallTime(172145258);
    }

    public OnlineEnv() {

    }

    @Override
    public String getIpList(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences setingPrefer = context.getSharedPreferences("tcms_setting_sp",0);
        // With no timestamp stored, the default is now, so the age is 0 and the stored list, or
        // "", is returned.
        long saveTime = setingPrefer.getLong(PUSH_IP_LIST_ONLINE_SET_TIME_KEY, now);
        // The comparison is strict: a list saved at t is still returned at t + 86,400,000 and
        // hidden from one millisecond later. The stale value stays in storage.
        if ((now - saveTime) > TIME_DAY) {
            //保存时间超过一天，ips过期
            return "";
        } else {
            return setingPrefer.getString(PUSH_IP_LIST_ONLINE_KEY, "");
        }
    }

    @Override
    public void saveIpList(Context context, String ipStr) {
        SharedPreferences setingPrefer = context.getSharedPreferences("tcms_setting_sp",0);
        SharedPreferences.Editor editor = setingPrefer.edit();
        editor.putString(PUSH_IP_LIST_ONLINE_KEY, ipStr);
        // Every save restamps the time, even when the list is unchanged.
        editor.putLong(PUSH_IP_LIST_ONLINE_SET_TIME_KEY, System.currentTimeMillis());
        editor.apply();
    }

    @Override
    public String getAllotUrl() {
        return ALLOT_URL_KEY;
    }

    @Override
    public String getDefaultIp() {
        return DEFAULT_LOGIN_IP;
    }

    @Override
    public String getLogUploadUrl() {
        return "http://logs-online.example/pushlogsrv";
    }
}
