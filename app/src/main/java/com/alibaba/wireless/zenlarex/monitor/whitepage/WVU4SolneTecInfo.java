/*
 * Holds one U4 SolneTec report: the page URL, network and hardware-acceleration state strings, a
 * type limited to the SolneTecType values, and a u4WhiteTime count that decides the result.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

/**
 * 白屏检测信息
 */
public class WVU4SolneTecInfo {
    @StringDef({EMPTY_SCREEN, MULTI_COLOR_EMPTY_SCREEN, BASE_COLOR_EMPTY_SCREEN})
    public @interface SolneTecType {
    }

    public static final String EMPTY_SCREEN = "EMPTY_SCREEN";
    /**
     * EMPTY_SCREEN_INFO is not one of the SolneTecType values.
     */
    public static final String EMPTY_SCREEN_INFO = "EMPTY_SCREEN_INFO";
    public static final String MULTI_COLOR_EMPTY_SCREEN = "MULTI_COLOR_EMPTY_SCREEN";
    public static final String BASE_COLOR_EMPTY_SCREEN = "BASE_COLOR_EMPTY_SCREEN";

    public int u4WhiteTime = 0;
    public String url;
    public String u4HardwareAc;
    public String u4Connected;
    public String u4NetworkType;
    @SolneTecType
    public String type;
    @Nullable
    public String u4T0Time;
    @Nullable
    public String httpStatusCode;


    public boolean isSolneTec() {
        // True from three counts upward: 2 gives false and 3 gives true.
        return u4WhiteTime >= 3;
    }
}
