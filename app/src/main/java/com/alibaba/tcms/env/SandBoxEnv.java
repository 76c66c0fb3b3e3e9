/*
 * Provides fixed sandbox addresses and caches a server IP list in the default SharedPreferences
 * with no timestamp or expiry. Because it uses the default file, EnvManager.resetEnvType's clear()
 * erases this cached list.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SandBoxEnv implements TCMEnv {
    private static final String ALLOT_URL = "203.0.113.10";
    public static final String DEFAULT_LOGIN_IP = "203.0.113.10:443";
    public static final String PUSH_IP_LIST_SANDBOX_KEY = "push_ip_list_sandbox_key";

    static {
        ReportUtil.addClassCallTime(1217313153);
        ReportUtil.addClassCallTime(172145258);
    }

    @Override
    public String getIpList(Context context) {
        // No age check: a saved list is returned until it is overwritten or the default
        // preferences are cleared.
        SharedPreferences setingPrefer = PreferenceManager.getDefaultSharedPreferences(context);
        return setingPrefer.getString(PUSH_IP_LIST_SANDBOX_KEY, "");
    }

    @Override
    public void saveIpList(Context context, String ipsJson) {
        SharedPreferences setingPrefer = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = setingPrefer.edit();
        editor.putString(PUSH_IP_LIST_SANDBOX_KEY, ipsJson);
        // apply() writes asynchronously, so the value may not be on disk yet when this returns.
        editor.apply();
    }

    @Override
    public String getAllotUrl() {
        return ALLOT_URL;
    }

    @Override
    public String getDefaultIp() {
        return DEFAULT_LOGIN_IP;
    }

    @Override
    public String getLogUploadUrl() {
        return "http://203.0.113.20/pushlogsrv";
    }
}
