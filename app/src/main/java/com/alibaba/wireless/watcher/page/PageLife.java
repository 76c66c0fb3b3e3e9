package com.alibaba.wireless.watcher.page;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * page：页面维度的埋点和性能数据采集。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PageLife {
    /**
     * 面板可见
     */
    String VISIBLE="visible";
    /**
     * 面板初始化时间
     */
    String INIT_TIME="init_time";
    /**
     * 页面可交互
     */
    String INTERACTIVE="interactive";
    /**
     * 可交互时长
     */
    String INTERACTIVE_DURATION="interactive_duration";
    /**
     * draw start
     */
    String DRAW_START="draw_start";
    /**
     * 页面初始时长
     */
    String INIT_DURATION="init_duration";
    /**
     * 面板展示时长
     */
    String DISPLAY_DURATION="display_duration";
}
