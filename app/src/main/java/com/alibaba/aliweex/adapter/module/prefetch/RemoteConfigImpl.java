/*
 * Reads the prefetch link-component settings through the config adapter, which is taken from
 * AliWeex once in the constructor. Each getter looks up its own key in the same group and falls
 * back to a built-in default. If there is no adapter, every getter returns its default. Parse
 * failures are logged and also keep the default.
 */
package com.alibaba.aliweex.adapter.module.prefetch;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class RemoteConfigImpl implements IRemoteConfig {

    static final String GROUP = "aliweex_link_component";
    static final String KEY_SWITCH_STATUS = "switch_status";
    private static final String KEY_MAX_CACHE_NUM = "max_cache_num";
    private static final String KEY_DELAY_MILLIS = "delay_time";
    private static final String KEY_IGNORE_PARAMS_BLACK_LIST = "ignore_params_black_list";

    private static final String TAG = "RemoteConfigImpl";

    private IConfigAdapter mAdapter;

    RemoteConfigImpl() {
        // The adapter is looked up only here, so an adapter set on AliWeex later is not seen by
        // this instance.
        mAdapter = AliWeex.getInstance().getConfigAdapter();
    }

    @Override
    public boolean isSwitchOn() {
        boolean result = true;
        if (mAdapter != null) {
            String cofigStr = mAdapter.getConfig(GROUP, KEY_SWITCH_STATUS, "on");
            // An empty value or anything other than "on" (case-insensitive, trimmed) switches off,
            // e.g. " ON " stays on and "off" turns it off.
            if (TextUtils.isEmpty(cofigStr) || !"on".equalsIgnoreCase(cofigStr.trim())) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int getMaxCacheNum() {
        int result = 5;
        if (mAdapter != null) {
            String configStr = mAdapter.getConfig(GROUP, KEY_MAX_CACHE_NUM, "5");
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    // Zero or negative values are accepted as given, while "abc" is logged and
                    // leaves 5.
                    result = Integer.parseInt(configStr.trim());
                } catch (Exception e) {
                    WXLogUtils.e(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    @Override
    public long getDelay() {
        long result = 1500;
        if (mAdapter != null) {
            String configStr = mAdapter.getConfig(GROUP, KEY_DELAY_MILLIS, "1500");
            if (!TextUtils.isEmpty(configStr)) {
                try {
                    // The value is parsed untrimmed, so " 1500 " fails to parse and the 1500
                    // default is kept.
                    result = Long.parseLong(configStr);
                } catch (Exception e) {
                    WXLogUtils.e(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    @NonNull
    @Override
    public List<String> getIgnoreParamsBlackList() {
        if (mAdapter == null) {
            return Collections.emptyList();
        }
        String configStr = mAdapter.getConfig(GROUP, KEY_IGNORE_PARAMS_BLACK_LIST, null);
        if (TextUtils.isEmpty(configStr)) {
            return Collections.emptyList();
        }
        try {
            // expects a bracketed, comma-separated list such as "[a,b]"
            if (configStr.startsWith("[") && configStr.endsWith("]") && configStr.length() > 2) {
                configStr = configStr.substring(1, configStr.length() - 1);
                // Items are not trimmed, so "[a, b]" yields "a" and " b". The returned list is
                // fixed-size.
                return Arrays.asList(configStr.split(","));
            }
        } catch (Exception e) {
            WXLogUtils.e(TAG, e.getMessage());
        }

        return Collections.emptyList();
    }
}
