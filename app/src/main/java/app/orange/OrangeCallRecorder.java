/*
 * Keeps static, deduplicated sets of configuration calls and writes log lines about results. Each
 * record method builds an OrangeCallRecord tagged with a fixed action name and adds it to its own
 * set. Records compare by all fields, so repeating a call with the same arguments leaves the set
 * unchanged.
 */
package app.orange;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLog;
import logging.GlobalFlags;

import java.util.concurrent.CopyOnWriteArraySet;

public final class OrangeCallRecorder {
    /**
     * Copy-on-write sets allow concurrent adds and iteration without locking, at the cost of
     * copying the backing array on each change.
     */
    public static final CopyOnWriteArraySet<OrangeCallRecord> dataFromOrangeCalls = new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<OrangeCallRecord> configDataCalls = new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<OrangeCallRecord> updateConfigCalls = new CopyOnWriteArraySet<>();
    public static final CopyOnWriteArraySet<OrangeCallRecord> listenerRegistrations = new CopyOnWriteArraySet<>();
    public static void logResult(String tag, String active, String orangeKey, String wtLog, JSON type) {
        // Outside debuggable builds the result object is left out of the message; only debug
        // builds append it.
        if (!GlobalFlags.isDebuggable()) {
            TLog.logd(tag, android.taobao.zenlarex.config.b_2.b(active, " from ", orangeKey, ", namespace = ", wtLog));
            return;
        }
        TLog.logd(
                tag,
                active + " from " + orangeKey
                        + ", namespace = " + wtLog
                        + ", result = " + type
        );
    }

    public static void recordRegistListenerByOrange(String group, String key, String value) {
        OrangeCallRecord record = new OrangeCallRecord("registListenerByOrange", group, key, value);
        listenerRegistrations.add(record);
    }

    public static void recordGetDataFromOrange(String group, String key, String value) {
        OrangeCallRecord record = new OrangeCallRecord("getDataFromOrange", group, key, value);
        dataFromOrangeCalls.add(record);
    }

    public static void recordUpdateConfigFromOrange(String group, String key, String value) {
        OrangeCallRecord record = new OrangeCallRecord("updateConfigFromOrange", group, key, value);
        updateConfigCalls.add(record);
    }

    public static void recordGetConfigData(String group, String key) {
        // No value is passed, so these reads are stored with an empty value and dedupe on group
        // and key alone.
        OrangeCallRecord record = new OrangeCallRecord("getConfigData", group, key, "");
        configDataCalls.add(record);
    }
}
