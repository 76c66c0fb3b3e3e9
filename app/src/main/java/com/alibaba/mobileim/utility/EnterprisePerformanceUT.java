/*
 * Measures elapsed milliseconds between begin(key) and end(key) on a process-wide singleton and
 * reports each result to an optional callback. Start times live in a plain unsynchronized map, and
 * in debug builds both calls are checked to run on the main thread.
 */
package com.alibaba.mobileim.utility;

import android.os.Looper;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class EnterprisePerformanceUT {

    static {
        ReportUtil.addClassCallTime(1995196547);
    }

    public static String chat_open_time = "enterprise_chat_open_time";
    public static String tribe_open_time = "enterprise_tribe_open_time";
    public static String msgtab_open_time = "enterprise_msgtab_open_time";


    /**
     * Optional; when it is null, end() still consumes the start time but reports nothing.
     */
    private PerformanceTrackCallback callback;
    public void setCallback(PerformanceTrackCallback callback) {
        this.callback = callback;
    }
    public interface PerformanceTrackCallback {
        /**
         * @param key
         * @param cost 从begin到end的耗时(毫秒)
         */
        void onEnd(String key, long cost);
    }

    private static EnterprisePerformanceUT sInstance = new EnterprisePerformanceUT();

    public static EnterprisePerformanceUT getInstance() {
        return sInstance;
    }

    private Map<String, Long> data = new HashMap<>();

    public void begin(String key) {
        checkUIThread();
        // Calling begin() again for the same key restarts the measurement from now.
        data.remove(key);
        data.put(key, System.currentTimeMillis());
    }

    public void end(String key) {
        checkUIThread();
        // Removing the entry means each begin() yields at most one report; an end() with no
        // matching begin(), or a second end(), returns silently.
        Long value = data.remove(key);
        if (value == null || value <= 0) {
            return;
        } else {
            if (callback != null) {
                callback.onEnd(key, System.currentTimeMillis() - value);
            }
        }
    }

    private void checkUIThread() {
        // Enforced only when IMChannel.DEBUG is set; otherwise calls from any thread proceed
        // without a check.
        if (IMChannel.DEBUG && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new WXRuntimeException("should be called in MainThread");
        }
    }

}
