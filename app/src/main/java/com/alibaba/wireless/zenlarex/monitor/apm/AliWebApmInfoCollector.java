/*
 * Gathers monitoring data for one web page load into JSON fields and reports it once as a custom
 * tracking event. Callers feed data through the collect methods in any order, and each method
 * stores or merges its input into its own field. mPageInfo holds flags that several of them share.
 * collectNavStartTime has to run before collectPerformanceInfo for its value to be used, because
 * collectPerformanceInfo reads mNavStartTime as its time base. finishCollect serializes every
 * non-null field on AliThreadPool, resets the fields, adds the network status and sends the
 * result, and mFinished turns any later finishCollect call into a no-op.
 */
package com.alibaba.wireless.zenlarex.monitor.apm;

import android.os.SystemClock;
import android.taobao.windvane.export.webview.IWebViewPageModel;
import android.taobao.windvane.extra.performance.WVWebViewPageModel;
import android.taobao.windvane.extra.performance2.WVWPData;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AliNetworkUtils;
import com.alibaba.wireless.zenlarex.monitor.jserror.WVJSErrorInfo;
import com.alibaba.wireless.zenlarex.monitor.reserror.WVResourceErrorTracker;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVU4SolneTecInfo;
import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliWebApmInfoCollector {

    /**
     * Always sent as pageInfo. The constructor seeds isSSR and solneTecOccured with false, so both
     * keys are present even when no collect method sets them.
     */
    protected final JSONObject mPageInfo = new JSONObject();
    protected boolean mFinished = false;
    protected long mNavStartTime = 0;
    /**
     * Each of these stays null until its collect method first stores data, and finishCollect adds
     * a report entry only for the ones that are non-null.
     */
    protected JSONObject mPerformanceInfo;
    protected JSONObject mSolneTecInfo;
    protected String mU4SolneTecInfoJSONString;
    protected JSONArray mJSErrorInfoArray;
    protected JSONObject mWVWPDataJson;
    protected JSONObject mJSTSolneTecInfo;
    protected JSONObject mWVResourceErrorInfo;

    public AliWebApmInfoCollector() {
        mPageInfo.put("isSSR", false);
        mPageInfo.put("solneTecOccured", false);
    }

    /**
     * 收集navigation.start
     */
    public void collectNavStartTime(long navStartTime) {
        // Converts a wall-clock time to the SystemClock.uptimeMillis base by subtracting the
        // current offset between the two clocks. For example, with currentTimeMillis 10,000 and
        // uptimeMillis 2,000 the offset is 8,000, so 9,500 becomes 1,500. Zero or negative input
        // is stored unchanged, and collectPerformanceInfo then ignores it.
        if (navStartTime > 0) {
            navStartTime = navStartTime - (System.currentTimeMillis() - SystemClock.uptimeMillis());
        }
        this.mNavStartTime = navStartTime;
    }

    /**
     * 收集白屏信息（端上）
     */
    public void collectWhitePageInfo(WVWhitePageInfo info) {
        if (info == null) return;
        if (mSolneTecInfo == null) {
            mSolneTecInfo = new JSONObject();
        }
        // Overwrites the flag, so a false here replaces an earlier true from
        // collectU4SolneTecInfo.
        mPageInfo.put("solneTecOccured", info.isWhitePage);
        mSolneTecInfo.put("pixelRatio", info.samePixelRatio);
        mSolneTecInfo.put("snapshotImg", info.snapshotImg);
    }

    /**
     * 收集U4白屏信息
     */
    public void collectU4SolneTecInfo(WVU4SolneTecInfo info) {
        if (info == null) return;
        // This only ever raises the flag, so a result that is not solneTec leaves the current
        // value in place. The serialized info is kept in either case, and a later call replaces
        // it.
        if (info.isSolneTec()) {
            mPageInfo.put("solneTecOccured", true);
        }
        mU4SolneTecInfoJSONString = JSON.toJSONString(info);
    }

    /**
     * 收集JST白屏信息
     */
    public void collectJSTSolneTecInfo(JSONObject info) {
        // Stored by reference and serialized in finishCollect. Passing null drops it. Any non-null
        // value marks solneTecOccured there.
        mJSTSolneTecInfo = info;
    }

    /**
     * 收集wv web performance相关数据
     */
    public void collectWVWPData(WVWPData wvwpData) {
        if (wvwpData == null) return;
        String htmlError = wvwpData.htmlError;
        // mainRequestError is written only when the error is non-empty, so an empty error keeps
        // any message stored by an earlier call.
        if (!TextUtils.isEmpty(htmlError)) {
            mPageInfo.put("mainRequestError", htmlError);
        }
        // The same keys are overwritten on every call, so the last WVWPData passed in wins.
        if (mWVWPDataJson == null) {
            mWVWPDataJson = new JSONObject();
        }
        mWVWPDataJson.put("ucBkpg", wvwpData.ucBkpg);
        mWVWPDataJson.put("pageCurrentStatus", wvwpData.pageCurrentStatus);
        mWVWPDataJson.put("t2", wvwpData.t2);
        mWVWPDataJson.put("progress", wvwpData.progress);
        mWVWPDataJson.put("probableReason", wvwpData.probableReason);
        mWVWPDataJson.put("htmlError", wvwpData.htmlError);
    }

    /**
     * 收集页面性能相关耗时
     */
    public void collectPerformanceInfo(IWebViewPageModel model) {
        // Any other model type, including null, leaves all performance data unchanged.
        if (!(model instanceof WVWebViewPageModel)) return;
        if (this.mPerformanceInfo == null) {
            this.mPerformanceInfo = new JSONObject();
        }
        final WVWebViewPageModel webViewPageModel = (WVWebViewPageModel) model;
        final boolean isSSR = "SSR".equals(webViewPageModel.getPropertyMap().get("H5_H5_renderMode"));
        mPageInfo.put("isSSR", isSSR);
        final ConcurrentHashMap<String, Long> stageMap = webViewPageModel.getStageMap();
        // navStart is the base for most metrics below. It is mNavStartTime when that is positive,
        // otherwise H5_initStart, in which case CRT comes out as 0.
        Long navStart = stageMap.get("H5_initStart");
        if (this.mNavStartTime > 0) {
            navStart = this.mNavStartTime;
        }

        // Each metric below is the difference of two stage times and is written only when both
        // exist and the later one is not smaller. Missing or out-of-order stages therefore drop
        // that key instead of producing a negative value. For example, navStart 1000 and
        // H5_initStart 1040 give CRT 40.
        if (navStart != null && navStart > 0) {
            Long initStart = stageMap.get("H5_initStart");  // WindVane初始化开始时间
            if (initStart != null && initStart >= navStart) {
                this.mPerformanceInfo.put("CRT", initStart - navStart);
            }

            Long initEnd = stageMap.get("H5_initEnd");  // WindVane初始化结束时间
            if (initStart != null && initEnd != null && initEnd >= initStart) {
                this.mPerformanceInfo.put("WIT", initEnd - initStart);
            }

            Long navigationStart = stageMap.get("H5_navigationStart");  // 页面开始导航时间
            if (navigationStart != null && navigationStart >= navStart) {
                this.mPerformanceInfo.put("CLT", navigationStart - navStart);
            }

            Long ttfb = stageMap.get("H5_H5_ttfb");  // 首字节时间
            Long responseStart = stageMap.get("H5_H5_responseStart");   // 响应开始时间
            // H5_H5_ttfb takes priority. responseStart is used only when ttfb is missing or
            // earlier than navStart.
            if (ttfb != null && ttfb >= navStart) {
                this.mPerformanceInfo.put("TTFB", ttfb - navStart);
            } else if (responseStart != null && responseStart >= navStart) {
                this.mPerformanceInfo.put("TTFB", responseStart - navStart);
            }

            Long loadRequest = stageMap.get("H5_loadRequest"); // 请求开始时间
            Long responseEnd = stageMap.get("H5_responseEnd"); // 响应结束时间
            if (loadRequest != null && responseEnd != null && responseEnd >= loadRequest) {
                this.mPerformanceInfo.put("RTT", responseEnd - loadRequest);
            }

            Long domContentLoadedEventEnd = stageMap.get("H5_H5_domContentLoadedEventEnd");  // DOM解析时间
            // DI is measured from responseEnd rather than from navStart, so it also needs
            // responseEnd to be present.
            if (domContentLoadedEventEnd != null && responseEnd != null && domContentLoadedEventEnd >= responseEnd) {
                this.mPerformanceInfo.put("DI", domContentLoadedEventEnd - responseEnd);
            }

            Long loadEventEnd = stageMap.get("H5_loadEventEnd");   // 页面加载完毕时间
            Long loadEventStart = stageMap.get("H5_loadEventStart");   // 页面开始加载时间
            if (loadEventEnd != null && loadEventStart != null && loadEventEnd >= loadEventStart) {
                this.mPerformanceInfo.put("DCL", loadEventEnd - loadEventStart);
            }

            Long fetchStart = stageMap.get("H5_fetchStart");    // 网页开始抓取时间
            if (fetchStart != null && loadEventEnd != null && loadEventEnd >= fetchStart) {
                this.mPerformanceInfo.put("DPT", loadEventEnd - fetchStart);
            }

            Long firstPaint = stageMap.get("H5_firstPaint");    // H5页面第一次绘制时间
            if (firstPaint != null && firstPaint >= navStart) {
                this.mPerformanceInfo.put("FP", firstPaint - navStart);
            }

            Long jstFcp = stageMap.get("H5_JST_FCP");
            Long fcp = stageMap.get("fcp");
            // The JST first-content time is preferred, and the plain fcp stage is used only when
            // the JST value is missing or earlier than navStart.
            if (jstFcp != null && jstFcp >= navStart) {
                this.mPerformanceInfo.put("FCP", jstFcp - navStart);
            } else if (fcp != null && fcp >= navStart) {
                this.mPerformanceInfo.put("FCP", fcp - navStart);
            }

            Long displayedTime = stageMap.get("H5_JST_displayedTime");    //  页面可视化时间
            // For SSR pages only the SSR key is read. If that key is absent, no FSP values are
            // written, even when the plain key exists.
            if (isSSR) {
                displayedTime = stageMap.get("H5_JST_displayedTime_SSR");
            }
            if (displayedTime != null) {
                if (displayedTime >= navStart) {
                    this.mPerformanceInfo.put("FSP", displayedTime - navStart);
                }
                // FSP_H5 measures from H5_navigationStart instead of navStart, so whenever CLT is
                // written, FSP minus FSP_H5 equals CLT.
                if (navigationStart != null && displayedTime >= navigationStart) {
                    this.mPerformanceInfo.put("FSP_H5", displayedTime - navigationStart);
                }
            }
        }

    }

    /**
     * 收集js错误
     */
    public void collectJSErrorInfo(List<WVJSErrorInfo> jsErrorInfos) {
        if (jsErrorInfos == null || jsErrorInfos.isEmpty()) {
            return;
        }
        if (mJSErrorInfoArray == null) {
            mJSErrorInfoArray = new JSONArray();
        }
        // Each call replaces the earlier list instead of appending to it, and the message and
        // stack of each entry are cut to 256 characters.
        mJSErrorInfoArray.clear();
        for (WVJSErrorInfo jsErrorInfo : jsErrorInfos) {
            mJSErrorInfoArray.add(jsErrorInfo.toJsonWithLimitSize(256));
        }
    }

    /**
     * 收集页面信息
     */
    public void collectPageInfo(String url, boolean isPage) {
        mPageInfo.put("url", url);
        mPageInfo.put("isPage", isPage);
    }

    /**
     * 收集资源请求报错
     */
    public void collectResourceError(Map<String, WVResourceErrorTracker.ResourceErrorRecord> errorInfoMap) {
        if (errorInfoMap == null || errorInfoMap.isEmpty()) return;
        if (mWVResourceErrorInfo == null) {
            mWVResourceErrorInfo = new JSONObject();
        }
        // Entries are keyed by resourceUrl and accumulate across calls, so a later error for the
        // same URL replaces the earlier one.
        for (WVResourceErrorTracker.ResourceErrorRecord errorInfo : errorInfoMap.values()) {
            JSONObject errorInf = new JSONObject();
            errorInf.put("code", errorInfo.code);
            errorInf.put("description", errorInfo.description);
            mWVResourceErrorInfo.put(errorInfo.resourceUrl, errorInf);
        }
    }

    /**
     * 完成收集
     */
    public void finishCollect() {
        // Reports at most once per instance. mFinished is set right after the task is handed to
        // the pool.
        if (this.mFinished) return;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                if (mPerformanceInfo != null) {
                    params.put("performance", mPerformanceInfo.toJSONString());
                    mPerformanceInfo = null;
                }
                if (mSolneTecInfo != null) {
                    params.put("solneTecInfo", mSolneTecInfo.toJSONString());
                    mSolneTecInfo = null;
                }
                if (mU4SolneTecInfoJSONString != null) {
                    params.put("u4EmptyScreenInfo", mU4SolneTecInfoJSONString);
                    mU4SolneTecInfoJSONString = null;
                }
                if (mWVWPDataJson != null) {
                    params.put("wvWPData", mWVWPDataJson.toJSONString());
                    mWVWPDataJson = null;
                }
                if (mJSTSolneTecInfo != null) {
                    params.put("jstSolneTecInfo", mJSTSolneTecInfo.toJSONString());
                    // A JST result forces solneTecOccured to true when the report is built,
                    // whatever the other collect methods set.
                    mPageInfo.put("solneTecOccured", true);
                    mJSTSolneTecInfo = null;
                }
                if (mWVResourceErrorInfo != null) {
                    params.put("resourceRequest",mWVResourceErrorInfo.toJSONString());
                    mWVResourceErrorInfo=null;
                }
                if (mJSErrorInfoArray != null) {
                    params.put("jsError", mJSErrorInfoArray.toJSONString());
                    // jsErrorCount is the number of stored entries, recorded before the array is
                    // cleared.
                    mPageInfo.put("jsErrorCount", mJSErrorInfoArray.size());
                    mJSErrorInfoArray.clear();
                    mJSErrorInfoArray = null;
                }
                // networkStatus is read when the task runs, not when the data was collected.
                mPageInfo.put("networkStatus", AliNetworkUtils.getNetWork());
                params.put("pageInfo", mPageInfo.toJSONString());

                // 上报数据
                DataTrack.getInstance().customEvent("UT", "1688_ZenlaRex_APM", params);
            }
        });

        this.mFinished = true;
    }

    public boolean isFinished() {
        return this.mFinished;
    }

}
