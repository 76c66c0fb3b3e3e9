package com.alibaba.wireless.zenlarex.monitor.whitepage;

import androidx.annotation.StringDef;

import java.util.Map;

public interface WVU4EmptyScreenTracker {

    // 纯色白屏
    String BASE_COLOR_EMPTY_SCREEN = "BASE_COLOR_EMPTY_SCREEN";
    // 多色白屏
    String MULTI_COLOR_EMPTY_SCREEN = "MULTI_COLOR_EMPTY_SCREEN";
    // 异常白屏
    String EMPTY_SCREEN = "EMPTY_SCREEN";
    // 异常白屏信息
    String EMPTY_SCREEN_INFO = "EMPTY_SCREEN_INFO";

    @StringDef({BASE_COLOR_EMPTY_SCREEN, MULTI_COLOR_EMPTY_SCREEN, EMPTY_SCREEN, EMPTY_SCREEN_INFO})
    @interface EmptyScreenType {
    }

    /**
     * @param type 白屏类型
     * @param u4WhiteTime 持续时间
     * @param map 参数集合
     */
    void onEmptyScreen(@EmptyScreenType String type, int u4WhiteTime, Map<String, String> map);

    /**
     * 获取白屏信息
     * @return 白屏信息
     */
    WVU4EmptyScreenInfo getEmptyScreenInfo();
}
