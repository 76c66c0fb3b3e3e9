/*
 * Handles a WindVane JS bridge action through which H5 pages report render performance, and
 * collects per-page metrics into a shared static map. For "reportPerformance" it parses the params
 * JSON and derives a render time from fmpStamp. When the webview is a WVUCWebView, it merges that
 * time and any performanceArgs into the entry keyed by "Page_" plus the camel-cased current URL.
 */
package com.alibaba.wireless.performance.bridge;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.HashMap;

public class AliPerformanceHandler extends WVApiPlugin {
    /**
     * Entries accumulate across reports and are never removed in this class.
     */
    public static HashMap<String, JSONObject> h5PerformanceMap = new HashMap<>();

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        try {
            if ("reportPerformance".equals(action)) {
                JSONObject jsonObject = JSONObject.parseObject(params);
                long fmpStamp = jsonObject.getLongValue("fmpStamp");

                // The wall time elapsed since fmpStamp is subtracted from TimeUtils' clock. For
                // example, with TimeUtils at 5000, System at 100000 and fmpStamp at 99200,
                // renderTime is 5000 - 800 = 4200.
                long renderTime = TimeUtils.currentTimeMillis() - (System.currentTimeMillis() - fmpStamp);
                if (callback.getWebview() instanceof WVUCWebView) {
                    String currentUrl = ((WVUCWebView)callback.getWebview()).getCurrentUrl();
                    String pageName = CamelCaseUtil.urlToCamelCase(currentUrl);
                    pageName = "Page_" + pageName;
                    JSONObject h5Perf;
                    if (h5PerformanceMap.get(pageName) != null) {
                        h5Perf = h5PerformanceMap.get(pageName);
                    } else {
                        h5Perf = new JSONObject();
                    }
                    // A result of zero or below is skipped, which leaves any earlier h5RenderTime
                    // for the page in place.
                    if (renderTime > 0) {
                        h5Perf.put("h5RenderTime", renderTime);
                    }

                    if (jsonObject.getJSONObject("performanceArgs") != null) {
                        JSONObject toJSON = jsonObject.getJSONObject("performanceArgs");
                        // Merged after h5RenderTime, so a key with the same name in
                        // performanceArgs overrides the computed value.
                        h5Perf.putAll(toJSON);
                    }

                    h5PerformanceMap.put(pageName, h5Perf);
                    Log.i("PX", "h5 pageName: " + pageName + " renderTime: " + renderTime);
                }
                // Success is sent even when the webview is not a WVUCWebView and nothing was
                // stored.
                callback.success();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false for actions this plugin does not handle.
        return false;
    }
}
