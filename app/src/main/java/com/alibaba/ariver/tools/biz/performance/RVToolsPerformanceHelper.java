/*
 * Reads web-view startup timing for a page and reports a derived t2 duration to a caller's
 * callback. The registration method checks its inputs and the host, takes the app start time from
 * the bound app's scene params, and then reflectively asks the page's web view for its startup
 * statistics. The web view's reply is a semicolon-separated string. It is parsed into a map, and
 * four of its values are combined into an end time. Subtracting the start time from that end time
 * gives t2, which is passed to the callback; an invalid end time or a reflection failure goes to
 * onError instead.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsPlatformUtil;
import com.alibaba.ariver.tools.utils.RVToolsReflectUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

@Keep
public class RVToolsPerformanceHelper {
    private static final String LOG_TAG = "RVTools_RVToolsPerformanceHelper";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * Not instantiable; every member is static.
     */
    private RVToolsPerformanceHelper() {}

    /**
     * Splits on ';' and then ':', keeping the trimmed first two parts; e.g. "sc:
     * 30;sr:1000;bad;x:" yields {sc=30, sr=1000}. Extra ':' parts are dropped, empty keys or
     * values are skipped, a later duplicate key overwrites an earlier one, and null gives an empty
     * map.
     */
    @NonNull
    private static Map<String, String> parseUCData(String s) {
        Map<String, String> ucData = new HashMap<>();
        if (s == null) {
            return ucData;
        }
        String[] split = s.split(";");

        for (String s1 : split) {
            if (TextUtils.isEmpty(s1)) {
                continue;
            }
            String[] subSplit = s1.split(":");
            if (subSplit.length < 2) {
                continue;
            }
            String key = subSplit[0].trim();
            String value = subSplit[1].trim();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            ucData.put(key, value);
        }
        return ucData;
    }

    /**
     * Needs all four keys as plain longs. Any Throwable is logged and turned into defValue, so the
     * caller cannot tell a parse failure from a real result equal to defValue.
     */
    private static long calculateT2EndTimeFromUcData(Map<String, String> ucData, long defValue) {
        try {
            long sc = Long.parseLong(ucData.get("sc"));
            long sr = Long.parseLong(ucData.get("sr"));
            long e0 = Long.parseLong(ucData.get("e0"));
            long e5 = Long.parseLong(ucData.get("e5"));
            // Shifts e5 onto the sr clock by adding the e0−sc offset; e.g. sr 1000, e5 800, e0 50,
            // sc 30 gives 1820. A missing key throws NumberFormatException and defValue is
            // returned.
            long t2EndTimeInMills = sr + e5 + (e0 - sc);
            RVLogger.d(LOG_TAG,"t2EndTimeInMills= " + t2EndTimeInMills + "ms");
            return t2EndTimeInMills;
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG,e);
        }
        return defValue;
    }

    /**
     * 注册页面performance数据回调
     */
    public static void registerPagePerformanceCallback(Page page, PagePerformanceCallback performanceCallback) {
        if (page == null || performanceCallback == null) {
            RVLogger.d(LOG_TAG,"page or performanceCallback is null");
            return;
        }
        boolean isInWallet = RVToolsPlatformUtil.isInWallet();
        // Only supported inside the wallet host; other hosts get neither data nor an error
        // callback.
        if (!isInWallet) {
            RVLogger.d(LOG_TAG,"isInWallet = false");
            return;
        }
        // These lines sit outside the try below, so a missing bound app or scene params fails here
        // and reaches the caller rather than onError.
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        Bundle sceneParams = toolsManager.getBindApp().getSceneParams();
        // Missing nxAppStartTime reads as 0, so t2 would equal the absolute end time.
        final long appStartTime = sceneParams.getLong("nxAppStartTime");
        RVLogger.d(LOG_TAG,"appStartTime= " + appStartTime + "ms");
        ValueCallback valueCallback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Map<String, String> ucData = parseUCData(s);
                // Empty or null data returns silently without calling onError, so the reported
                // flag stays set.
                if (ucData.size() <= 0) {
                    return;
                }
                // The -1 is only an initial value; it is overwritten before t2Time is used.
                long t2Time = -1;
                long endTimeInMills = calculateT2EndTimeFromUcData(ucData, -1L);
                // E.g. end 1820 and appStartTime 1500 give t2 320. Only the end time is checked,
                // so t2 can still be negative if the start time is later than the end time.
                if (endTimeInMills > 0) {
                    t2Time = endTimeInMills - appStartTime;
                    RVLogger.d(LOG_TAG,"t2= " + t2Time + "ms");
                    performanceCallback.onReceiveUcPerformanceData(page, t2Time, ucData);
                } else {
                    RuntimeException t2NotValidException = new RuntimeException("t2 <= 0");
                    performanceCallback.onError(t2NotValidException);
                }
            }
        };
        try {
            // Reflection, since getStartupPerformanceStatistics is not on the declared page type;
            // any failure is routed to onError.
            Object webView = RVToolsReflectUtils.callMethod(page, "getWebView", null, null);
            // The callback is the single argument, matched by the ValueCallback parameter type.
            RVToolsReflectUtils.callMethod(webView, "getStartupPerformanceStatistics", new Class[]{ValueCallback.class}, new Object[]{valueCallback});
        } catch (Throwable e) {
            performanceCallback.onError(e);
            RVLogger.e(LOG_TAG,e);
        }

    }

    /**
     * Gets either the t2 value in milliseconds together with the parsed map, or the Throwable that
     * stopped the measurement.
     */
    public interface PagePerformanceCallback {
        /**
         * T2/UC performance数据回调
         */
        void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucData);

        /**
         * 读取T2/UC performance异常回调
         */
        void onError(Throwable throwable);
    }
}
