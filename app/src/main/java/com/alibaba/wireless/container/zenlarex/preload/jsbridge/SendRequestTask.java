/*
 * Runnable that asks H5DataPrefetcher for the data matching one preload request and answers a
 * WindVane JS bridge callback on the main thread with {success, data}. The page name for
 * PerfTracker comes from the request's "url" entry, and the API name and elapsed time are logged
 * after the reply is posted. Replies go through the main handler, so run may execute on a
 * background thread.
 */
package com.alibaba.wireless.container.zenlarex.preload.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.zenlarex.preload.request.H5PreloadRequest;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.Handler_;

import dataprefetch.H5DataPrefetcher;

import logging.AppLog;

import perf.PerfTracker;

public final class SendRequestTask implements Runnable {
    public final H5PreloadRequest request;
    public final WVCallBackContext context;

    public SendRequestTask(H5PreloadRequest request, WVCallBackContext context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public final void run() {
        final H5PreloadRequest request = this.request;
        final JSONObject result = new JSONObject();
        // Guards against answering the callback twice when something fails after a reply has
        // already been posted.
        boolean posted = false;
        try {

            long start = System.currentTimeMillis();
            String jsonStr = H5DataPrefetcher.getInstance().getData(request);
            // The "url" value is cast to String; a value of another type throws here and leads to
            // the error reply in the catch.
            String pageName = "Page_" + CamelCaseUtil.urlToCamelCase((String) request.get("url"));
            if (TextUtils.isEmpty(jsonStr)) {
                result.put("success", false);
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        context.error(result.toJSONString());
                    }
                });
                posted = true;
                PerfTracker.getInstance().commit(pageName, "tsp_whpha_data_hit", "0");
                // Hit 0 plus the elapsed milliseconds record a miss; the else branch commits hit 1
                // with the same timing.
                PerfTracker.getInstance().commit(pageName, "tsp_whpha_data_load", "" + (System.currentTimeMillis() - start));
            } else {
                result.put("success", true);
                result.put("data", JSON.parse(jsonStr));
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        context.success(result.toJSONString());
                    }
                });
                posted = true;
                PerfTracker.getInstance().commit(pageName, "tsp_whpha_data_hit", "1");
                PerfTracker.getInstance().commit(pageName, "tsp_whpha_data_load", "" + (System.currentTimeMillis() - start));
            }

            AppLog.logDebug("AliMtopPreloadHandler", "jsbridge request:" + request.API_NAME);
            AppLog.logDebug("AliMtopPreloadHandler", "jsbridge get data cost time:" + (System.currentTimeMillis() - start));

        } catch (Exception ep) {
            ep.printStackTrace();
            if (!posted) {
                result.put("success", false);
                // The shared result may already hold success true if parsing failed after that
                // put; it is overwritten with false before the error is posted.
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        context.error(result.toJSONString());
                    }
                });
            }
        }
    }
}
