/*
 * Turns a remote JSON array into per-page resource warmup lists and a default warmup mode. It then
 * registers a core callback that starts warmup with those lists shortly after the UC core is
 * ready. Entries with a pageUrl become WVWarmupConfig objects holding their resource models, and
 * an entry without one can only set the default mode.
 */
package com.alibaba.wireless.zenlarex.config;

import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.webview.CoreEventCallback2;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.performance.reswarmup.AliWVResWarmupService;
import com.alibaba.wireless.zenlarex.performance.reswarmup.WVWarmupConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器级别资源预热
 */
public class AliWVResWarmupConfig {
    private static final String TAG = "AliWVResWarmupConfig";
    private final List<WVWarmupConfig> mWarmupConfigs = new ArrayList<>();
    private String mDefaultResWarmupMode = "normal";

    private static final class InstanceHolder {
        static final AliWVResWarmupConfig instance = new AliWVResWarmupConfig();
    }

    public static AliWVResWarmupConfig getInstance() {
        return InstanceHolder.instance;
    }

    private AliWVResWarmupConfig() {}

    void updateConfig(String config) {
        if (TextUtils.isEmpty(config)) return;
        Log.d(TAG, "start updateConfig");
        // The list is cleared before parsing. A failure partway through keeps only the entries
        // parsed before the error.
        mWarmupConfigs.clear();
        try {
            JSONArray jsonArray = JSON.parseArray(config);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject cfg = jsonArray.getJSONObject(i);
                String pageUrl = cfg.getString("pageUrl");
                if (TextUtils.isEmpty(pageUrl)) {
                    // Any entry without a pageUrl may set the mode, and a later one overrides an
                    // earlier one. A key present with a null value stores null.
                    if (cfg.containsKey("defaultResWarmupMode")) {
                        mDefaultResWarmupMode = cfg.getString("defaultResWarmupMode");
                    }
                    continue;
                }
                WVWarmupConfig warmupConfig = new WVWarmupConfig();
                warmupConfig.setPageUrl(pageUrl);
                JSONArray resources = cfg.getJSONArray("resources");
                if (resources != null) {
                    for (int j = 0; j < resources.size(); j++) {
                        ResourceItemModel warmupResModel = resources
                                .getJSONObject(j)
                                .toJavaObject(ResourceItemModel.class);
                        warmupConfig.addWarmupRes(warmupResModel);
                    }
                }
                mWarmupConfigs.add(warmupConfig);
            }
        } catch (Exception e) {
            Log.e(TAG, "updateConfig error:" + e.getMessage());
        }
        // A new callback is registered even when parsing failed. The lambda reads mWarmupConfigs
        // when it runs, 300 ms after the core is ready, so it sees the list as it is at that time,
        // not a copy.
        WVCoreSettings.getInstance().setCoreEventCallback2(new CoreEventCallback2() {
            @Override
            public void onUCCorePrepared() {
                // 延迟300ms，再启动预热
                Handler_.getInstance(false).postDelayed(() -> {
                    Log.d(TAG, "start warmup, size of configs is " + mWarmupConfigs.size());
                    AliWVResWarmupService.warmup(mWarmupConfigs, null);
                }, 300);
            }
        });
    }


    public String getDefaultResWarmupMode() {
        return mDefaultResWarmupMode;
    }
}
