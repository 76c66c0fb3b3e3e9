/*
 * Supplies the hosts for the environment that EnvManager.getEnv returns for ONLINE. The allot host
 * depends on the running app's package name. Its IP list lives in "tcms_setting_sp" under its own
 * key, but shares the save timestamp key with OnlineEnv. saveIpList skips the write when the new
 * list equals a non-empty stored one, so repeated identical saves do not extend the one-day
 * expiry. getIpList returns "" once the shared timestamp is more than a day old.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OpenIMOnlineEnv implements TCMEnv {
    public static final String PUSH_IP_LIST_OPENIM_ONLINE_KEY = "push_ip_list_openim_online_key";
    /**
     * Same key string and same preferences file as OnlineEnv, so both classes read and write one
     * shared timestamp.
     */
    public static final String PUSH_IP_LIST_ONLINE_SET_TIME_KEY = "push_ip_list_online_set_time_key";

    public static final long TIME_DAY = 24 * 60 * 60 * 1000;

    public static final String ALLOT_URL_HTTP = "allot-http.example";
    public static final String ALLOT_URL_HTTPS = "allot-https.example";


    public static final String ALLOT_URL_QN = "allot-qn.example";
    // 千牛包名
    private static final String QN_PACKAGE = "com.taobao.qianniu";
    public static final String DEFAULT_LOGIN_IP = "login-im.example";

    static {
        ReportUtil.addClassCallTime(916477041);
        ReportUtil.addClassCallTime(172145258);
    }

    public OpenIMOnlineEnv() {

    }

    @Override
    public String getAllotUrl() {
        // Uses the application object in SysUtil.sApp, so it must be set before this call. The
        // Qianniu package gets its own host; every other app gets the HTTP host.
        String appName = SysUtil.sApp.getPackageName();
        if(QN_PACKAGE.equals(appName)){
            return ALLOT_URL_QN;
        }else{
            return ALLOT_URL_HTTP;
        }
    }

    @Override
    public String getIpList(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences setingPrefer = context.getSharedPreferences("tcms_setting_sp",0);
        // A missing timestamp defaults to now, so the age is 0 and the stored list, or "", is
        // returned.
        long saveTime = setingPrefer.getLong(PUSH_IP_LIST_ONLINE_SET_TIME_KEY, now);
        // A strict day limit, e.g. a list saved at t is returned at t + 86,400,000 and hidden one
        // millisecond later.
        if ((now - saveTime) > TIME_DAY) {
            //保存时间超过一天，ip过期
            return "";
        } else {
            return setingPrefer.getString(PUSH_IP_LIST_OPENIM_ONLINE_KEY, "");
        }
    }

    @Override
    public void saveIpList(Context context, String ipStr) {
        SharedPreferences setingPrefer = context.getSharedPreferences("tcms_setting_sp",0);
        String oldIps = setingPrefer.getString(PUSH_IP_LIST_OPENIM_ONLINE_KEY, "");
        // Only an identical non-empty list is skipped. An empty incoming list, or any list when
        // nothing is stored, is still written and restamped.
        if (!TextUtils.isEmpty(oldIps) && oldIps.equals(ipStr)) {
            // 数据未改变，无需更新
            return;
        }
        SharedPreferences.Editor editor = setingPrefer.edit();
        editor.putString(PUSH_IP_LIST_OPENIM_ONLINE_KEY, ipStr);
        editor.putLong(PUSH_IP_LIST_ONLINE_SET_TIME_KEY, System.currentTimeMillis());
        editor.apply();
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
