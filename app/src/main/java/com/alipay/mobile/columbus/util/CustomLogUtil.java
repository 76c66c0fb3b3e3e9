/*
 * Declares the logging hooks a host can supply: info and warning messages, optionally with a
 * throwable, plus behavior events.
 */
package com.alipay.mobile.columbus.util;

// 自定义日志工具接口
public interface CustomLogUtil {

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable throwable);

    void warn(String tag, String msg, Throwable throwable);

    void logBehavor(String actionType, String pageId, String operateType);
}
