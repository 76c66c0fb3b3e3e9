/*
 * Navigation interceptor that records and reports cps trace data from opened URLs. For each URL, a
 * background task checks for the trace flag parameter. A value of write saves e in CpsStore, and
 * clean empties the store; either way an async mtop call reports the flag. Separately, if the URL
 * matches the target detail page while the stored trace is still within its cache window, the
 * visit is reported with the stored trace and its save time. CpsStore persists through the
 * CpsPreferences singleton, so a trace written during one navigation is what a later target page
 * visit reports.
 */
package com.alibaba.wireless.ut.extra.cps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.file.a_2;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import logging.TaskExecutor2;
import service.ServiceLocator;

import java.util.AbstractMap;
import java.util.HashMap;

/**
 * 外链跳转拦截，记录并上报 cps 参数
 */
public class CpsInterceptor implements Interceptor {

    /**
     * Used twice: as a substring test on the whole URL and as the query parameter name.
     */
    private final String CPS_TRACE_FLAG = "cbu_cps_trace_flag";
    private final String WRITE = "write";
    private final String CLEAN = "clean";
    private static final String OD_URL = "http://native.m.market.example/detail/page/index.html";
    private CpsStore cpsStore = new CpsStore();

    /**
     * url 地址包含 cps 标识参数时记录或清除，在目标页面时上报
     */
    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // The work runs asynchronously, so storing and uploading happen after intercept has
        // already returned.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                String url = uri.toString();
                if (TextUtils.isEmpty(url)) return;
                //需要拦截
                if (url.contains(CPS_TRACE_FLAG)) {
                    //获取 e 和 cps 标识
                    String e = uri.getQueryParameter("e");
                    // The substring test can match text outside a parameter name;
                    // getQueryParameter then returns null and the isEmpty checks below reject it.
                    String cps_ = uri.getQueryParameter(CPS_TRACE_FLAG);
                    //暂不处理含占位符的
                    if (!TextUtils.isEmpty(e) && !TextUtils.isEmpty(cps_) && !isPlaceHold(cps_) && !isPlaceHold(e)) {
                        // Only the exact values write and clean act. For example,
                        // cbu_cps_trace_flag=write&e=abc saves abc and reports it. Any other value
                        // is ignored and nothing is uploaded.
                        if (WRITE.equals(cps_)) {
                            //待上报 记录e
                            cpsStore.saveCps(e);
                            uploadHasFlag(e, cps_, url);
                        } else if (CLEAN.equals(cps_)) {
                            //标识为清除所有参数
                            cpsStore.cleanCps();
                            // The report after a clean still sends the e taken from this URL, not
                            // the stored one.
                            uploadHasFlag(e, cps_, url);
                        }
                    }
                }
                //在目标页面，而且e在时间内
                if (inTragetPage(url) && cpsStore.inCacheTime()) {
                    uploadVisitTargetPage(url, uri);
                }
            }
        });

        // Returns false for every URL without waiting for the background task.
        return false;
    }

    private boolean isPlaceHold(String value) {
        // A value is treated as an unfilled template such as ${e}. Callers pass only non-empty
        // values, so value is never null here.
        return value.startsWith("${") && value.endsWith("}");
    }

    /**
     * 不需要配置
     */
    @Override
    public void setConfig(String s) {
    }

    private void uploadHasFlag(String e, String cps_, String currUrl) {
        final NetService netService = ServiceLocator.get(NetService.class);
        AbstractMap<String, Object> params = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
        params.put("cid", "AllianceAliAppSaveInterceptedAppTraceAction:AllianceAliAppSaveInterceptedAppTraceAction");
        params.put("methodName", "execute");
        HashMap<String, Object> paramMap = a_2.c("trace", e, "traceFlag", cps_);
        // currInterceptUrl carries the full URL that triggered the write or clean.
        paramMap.put("currInterceptUrl", currUrl);
        params.put("params", paramMap);

        final NetRequest netRequest = new NetRequest(params, MtopResponseData.class);
        // The listener takes no action on the result, so a failed upload leaves the stored state
        // unchanged and is not retried.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });

    }

    private void uploadVisitTargetPage(String url, Uri uri) {
        String trace = cpsStore.getCps();
        long traceTime = cpsStore.getCacheTime();
        // After cleanCps the stored trace is empty and the time is 0, so nothing is reported.
        if (TextUtils.isEmpty(trace) || traceTime == 0) {
            return;
        }
        final NetService netService = ServiceLocator.get(NetService.class);
        AbstractMap<String, Object> params = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponent");
        params.put("cid", "AllianceAliAppAddRelationByAppTrace:AllianceAliAppAddRelationByAppTrace");
        params.put("methodName", "execute");
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        // offerId is optional and is sent only when the target URL has it.
        String offerId = uri.getQueryParameter("offerId");
        if (!TextUtils.isEmpty(offerId)) {
            paramMap.put("offerId", offerId);
        }

        paramMap.put("trace", trace);
        // The stored save time goes out as its decimal string, not the current time.
        paramMap.put("traceTime", String.valueOf(traceTime));
        paramMap.put("currInterceptUrl", url);
        params.put("params", paramMap);

        final NetRequest netRequest = new NetRequest(params, MtopResponseData.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    @Override
    public String getKey() {
        // Key under which this interceptor is registered with the navigation framework.
        return "cps";
    }

    private boolean inTragetPage(String myUrl) {
        // Page matching is delegated to NavIntentUtil.isSameUrl against the fixed detail page
        // address.
        if (NavIntentUtil.isSameUrl(myUrl, OD_URL)) {
            return true;
        }
        return false;
    }
}
