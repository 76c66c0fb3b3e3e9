/*
 * Writes the outcome of the offer-id-to-image request in image search as debug log lines under the
 * imagesearch tag, through the shared INSTANCE. reportFailure and reportSuccess each log a fixed
 * request name, a success flag, the elapsed time and extra params, then build a map tagged with
 * the request type. reportFailure, reportSuccess and log each first check the $surgeonFlag hook
 * for their own key; when it is supported they hand it their arguments and return without doing
 * their own work.
 */
package app.imagesearch2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import logging.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图搜全链路埋点
 */
public final class ImageSearchTracker {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final ImageSearchTracker INSTANCE = new ImageSearchTracker();
    /**
     * offer图搜请求埋点
     */
    public final void reportFailure(@Nullable HashMap<String, String> map) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            $surgeon.surgeon$dispatch("4", new Object[]{this, "offerIdToImageRequest", map});
            return;
        }
        // A failure is logged with time 0 and the caller's map; a null map prints as "null" in the
        // line.
        log("offerIdToImageRequest", false, 0, map);

        // The map is built but not passed on; a null map is skipped and null keys or values are
        // accepted, and this happens after the log line.
        Map<String, String> extra = new HashMap<>();
        if (map != null) {
            extra.putAll(map);
        }
        extra.put("requestType", "offerIdToImageRequest");
    }

    /**
     * offer图搜请求埋点
     */
    public final void reportSuccess(double totalTimeMs) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            $surgeon.surgeon$dispatch("3", new Object[]{this, "offerIdToImageRequest", "", null, totalTimeMs});
            return;
        }
        // A success passes no params, so its log line ends with "params: null".
        log("offerIdToImageRequest", true, totalTimeMs, null);

        ConcurrentMap<String, String> extra = new ConcurrentHashMap<>();
        extra.put("requestType", "offerIdToImageRequest");
        // 成功上报的补丁分发点
        $surgeon = $surgeonFlag;
        // Key 5 is checked after the local work is done, so the hook runs in addition to that work
        // rather than instead of it; the field is read again rather than reusing the earlier
        // local.
        if (InstrumentAPI.support($surgeon, "5")) {
            $surgeon.surgeon$dispatch("5", new Object[]{this, "offerIdToImageRequest", "", totalTimeMs});
        }
    }

    private final void log(
            String name,
            boolean success,
            double totalTimeMs,
            Map<String, String> params
    ) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            $surgeon.surgeon$dispatch("6", new Object[]{this, name, success, totalTimeMs, params});
            return;
        }
        // Example: name offerIdToImageRequest, success true and time 12.5 give
        // "-offerIdToImageRequest => success: true, consumedTime: 12.5, params: null".
        AppLog.logDebug("imagesearch", "-" + name + " => success: " + success + ", consumedTime: " + totalTimeMs + ", params: " + params);
    }
}
