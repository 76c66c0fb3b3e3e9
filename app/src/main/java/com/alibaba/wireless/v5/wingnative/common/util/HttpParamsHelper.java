/*
 * Builds two header strings: an environment tag from the OS level, network type and screen
 * metrics, and a user agent from the OS release plus device brand and model.
 */
package com.alibaba.wireless.v5.wingnative.common.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.wireless.util.NetWorkUtils;

public class HttpParamsHelper {

    /**
     * 隐藏构造函数
     */
    private HttpParamsHelper() {
    }

    public static final String W_REMOTE_ENV = "W-remote-env";
    public static final String USER_AGENT = "User-agent";


    /**
     * Joins the values with underscores. With SDK 23, a 1080 by 1920 screen and density 3.0 the
     * result is "android_23_<network>_1080_1920_3.0", with density printed as a float.
     */
    public static String createRemoteEnvParamWithContext(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "android_" + Build.VERSION.SDK_INT + "_" + NetWorkUtils.getNetworkType(context) + "_" + metrics.widthPixels + "_" + metrics.heightPixels + "_" + metrics.density;
    }

    public static String createUserAgentWithContext(String ua) {
        StringBuilder sb = new StringBuilder();
        sb.append("Android/").append(Build.VERSION.RELEASE).append("(").append(Build.BRAND).append(" ").append(Build.MODEL).append(";").append(TextUtils.isEmpty(ua) ? "" : ua);
        return sb.toString();
    }

}
