/*
 * Provides fixed test hosts, including a login address on port 13000. It caches a server IP list
 * in the "tcms_setting_sp" preferences under a test-only key, with no timestamp, so the list never
 * expires. Since that file is not the default preferences, EnvManager.resetEnvType leaves this
 * list untouched.
 */
package com.alibaba.tcms.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TestEnv implements TCMEnv {
    public static final String PUSH_IP_LIST_TEST_KEY = "push_ip_list_test_key";

    public static final String ALLOT_URL_KEY = "allot-test.example";
    public static final String DEFAULT_LOGIN_IP = "login-test.example:13000";

    static {
        ReportUtil.addClassCallTime(2051381280);
        ReportUtil.addClassCallTime(172145258);
    }

    public TestEnv() {
    }

    @Override
    public String getIpList(Context context) {
        SharedPreferences setingPrefer = context.getSharedPreferences("tcms_setting_sp",0);
        // Returns "" when nothing was saved; there is no expiry check, unlike the online
        // environments.
        return setingPrefer.getString(PUSH_IP_LIST_TEST_KEY, "");
    }

    @Override
    public void saveIpList(Context context, String ipsJson) {
        SharedPreferences setingPrefer = context.getSharedPreferences("tcms_setting_sp",0);
        SharedPreferences.Editor editor = setingPrefer.edit();
        editor.putString(PUSH_IP_LIST_TEST_KEY, ipsJson);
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
        return "http://10.125.5.71:8080/pushlogsrv";
    }
}
