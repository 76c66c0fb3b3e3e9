/*
 * Reads OOM snapshot settings from one Orange namespace and applies them to the UC WebView
 * GlobalSettings. updateConfig reads two sample rates, a pruning flag and a maximum size, each
 * with a default for a missing or unparsable value. The dumping rate is turned into an on/off
 * choice by a random draw on each call. The upload rate is only stored in a static field for other
 * code to read. Each GlobalSettings key is written only when the new value differs from the
 * current one, so the logs show only real changes.
 */
package com.alibaba.wireless.zenlarex.oom;

import logging.AppLog;

import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.extension.GlobalSettings;
import com.uc.webview.export.extension.SettingKeys;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OOMSnapshotConfig {
    private static final String TAG = "AliUCOOMSnapshotManager";
    private static final String NS_OOM_SNAPSHOT_CONFIG = "1688_zenlarex_oom_snapshot_config";

    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static final SnapshotUploadTracker tracker = new SnapshotUploadTracker();
    public static final SnapshotUploader snapshotUploader = new SnapshotUploader(tracker);

    public static final Random random = new Random();

    /**
     * Upload sampling rate, always in [0,1] once set by updateConfig; it is 1.0 before the first
     * update.
     */
    public static float uploadSampleRate = 1.0F;

    /**
     * Returns the rate stored under key, defaulting to "1.0" when the key is unset. Text that does
     * not parse gives 1.0, and parsed values are clamped to [0,1]: for example "1.5" gives 1.0,
     * "-0.2" gives 0.0 and "0.3" stays 0.3.
     */
    public static float readSampleRate(String key) {
        final String configStr = OrangeConfig.getInstance().getConfig(NS_OOM_SNAPSHOT_CONFIG, key, "1.0");
        final float rate;
        try {
            rate = Float.parseFloat(configStr);
        } catch (NumberFormatException e) {
            AppLog.errorText(TAG, "updateConfig: parse " + key + " error: " + e.getMessage());
            return 1.0F;
        }

        if (rate < 0.0F) {
            return 0.0F;
        } else if (rate > 1.0F) {
            return 1.0F;
        } else {
            return rate;
        }
    }

    public static void updateConfig() {
        final float dumpingSampleRate = readSampleRate("v8OOMSnapshotDumpingSampleRate");
        uploadSampleRate = readSampleRate("v8OOMSnapshotUploadSampleRate");

        // Boolean.parseBoolean returns true only for "true" in any letter case, so any other text
        // turns pruning off.
        final String config = OrangeConfig.getInstance().getConfig(NS_OOM_SNAPSHOT_CONFIG, "enableV8OOMSnapshotPruning", "true");
        final boolean enableV8OOMSnapshotPruning = Boolean.parseBoolean(config);

        // Defaults to 50 when the key is unset, and falls back to 50 in the catch below when the
        // text is not an integer.
        final String maxSizeConfigSt = OrangeConfig.getInstance().getConfig(NS_OOM_SNAPSHOT_CONFIG, "v8OOMSnapshotMaxSize", "50");
        int v8OOMSnapshotMaxSize;
        try {
            v8OOMSnapshotMaxSize = Integer.parseInt(maxSizeConfigSt);

        } catch (NumberFormatException e) {
            AppLog.errorText(TAG, "updateConfig: parse v8OOMSnapshotMaxSize error: " + e.getMessage());
            v8OOMSnapshotMaxSize = 50;
        }

        AppLog.logInfo(TAG, String.format("updateConfig: v8OOMSnapshotDumpingSampleRate=%s, v8OOMSnapshotUploadSampleRate=%s, " +
                "enableV8OOMSnapshotPruning=%s, v8OOMSnapshotMaxSize=%s",
                dumpingSampleRate, uploadSampleRate, enableV8OOMSnapshotPruning, v8OOMSnapshotMaxSize));

        // 更新 EnableV8OOMSnapshotDumping
        final boolean enableDumping = dumpingSampleRate >= 1F || (dumpingSampleRate > 0F && random.nextFloat() < dumpingSampleRate);
        if (GlobalSettings.getBoolValue(SettingKeys.EnableV8OOMSnapshotDumping) != enableDumping) {
            GlobalSettings.set(SettingKeys.EnableV8OOMSnapshotDumping, enableDumping);
            AppLog.logInfo(TAG, "updateConfig: set EnableV8OOMSnapshotDumping=" + enableDumping);
        }

        // 更新 EnableV8OOMSnapshotPruning
        if (GlobalSettings.getBoolValue(SettingKeys.EnableV8OOMSnapshotPruning) != enableV8OOMSnapshotPruning) {
            GlobalSettings.set(SettingKeys.EnableV8OOMSnapshotPruning, enableV8OOMSnapshotPruning);
            AppLog.logInfo(TAG, "updateConfig: set EnableV8OOMSnapshotPruning=" + enableV8OOMSnapshotPruning);
        }

        // 更新 V8OOMSnapshotMaxSize
        if (GlobalSettings.getIntValue(SettingKeys.V8OOMSnapshotMaxSize) != v8OOMSnapshotMaxSize) {
            GlobalSettings.set(SettingKeys.V8OOMSnapshotMaxSize, v8OOMSnapshotMaxSize);
            AppLog.logInfo(TAG, "updateConfig: set V8OOMSnapshotMaxSize=" + v8OOMSnapshotMaxSize);
        }
    }
}
