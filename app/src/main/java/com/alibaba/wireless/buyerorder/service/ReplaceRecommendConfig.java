/*
 * Holds two limits, maxExposures within windowDays, as a process-wide singleton with defaults of 2
 * and 7. The getters trigger a one-time load from the Orange custom config
 * "replace_recommend_freq_android", whose JSON is parsed so that only positive values replace the
 * defaults. An empty config, unparseable text or any exception leaves the defaults in place.
 * Because the loaded flag is set before the attempt, a failed load is not retried.
 */
package com.alibaba.wireless.buyerorder.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;

import app.order.tracking.TrackingBuffer;
import logging.AppLog;

import org.jetbrains.annotations.NotNull;

public final class ReplaceRecommendConfig {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final ReplaceRecommendConfig INSTANCE = new ReplaceRecommendConfig();
    /**
     * Becomes true on the first load attempt, whether it succeeds or not; nothing here resets it.
     */
    public static volatile boolean loaded = false;
    public static volatile int maxExposures = 2;
    public static volatile int windowDays = 7;

    public final void parseConfig(@NotNull JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, jSONObject});
            return;
        }
        // getIntValue gives 0 for an absent key, so zero and negative values both keep the current
        // value. For example, {"windowDays":3} sets the window to 3 days and leaves maxExposures
        // at 2.
        int intValue = jSONObject.getIntValue("windowDays");
        int intValue2 = jSONObject.getIntValue("maxExposures");
        if (intValue > 0) {
            windowDays = intValue;
        }
        if (intValue2 > 0) {
            maxExposures = intValue2;
        }
        AppLog.logDebug("ReplaceRecommendConfig", "loaded windowDays=" + windowDays + " maxExposures=" + maxExposures);
    }

    /**
     * The synchronized method plus the flag check means concurrent first callers read Orange only
     * once; later calls stop at the flag check.
     */
    public final synchronized void loadFromOrange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (!loaded) {
            // Set before parsing, so an exception below still counts as loaded and the defaults
            // stick.
            loaded = true;
            try {
                String config = OrangeConfig.getInstance().getCustomConfig("replace_recommend_freq_android", "");
                boolean hasConfig = true;
                if (config == null || config.length() == 0) {
                    hasConfig = false;
                }
                if (hasConfig) {
                    JSONObject parseObject = JSON.parseObject(config);
                    if (parseObject != null) {
                        parseConfig(parseObject);
                    }
                } else {
                    AppLog.logDebug("ReplaceRecommendConfig", "Orange config empty, use defaults");
                }
            } catch (Exception e) {
                // Errors are logged and recorded in the tracking buffer, so callers of the getters
                // never see them.
                AppLog.errorText("ReplaceRecommendConfig", "parse Orange config error: " + e);
                TrackingBuffer.appendEntry("exceptedError", "replaceRecommendConfig parse error: " + e);
            }
        }
    }

    public final int getMaxExposures() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        // Every read goes through loadFromOrange, which after the first call only takes the
        // monitor and checks the flag.
        loadFromOrange();
        return maxExposures;
    }

    public final int getWindowDays() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        loadFromOrange();
        return windowDays;
    }
}
