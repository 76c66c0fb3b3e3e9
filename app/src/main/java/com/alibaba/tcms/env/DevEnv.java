/*
 * Supplies one environment's connection settings through TCMEnv: a fixed default login host, an
 * empty allocation URL, a fixed log upload URL and a push server list. getIpList and saveIpList
 * share one default shared preferences entry under PUSH_IP_LIST_DEV_KEY, so a save changes every
 * later read. The list returned is three fixed host:port entries followed by the stored string.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pnf.dex2jar2;

public class DevEnv implements TCMEnv {
    public static final String DEFAULT_LOGIN_IP =  "10.125.5.71";
    //任务分配服务地址：（包含框架服务）
    public static final String ALLOT_URL_KEY = "";
    //长连接服务地址：
    public static final String PUSH_IP_LIST_DEV_KEY = "push_ip_list_dev_key";

    /**
     * Each entry ends with a comma so a stored list can follow directly; with nothing stored, the
     * result keeps a trailing comma.
     */
    public static final String LAST_IPS =   "10.125.5.71:13000,"+   //框架端口
                                            "10.125.5.71:80,"+  //http端口
                                            "10.125.5.71:443,";  //https端口

    @Override
    public String getAllotUrl() {
        return ALLOT_URL_KEY;
    }

    @Override
    public String getIpList(Context ctx) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // A missing key gives "", so before any save this returns just LAST_IPS.
        return LAST_IPS+ sharePref.getString(PUSH_IP_LIST_DEV_KEY, "");
    }

    @Override
    public String getDefaultIp() {
        return DEFAULT_LOGIN_IP;
    }

    @Override
    public String getLogUploadUrl() {
        return "http://10.232.136.85:8082/pushlogsrv";
    }

    @Override
    public void saveIpList(Context ctx, String ips) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharePref.edit();
        editor.putString(PUSH_IP_LIST_DEV_KEY, ips);
        // commit blocks until the value is written, replacing any earlier list.
        editor.commit();
    }
}
