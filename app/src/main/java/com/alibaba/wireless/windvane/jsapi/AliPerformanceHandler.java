/*
 * Collects page-load timing for H5 pages in two directions. reportPerformance stores figures sent
 * by the page in JsonCache under a page name built from the URL. getPerformance builds a map from
 * the web view, the hosting activity's launch intent and creation time, PerformanceDataFetcher and
 * the session flow id, then returns it to the page. Unknown actions, non-UC web views in
 * reportPerformance and exceptions all return false without answering.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.content.Intent;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.pha.container.tab.TabFrameActivity;
import com.alibaba.wireless.zenlarex.web.AliBaseWebViewActivity;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

import app.velsaro.WVCallbackUtil;
import app.jsoncache2.JsonCache;
import logging.AppLog;
import com.alibaba.wireless.container.performance.PerformanceDataFetcher;

public class AliPerformanceHandler extends AliWvApiPlugin {
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        try {
            if ("reportPerformance".equals(action)) {
                //上报h5性能数据
                JSONObject json = JSON.parseObject(params);
                long fmpStamp = json.getLongValue("fmpStamp");
                // Converts the page's wall-clock FMP stamp into the uptime clock. For example,
                // with uptime 50000, current time 1000000 and fmpStamp 999000, the result is 50000
                // - 1000 = 49000.
                long h5RenderTime = SystemClock.uptimeMillis() - (System.currentTimeMillis() - fmpStamp);
                if (callBackContext.getWebview() instanceof WVUCWebView) {
                    WVUCWebView webView = (WVUCWebView) callBackContext.getWebview();
                    // The cache key is "Page_" plus the camel-cased current URL; getPerformance
                    // builds the same kind of name from the web view's URL.
                    String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(webView.getCurrentUrl());
                    JSONObject cacheData = JsonCache.getInstance().get(pageName);
                    if (cacheData == null) {
                        cacheData = new JSONObject();
                    }
                    // A non-positive value, for example from a missing fmpStamp read as 0, isn't
                    // stored. Any earlier stored value stays.
                    if (h5RenderTime > 0) {
                        cacheData.put("h5RenderTime", h5RenderTime);
                    }
                    if (json.getJSONObject("performanceArgs") != null) {
                        // Page-supplied arguments are merged in last, so they overwrite existing
                        // keys, including h5RenderTime.
                        cacheData.putAll(json.getJSONObject("performanceArgs"));
                    }
                    JsonCache.getInstance().put(pageName, cacheData);
                    AppLog.logInfo("PX", "h5 pageName: " + pageName + " renderTime: " + h5RenderTime);

                    WVCallbackUtil.success(callBackContext, null);
                    return true;
                }

            } else if ("getPerformance".equals(action)) {
                Map<String, Object> performanceData = new HashMap<>();
                if (mWebView instanceof AliWebView) {
                    performanceData.put("webViewInit", ((AliWebView) mWebView).getWebViewInitTime());
                    performanceData.put("webViewStartTimeStamp", ((AliWebView) mWebView).getWebViewStartInitTime());
                }
                // 性能数据
                if (mContext instanceof AliBaseWebViewActivity) {
                    Intent intent = ((AliBaseWebViewActivity) mContext).getIntent();
                    // The value stays -1 when there is no launch intent, and becomes 0 when the
                    // intent lacks the extra.
                    long navTimeStamp = -1;
                    if (intent != null) {
                        navTimeStamp = intent.getLongExtra("NAV_TO_URL_START_TIME", 0);
                    }
                    long navigationStart = ((AliBaseWebViewActivity) mContext).getCreateTime();

                    performanceData.put("navBeginTimeStamp", navTimeStamp);
                    performanceData.put("navStartTime", navigationStart);
                } else if (mContext instanceof TabFrameActivity) {
                    // ### 为了能获取 PHA 的性能数据
                    Intent intent = ((TabFrameActivity) mContext).getIntent();
                    long navTimeStamp = -1;
                    if (intent != null) {
                        navTimeStamp = intent.getLongExtra("NAV_TO_URL_START_TIME", 0);
                    }
                    long navigationStart = ((TabFrameActivity) mContext).getCreateTime();
                    performanceData.put("navBeginTimeStamp", navTimeStamp);
                    performanceData.put("navStartTime", navigationStart);
                    // PHA data is merged after the navigation keys, so its own entries with the
                    // same names replace them.
                    performanceData.putAll(((TabFrameActivity) mContext).getPHAPerformanceData());
                }

                //AliPopWebView 设置navStartTime
                if (mWebView instanceof AliWebView && ((AliWebView) mWebView).isPop()) {
                    View view = (AliWebView) mWebView;
                    int key = AliWebView.WEBVIEW_NAV_START_TIME_TAG;
                    // The instanceof check also skips a missing tag, so the unboxing cast below
                    // never sees null.
                    if (view.getTag(key) instanceof Long) {
                        long navigationStart = (long) ((AliWebView) mWebView).getTag(key);
                        performanceData.put("navStartTime", navigationStart);
                    }
                }

                // #### 获取 webView 的性能数据
                String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(mWebView.getUrl());

                Map<String, String> data = PerformanceDataFetcher.getInstance().getPerformanceData(pageName);
                if (data != null) {
                    performanceData.putAll(data);
                }

                // Written last, so flowId always comes from the session tracker, even if an
                // earlier source supplied that key.
                performanceData.put("flowId", SessionTrackManager.getInstance().getUlFlowId());
                WVCallbackUtil.success(callBackContext, new JSONObject(performanceData));
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
