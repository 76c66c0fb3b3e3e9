/*
 * Gives pixel heights for a title bar and a tab bar from one shared instance. Each method first
 * asks InstrumentAPI.support whether its key is handled through $surgeonFlag. If so,
 * surgeon$dispatch produces the result; otherwise the local formula runs.
 */
package com.alibaba.wireless.orderlist.page;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;

public class UIFrameConfig {
    private static transient ISurgeon $surgeonFlag;
    private static UIFrameConfig INSTANCE = new UIFrameConfig();

    private UIFrameConfig() {
    }

    public static UIFrameConfig getInstance() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (UIFrameConfig) $surgeonFlag.surgeon$dispatch("1", new Object[0]) : INSTANCE;
    }

    public int getTitleBarHeight() {
        // The title bar height is 44 dp in pixels plus the status bar height, so the value changes
        // with each device's status bar.
        return InstrumentAPI.support($surgeonFlag, "2") ? ((Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue() : DisplayUtil.dipToPixel(44.0f) + DisplayUtil.getStatusBarHeight();
    }

    public int getTabBarHeight() {
        return InstrumentAPI.support($surgeonFlag, "3") ? ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue() : DisplayUtil.dipToPixel(39.0f);
    }

    public int getTitleAndTabBarHeight() {
        // Sums the two getters, so a change to either height carries into this total.
        return InstrumentAPI.support($surgeonFlag, "4") ? ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue() : getTabBarHeight() + getTitleBarHeight();
    }
}
