/*
 * Builds StageElement records from a pooled instance. It fills in the caller's business type,
 * stage name, stage type, optional error code and values, then stamps wall-clock time, uptime and
 * the calling thread's name. The four-argument form passes a null error code.
 */
package com.taobao.monitor.terminator.impl;

import android.os.SystemClock;

import java.util.Map;

public class StageElementFactory {

    public static StageElement create(String bizType, String stageName, String stageType, Map<String, Object> values) {
        return create(bizType, stageName, stageType, null, values);
    }

    public static StageElement create(String bizType, String stageName, String stageType, String errorCode, Map<String, Object> values) {
        StageElement element = StageElement.obtain();
        element.setBizType(bizType);
        element.setStageName(stageName);
        element.setStageType(stageType);
        element.setErrorCode(errorCode);
        element.setValues(values);
        element.setSystemTime(System.currentTimeMillis());
        // Uptime does not follow wall-clock changes, so it orders events within one boot even if
        // the displayed time jumps.
        element.setSystemClockTime(SystemClock.uptimeMillis());
        element.setThreadName(Thread.currentThread().getName());
        return element;
    }
}
