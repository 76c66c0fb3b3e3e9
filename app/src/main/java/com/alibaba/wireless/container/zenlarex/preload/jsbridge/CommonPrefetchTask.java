/*
 * Runnable that reads the prefetched JSON string stored for one URL, wraps it as {success, data}
 * and answers a WindVane JS bridge call on the main thread. Because context.success and
 * context.error are posted through the main handler, run itself can execute on a worker thread.
 * Each run also commits a hit flag and a load time to PerfTracker under a page name built from the
 * URL, and logs the total cost.
 */
package com.alibaba.wireless.container.zenlarex.preload.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.util.Handler_;

import dataprefetch.PrefetchDataStore;

import logging.AppLog;

import perf.PerfTracker;

public final class CommonPrefetchTask implements Runnable {
    public final String url;
    public final WVCallBackContext context;

    public CommonPrefetchTask(String url, WVCallBackContext context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public final void run() {
        final String url = this.url;
        final JSONObject result = new JSONObject();
        // Set once a reply has been posted, so the catch block never sends a second answer to the
        // same callback.
        boolean posted = false;
        try {
            long start = System.currentTimeMillis();
            String jsonStr = PrefetchDataStore.getInstance().getData(url);
            String pageName = "Page_" + CamelCaseUtil.urlToCamelCase(url);
            // A null or empty store entry counts as a miss: hit is committed as 0 and the page
            // receives success false.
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
                PerfTracker.getInstance().commit(pageName, "tsp_whpha_data_load", "" + (System.currentTimeMillis() - start));
            } else {
                result.put("success", true);
                // Parsing happens before the post, so if the stored string is not valid JSON the
                // exception skips the post and the catch answers with an error.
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
            AppLog.logDebug("AliMtopPreloadHandler", "jsbridge get data cost time:" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
            if (!posted) {
                result.put("success", false);
                final String err = result.toJSONString();
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        context.error(err);
                    }
                });
            }
        }
    }
}
