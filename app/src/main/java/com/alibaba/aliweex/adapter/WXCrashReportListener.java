/*
 * Crash listener that adds the URL last passed to setCurCrashUrl to the extra data it returns when
 * a crash is caught.
 */
package com.alibaba.aliweex.adapter;

import android.text.TextUtils;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class WXCrashReportListener implements IUTCrashCaughtListener {

    private String mCrashUrl = "";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable){
        Map<String, Object> map = new HashMap<>();

        // A null or empty URL, including the initial empty value, leaves the map empty, so the key
        // only appears after a non-empty URL was set.
        if(!TextUtils.isEmpty(mCrashUrl)) {
            map.put("wx_current_url", mCrashUrl);
        }

        return map;
    }
    public void setCurCrashUrl(String url) {
        mCrashUrl = url;
    }
}
