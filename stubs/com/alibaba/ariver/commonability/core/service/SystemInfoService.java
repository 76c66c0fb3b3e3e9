// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.core.service.SystemInfoService: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.core.service;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

public class SystemInfoService {
    /**
     * The system info a mini app asks for: the device and screen (sizes in dp) with the page's
     * own values from extra.
     */
    public JSONObject getSystemInfo(Context context, ExtraSystemInfo extra) {
        JSONObject info = new JSONObject();
        info.put("platform", "Android");
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("system", Build.VERSION.RELEASE);
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float density = metrics.density > 0 ? metrics.density : 1f;
            info.put("pixelRatio", density);
            info.put("screenWidth", Math.round(metrics.widthPixels / density));
            info.put("screenHeight", Math.round(metrics.heightPixels / density));
            info.put("windowWidth", Math.round(metrics.widthPixels / density));
            int windowHeight = extra != null && extra.webViewHeight > 0 ? extra.webViewHeight : metrics.heightPixels;
            info.put("windowHeight", Math.round(windowHeight / density));
            if (extra != null) {
                info.put("titleBarHeight", Math.round(extra.titleBarHeight / density));
                info.put("tabBarHeight", Math.round(extra.tabBarHeight / density));
            }
        }
        if (extra != null) {
            info.put("appId", extra.appId);
            info.put("app", extra.appAlias);
            info.put("version", extra.versionName);
            info.put("language", extra.language);
            info.put("performance", extra.performance);
            info.put("fontSizeSetting", extra.fontSizeSetting);
            info.put("enableTabBar", extra.enableTabBar);
            info.put("fullScreen", extra.fullScreen);
            info.put("transparentTitle", extra.transparentTitle);
        }
        return info;
    }

    public static class ExtraSystemInfo {
        public Object appAlias;
        public String appId;
        public boolean enableTabBar;
        public float fontSizeSetting;
        public boolean fullScreen;
        public Object language;
        public Object performance;
        public int tabBarHeight;
        public int titleBarHeight;
        public boolean transparentTitle;
        public String versionName;
        public int webViewHeight;

        public static ExtraSystemInfo create() { return new ExtraSystemInfo(); }
    }
}
