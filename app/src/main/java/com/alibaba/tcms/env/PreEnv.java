/*
 * Supplies another environment's settings through TCMEnv. Unlike DevEnv, the push server list is
 * only what saveIpList stored, with no fixed entries before it. The list sits under its own
 * preference key, so each environment keeps a separate stored list.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pnf.dex2jar2;

public class PreEnv implements TCMEnv {
    /**
     * The port is part of this string, unlike the bare host in DevEnv.
     */
    public static final String DEFAULT_LOGIN_IP = "203.0.113.10:443";
    //任务分配服务地址：（包含框架服务）
    public static final String ALLOT_URL_KEY = "";
    //长连接服务地址：
    public static final String PUSH_IP_LIST_PRE_KEY = "push_ip_list_pre_key";

    @Override
    public String getAllotUrl() {
        return ALLOT_URL_KEY;
    }

    @Override
    public String getIpList(Context ctx) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns "" until saveIpList has stored a value.
        return sharePref.getString(PUSH_IP_LIST_PRE_KEY, "");
    }

    @Override
    public String getDefaultIp() {
        return DEFAULT_LOGIN_IP;
    }

    @Override
    public String getLogUploadUrl() {
        return "http://upload.example/pushlogsrv";
    }

    @Override
    public void saveIpList(Context ctx, String ips) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString(PUSH_IP_LIST_PRE_KEY, ips);
        // Overwrites any earlier list; commit blocks until the write finishes.
        editor.commit();
    }
}
