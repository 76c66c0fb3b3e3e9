/*
 * Holds one process-wide WeexThunderSetting that controls preloading of configured Weex pages and
 * their JS. setup fills the setting from the "thunder" object of a config JSON. handle calls
 * RocPagePreloadInitTask.preloadPageConfig for the page list when page preloading is enabled, at
 * least one page is listed and more than interval4Page milliseconds have passed since the last
 * page preload. Two timestamp fields throttle page and JS preloading separately.
 */
package com.alibaba.wireless.launch.weex.thunder;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launch.init.core.RocPagePreloadInitTask;

public class WeexThunder {
    private WeexThunderSetting mSetting = new WeexThunderSetting();

    private static WeexThunder mInstance = new WeexThunder();

    public static WeexThunder getInstance() {
        return mInstance;
    }

    public void setup(JSONObject info) {
        try {
            // Without a thunder key the setting keeps its current values; an exception while
            // reading is swallowed, and fields assigned before it keep their new values.
            if (info.containsKey("thunder")) {
                JSONObject thunder = info.getJSONObject("thunder");
                mInstance.mSetting.interval4JS = thunder.getInteger("interval4JS");
                mInstance.mSetting.enable4JS = thunder.getBoolean("enable4JS");

                mInstance.mSetting.interval4Page = thunder.getInteger("interval4Page");

                JSONArray pages = thunder.getJSONArray("pages");
                // An absent or empty pages array keeps the previous list instead of clearing it;
                // each entry is stored as its string form.
                if (pages != null && pages.size() > 0) {
                    mInstance.mSetting.pages.clear();
                    for (int index = 0; index < pages.size(); index++) {
                        mInstance.mSetting.pages.add("" + pages.get(index));
                    }
                }

                mInstance.mSetting.enable4Page = thunder.getBoolean("enable4Page");
            }
        } catch (Throwable e) {
        }
    }


    private long lastPagePreloadTime = 0;
    private long lastJSPreloadTime = 0;

    public void handle(Activity activity) {
        try {
            // Home and launcher activities never trigger a preload.
            if (!(activity instanceof V5HomeActivity) && !(activity instanceof LauncherActivity)) {
                if (mSetting.enable4Page && mSetting.pages.size() > 0) {
                    // Math.abs also counts a clock set backwards as elapsed time; with
                    // lastPagePreloadTime still 0, the first eligible call passes.
                    if (Math.abs(System.currentTimeMillis() - lastPagePreloadTime) > mSetting.interval4Page) {
                        lastPagePreloadTime = System.currentTimeMillis();

                        for (String url : mSetting.pages) {
                            Log.d("AliWeexMonitor", "开始预加载 url : " + url);
                        }

                        boolean enable4JS = mSetting.enable4JS;
                        boolean interval4JS = false;
                        if (enable4JS) {
                            // The JS flag is true only when JS preloading is enabled and its own
                            // interval has passed; lastJSPreloadTime is reset on every page
                            // preload while JS preloading is enabled, even when the flag stays
                            // false.
                            if (Math.abs(System.currentTimeMillis() - lastJSPreloadTime) > mSetting.interval4JS) {
                                interval4JS = true;
                            } else {
                                interval4JS = false;
                            }
                            lastJSPreloadTime = System.currentTimeMillis();
                        }
                        RocPagePreloadInitTask.preloadPageConfig(mSetting.pages, interval4JS);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

}
