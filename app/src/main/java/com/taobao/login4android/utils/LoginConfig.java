/*
 * Reads entries from the login4android group of OrangeConfig, either as a raw string or parsed as
 * a boolean. Each read is logged, and the method falls back when the name is empty or the lookup
 * throws.
 */
package com.taobao.login4android.utils;

import android.text.TextUtils;

import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.orange.OrangeConfig;

public class LoginConfig {
    public static final String TAG = "login.LoginConfig";
    public static final String CONFIG_GROUP_LOGIN = "login4android";
    public static final String LOGIN_URLS = "login_urls";
    public static final String LOGOUT_URLS = "logout_urls";

    public LoginConfig() {
    }

    /**
     * Returns false for a null or empty name, or when the lookup throws; otherwise parseBoolean
     * gives true only for "true" in any case, so a defaultVal of "yes" yields false.
     */
    public static boolean getSwitch(String configName, String defaultVal) {
        boolean value = false;
        if(!TextUtils.isEmpty(configName)) {
            try {
                String enableString = OrangeConfig.getInstance().getConfig("login4android", configName, defaultVal);
                LoginTLogAdapter.d("login.LoginConfig", "LoginSwitch:getSwitch, switchName=" + configName + ", value=" + enableString);
                value = Boolean.parseBoolean(enableString);
            } catch (Throwable e) {
                e.printStackTrace();
                LoginTLogAdapter.e("login.LoginConfig", "LoginSwitch:getSwitch, switchName=" + configName, e);
            }
        }

        return value;
    }

    /**
     * Unlike getSwitch, the fallback is defaultVal itself, returned unchanged when the name is
     * empty or when the lookup throws.
     */
    public static String getConfig(String configName, String defaultVal) {
        String value = defaultVal;
        if(!TextUtils.isEmpty(configName)) {
            try {
                value = OrangeConfig.getInstance().getConfig("login4android", configName, defaultVal);
                LoginTLogAdapter.d("login.LoginConfig", "LoginSwitch:getConfig, configName=" + configName + ", value=" + value);
            } catch (Throwable e) {
                e.printStackTrace();
                LoginTLogAdapter.e("login.LoginConfig", "LoginSwitch:getConfig, configName=" + configName, e);
            }
        }

        return value;
    }
}
