/*
 * Holds the hosts and limits used by network diagnosis in mutable static fields. These start from
 * built-in defaults and are overwritten by updateConfig from a string map. registerConfigListener
 * listens for changes to the "networkDiagnosis" namespace and then applies the values already
 * cached there once. The diagnosis task and reporter read the current values through the getters.
 */
package com.alibaba.wireless.net.detect;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * config of network diagnosis
 *
 */
public final class DiagnosisConfig {
    /**
     * switch of the diagnosis entrance
     */
    public static boolean diagnosisEntranceEnabled = true;
    /**
     * host to detect the mtop api
     */
    public static String mtopHost = "acs.m.taobao.com";
    /**
     * host to detect the cdn
     */
    public static String cdnHost = "g.alicdn.com";
    /**
     * Optional extra CDN host; while it is null the task skips this probe and the reporter does
     * not count it as a step.
     */
    @Nullable
    public static String cdnExtHost;
    /**
     * Optional host handled like cdnExtHost: null means the probe is skipped and not counted.
     */
    @Nullable
    public static String accsHost = null;
    /**
     * max time for ping
     */
    public static int pingMaxTime = 5;
    /**
     * rtt threshold of a weak network
     */
    public static double weakNetRttThreshold = 500;

    @Nullable
    public static String getAccsHost() {
        return accsHost;
    }

    @NonNull
    public static String getCdnHost() {
        return cdnHost;
    }

    @Nullable
    public static String getCdnExtHost() {
        return cdnExtHost;
    }

    @NonNull
    public static String getMtopHost() {
        return mtopHost;
    }

    public static int getPingMaxTime() {
        return pingMaxTime;
    }

    public static double getWeakNetRttThreshold() {
        return weakNetRttThreshold;
    }

    public static boolean isDiagnosisEntranceEnabled() {
        return diagnosisEntranceEnabled;
    }

    /**
     * Applies only the keys present, and a null or empty map leaves every field unchanged.
     * Boolean.parseBoolean yields false for any value except a case-insensitive "true", including
     * null, so a present key with an odd value turns the entrance off.
     */
    public static void updateConfig(@Nullable Map<String, String> configMap) {
        if (configMap == null || configMap.isEmpty()) {
            return;
        }

        if (configMap.containsKey("diagnosis_entrance_enable")) {
            diagnosisEntranceEnabled = Boolean.parseBoolean(configMap.get("diagnosis_entrance_enable"));
        }

        // Empty strings are ignored so the NonNull host getters keep their previous usable value.
        if (configMap.containsKey("mtop_host") && !TextUtils.isEmpty(configMap.get("mtop_host"))) {
            mtopHost = configMap.get("mtop_host");
        }

        if (configMap.containsKey("cdn_host") && !TextUtils.isEmpty(configMap.get("cdn_host"))) {
            cdnHost = configMap.get("cdn_host");
        }

        if (configMap.containsKey("ping_max_time")) {
            String pingMaxTimeStr = configMap.get("ping_max_time");

            // isDigitsOnly admits only plain digits, so "8" sets pingMaxTime to 8 while "-1" or
            // "3.5" leave the old value.
            if (!TextUtils.isEmpty(pingMaxTimeStr) && TextUtils.isDigitsOnly(pingMaxTimeStr)) {
                pingMaxTime = Integer.parseInt(pingMaxTimeStr);
            }
        }

        // Unlike the other keys, these two are assigned unconditionally. Any non-empty update that
        // lacks them resets them to null, which drops those probes from later runs.
        cdnExtHost = configMap.get("cdn_host_ext");
        accsHost = configMap.get("accs_host");

        if (configMap.containsKey("weak_net_rtt_threshold")) {
            String weakNetRttThresholdStr = configMap.get("weak_net_rtt_threshold");

            // Same digits-only rule: "500" is taken, but "450.5" leaves the previous threshold.
            if (!TextUtils.isEmpty(weakNetRttThresholdStr) && TextUtils.isDigitsOnly(weakNetRttThresholdStr)) {
                weakNetRttThreshold = Double.parseDouble(weakNetRttThresholdStr);
            }
        }
    }

    /**
     * Registers for later changes and then applies the values already cached under the same
     * namespace. NetworkDiagnosisManager.ensureConfigListener guards its call so it runs at most
     * once.
     */
    public static void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{"networkDiagnosis"}, new NetworkDiagnosisConfigListener(), false);
        updateConfig(ConfigHelper2.getInstance().getConfigs("networkDiagnosis"));
    }
}
