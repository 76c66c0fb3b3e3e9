/*
 * Keeps per-module cache size limits, read from the JSON values of the remote group, and answers
 * limit queries for them. Each update from the base class reaches onConfigUpdate, which parses
 * each entry's monitor.limitSize into an AVFSCacheConfig stored under the module name. The module
 * "unknown" is kept in a separate field instead of the map. getLimitSize reads both and falls back
 * to Long.MAX_VALUE when nothing is known.
 */
package com.taobao.alivfssdk.monitor.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.utility.AVFSMonitorLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 清理阈值监控配置
 */
public class AVFSOrangeCleanConfigCenter extends AVFSOrangeConfigCenter {
    private static final String TAG = "AVFSSMonitorCleanConfigCenter";

    /**
     * Created on the first update, so lookups before then find null. Entries are only added or
     * replaced, never removed when a module leaves the config.
     */
    private ConcurrentHashMap<String, AVFSCacheConfig> mConfigs;

    /**
     * Limit for the "unknown" module; it stays Long.MAX_VALUE until a config sets it.
     */
    private long unknownLimitSize = Long.MAX_VALUE;

    public AVFSOrangeCleanConfigCenter(IAVFSConfigCenter configCenter) {
        super(configCenter);
    }

    @Override
    public String getGroupName() {
        return "alivfs_monitor_android";
    }

    @Override
    public void onConfigUpdate(Map<String, String> newConfig) {
        if (mConfigs == null) {
            mConfigs = new ConcurrentHashMap<>();
        }
        for (Map.Entry<String, String> entry : newConfig.entrySet()) {
            String module = entry.getKey();
            final AVFSCacheConfig config = getConfig(module, entry.getValue());
            if (config == null) {
                continue;
            }
            mConfigs.put(module, config);
        }
    }

    private AVFSCacheConfig getConfig(String module, String cleanString) {
        if (TextUtils.isEmpty(cleanString)) {
            AVFSMonitorLog.w(TAG, module, "清理策略为空");
            return null;
        }
        try {
            JSONObject cleanJson = JSONObject.parseObject(cleanString);
            JSONObject monitorJson = cleanJson.getJSONObject("monitor");
            if (monitorJson == null) {
                AVFSMonitorLog.w(TAG, module, "monitor为空");
                return null;
            }

            Long limitSize = monitorJson.getLong("limitSize");
            if (limitSize == null) {
                AVFSMonitorLog.w(TAG, module, "limitSize为空");
                return null;
            }
            // For example, module "foo" with {"monitor":{"limitSize":1024}} yields a config of
            // 1024. Module "unknown" with the same value sets unknownLimitSize to 1024 and returns
            // null, so the map never holds it.
            if ("unknown".equals(module)) {
                unknownLimitSize = limitSize;
                return null;
            } else {
                AVFSCacheConfig config = new AVFSCacheConfig();
                config.limitSize = limitSize;
                return config;
            }
        } catch (Exception e) {
            AVFSMonitorLog.w(TAG, e, "Fail to handle cleanString ", cleanString, " for module ", module);
            return null;
        }
    }

    AVFSCacheConfig getConfig(String module) {
        return mConfigs == null ? null : mConfigs.get(module);
    }

    /**
     * module must not be null, since equals is called on it.
     */
    public long getLimitSize(String module) {
        if (module.equals("unknown")) {
            return unknownLimitSize;
        }
        AVFSCacheConfig config = getConfig(module);
        if (config != null) {
            return config.limitSize;
        } else {
            return Long.MAX_VALUE;
        }
    }
}
