/*
 * Static entry point for SDK start-up. It delegates to the LrcInitializer singleton, reports the
 * version string, and gets or sets logcat logging through Logging.
 */
package com.alibaba.security.lrc.service;

import android.content.Context;

import com.alibaba.security.common.log.Logging;
import com.alibaba.security.lrc.service.build.LrcInitializer;

/**
 * LRC 功能初始化
 *
 */
public class LrcContext {

    /**
     * 初始化LRC SDK
     *
     * @param application 上下文
     * @return 初始化是否成功
     */
    public static boolean init(final Context application) {
        // Returns the initializer's result for the given context.
        return LrcInitializer.getInstance().init(application);
    }

    /**
     * 获取当前版本code
     *
     * @return 版本号code
     */
    public static String version() {
        // The same literal is sent as sdkVersion in the report action payloads.
        return "2.12.0";
    }

    /**
     * 是否打印logcat日志
     */
    public static boolean isLogEnable() {
        return Logging.isEnable();
    }

    /**
     * 设置打印logcat日志，业务端如需打印通过该方法调用
     */
    public static void setLogEnable(boolean enable) {
        // The logging flag is global, so it applies to all SDK logging through Logging.
        Logging.setEnable(enable);
    }
}
