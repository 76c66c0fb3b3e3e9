/*
 * Supplies extra context for crash reports: the crash reporter calls onCrashCaught, which builds a
 * new map from the current Weex 2 URL, JS version and framework value stored by the setters. Any
 * of these that is null or empty is left out of the map.
 */
package com.alibaba.wireless.weex2.ability.exception;

import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用层注入捕获catch异常上下文信息
 */
public class MyWX2CrashreportListener implements IUTCrashCaughtListener {
    public static final String KEY_WEEX2_CRASH_URL = "wx2_current_url";

    /**
     * weex2 js version
     */
    public static final String KEY_WEEX2_JS_VERSION = "js_version";

    /**
     * These start empty, so nothing is reported until a setter runs; a null passed to a setter is
     * skipped in the same way as an empty string.
     */
    private String mCrashUrl = "";
    private String mJSVersion = "";
    private String mFramework = "";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable exception) {
        Map<String, Object> managedInfo = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(mCrashUrl)) {
            managedInfo.put(KEY_WEEX2_CRASH_URL, mCrashUrl);
        }
        if (!TextUtils.isEmpty(mJSVersion)) {
            managedInfo.put(KEY_WEEX2_JS_VERSION, mJSVersion);
        }

        if(!TextUtils.isEmpty(mFramework)){
            managedInfo.put("using_new_weex",mFramework);
        }
        return managedInfo;
    }


    public void setCurCrashUrl(String url) {
        this.mCrashUrl = url;
    }

    public void setWeex2JsVersion(String jsVersion) {
        this.mJSVersion = jsVersion;
    }

    public void setFramework(String mFramework) {
        this.mFramework = mFramework;
    }
}
