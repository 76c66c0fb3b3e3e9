/*
 * Reads AI-tab settings as strings from the Orange namespace tab4_orderlist_configs through one
 * shared instance. Two of those settings are turned into numbers by IntRangeParser. The
 * daily-limit and duration getters both go through getConfig, so they inherit its fallback to the
 * supplied default text.
 */
package com.alibaba.wireless.orderlistV2.aitab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;

import org.jetbrains.annotations.NotNull;

public final class AiTabConfig {

    @NotNull
    public static final AiTabConfig instance;

    private static transient ISurgeon $surgeonFlag;

    static {
        AiTabConfig aiTabConfig = new AiTabConfig();
        instance = aiTabConfig;
    }

    public final String getConfig(String str, String str2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, str, str2});
        }
        // Any Throwable from OrangeConfig, not only an Exception, is caught and answered with
        // str2.
        try {
            return OrangeConfig.getInstance().getConfig("tab4_orderlist_configs", str, str2);
        } catch (Throwable th) {
            return str2;
        }
    }

    public final int getAutoDisplayDailyLimit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return IntRangeParser.INSTANCE.parseLevel(getConfig("aiTabAutoDisplayDailyLimit", "1"));
    }

    public final long getDisplayDurationMillis() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Long) surgeon.surgeon$dispatch("2", new Object[]{this})).longValue();
        }
        // The multiplication by 1000L is done in long arithmetic, so a large parsed value cannot
        // overflow int here. For example, a parsed 15 becomes 15000.
        return IntRangeParser.INSTANCE.parseMinutes(getConfig("aiTabDisplayDurationSeconds", "15")) * 1000L;
    }
}
