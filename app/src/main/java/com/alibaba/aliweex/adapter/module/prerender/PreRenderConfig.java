/*
 * Reads prerender settings from the config adapter that AliWeex supplies at construction, all
 * under one config group, and falls back to built-in defaults. Each getter queries the adapter on
 * every call, so the values follow live config changes. When the adapter is null, every getter
 * returns its default.
 */
package com.alibaba.aliweex.adapter.module.prerender;

import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.WXLogUtils;

/**
 * configuration for prerender module
 */

class PreRenderConfig {
    private static final String GROUP = "weex_prerender_config";
    private static final String KEY_IS_SWITCH_ON = "is_switch_on";
    private static final String KEY_TTL = "ttl";
    private static final String KEY_MAX_CACHE_NUM = "max_cache_num";
    private static final long DEFAULT_CACHE_TTL = 300000; // 5 * 60 * 1000;
    private static final int DEFAULT_MAX_CACHE_NUM = 1;
    private static final String TAG = "PreRenderConfigImpl";
    private IConfigAdapter mAdapter;

    PreRenderConfig(){
        mAdapter = AliWeex.getInstance().getConfigAdapter();
    }

    boolean isSwitchOn(){
        boolean isSwitchOn = true;
        if (mAdapter != null){
            String result = mAdapter.getConfig(GROUP, KEY_IS_SWITCH_ON, "true");
            // Only "true", in any letter case and with surrounding whitespace allowed, keeps the
            // switch on. An empty or any other value turns it off, while a null adapter leaves it
            // on.
            if (TextUtils.isEmpty(result) || !"true".equalsIgnoreCase(result.trim())){
                isSwitchOn = false;
            }
        }
        return isSwitchOn;
    }

    long getTTL(){
        long ttl = DEFAULT_CACHE_TTL;
        if (mAdapter != null) {
            // The string default passed here matches DEFAULT_CACHE_TTL, so a missing key yields
            // the same 300000 ms.
            String result = mAdapter.getConfig(GROUP, KEY_TTL, "300000");
            if (WXEnvironment.isApkDebugable()){
                WXLogUtils.d(TAG, "ttl:" + result);
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    // A value that does not parse as a long, such as "5min", is logged and the
                    // default is kept.
                    ttl = Long.parseLong(result);
                }catch (Exception e){
                    WXLogUtils.e(TAG, e.getMessage());
                }
            }
        }
        return ttl;
    }

    int getMaxCacheNum(){
        int maxNum = DEFAULT_MAX_CACHE_NUM;
        if (mAdapter != null){
            String result = mAdapter.getConfig(GROUP, KEY_MAX_CACHE_NUM, "1");
            if (WXEnvironment.isApkDebugable()){
                WXLogUtils.d(TAG, "cache num:" + result);
            }
            if (!TextUtils.isEmpty(result)){
                try {
                    // Whitespace is trimmed before parsing, so " 3 " gives 3. Text that cannot be
                    // parsed logs the error and keeps the default of 1. Zero or negative numbers
                    // are passed through unchanged.
                    maxNum = Integer.parseInt(result.trim());
                }catch (Exception e){
                    WXLogUtils.e(TAG, e.getMessage());
                }
            }
        }

        return maxNum;
    }
}
