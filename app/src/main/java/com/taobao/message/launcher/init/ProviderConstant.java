/*
 * Holds three provider key strings; the fields are public static but not final, so any code can
 * reassign them.
 */
package com.taobao.message.launcher.init;

/**
 * 供给方相关常量
 */
public class ProviderConstant {
    public static String APP_COMMON_ENV_PROVIDER = "app_common_env__provider";
    public static String APP_LOGIN_STATE_PROVIDER = "app_login_state_provider";
    public static String APP_UI_COMMON_PROVIDER = "app_ui_common_provider";
}
