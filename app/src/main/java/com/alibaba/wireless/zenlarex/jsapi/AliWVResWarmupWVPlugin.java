/*
 * Lets a page ask the app to warm up the resources of one or more pages and hear back as each one
 * finishes. execute parses params and routes the warmup action to handleWarmup. handleWarmup turns
 * the configs array into PageResources, counts their resources and submits the work to
 * TaskExecutor2, so the bridge call returns without waiting. On that task, warmupPages builds one
 * WVWarmupConfig per page and passes the list to AliWVResWarmupService, whose onFinish reports go
 * to ResWarmupCallback. The callback sends each report as a progress event and the last one as the
 * final done reply.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.performance.reswarmup.AliWVResWarmupService;
import com.alibaba.wireless.zenlarex.performance.reswarmup.WVWarmupCallback;
import com.alibaba.wireless.zenlarex.performance.reswarmup.WVWarmupConfig;
import android.taobao.windvane.export.cache.memory.model.ResourceItemModel;

import logging.TaskExecutor2;
import web.resource.PageResources;
import web.resource.ResourceConfigParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import wvutil.WVCallbackUtil;

public class AliWVResWarmupWVPlugin extends AliWvApiPlugin {

    public static final String API_NAME = "AliWVResWarmup";
    private static final String ACTION_WARMUP = "warmup";
    private static final String PARAM_CONFIGS = "configs";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callBackContext) {
        // Empty params return true after the error, while a parse failure or a null parse result
        // returns false. The error callback is sent in every one of these cases.
        if (TextUtils.isEmpty(params)) {
            WVCallbackUtil.error(callBackContext, "HY_PARAM_ERR");
            return true;
        }
        JSONObject paramsObj = null;
        try {
            paramsObj = JSON.parseObject(params);
        } catch (Exception e) {
            WVCallbackUtil.error(callBackContext, "PARSE_ERROR: " + e.getMessage());
            return false;
        }
        if (paramsObj == null) {
            WVCallbackUtil.error(callBackContext, "HY_PARAM_ERR");
            return false;
        }
        // The action is checked only after params have parsed, so an unknown action with bad
        // params gets the parse error rather than UNKNOWN_ACTION.
        if (ACTION_WARMUP.equals(action)) {
            handleWarmup(paramsObj, callBackContext);
            return true;
        } else {
            WVCallbackUtil.error(callBackContext, "UNKNOWN_ACTION");
        }
        return false;
    }

    private void handleWarmup(@NonNull JSONObject params, @NonNull final WVCallBackContext callBackContext) {
        final JSONArray warmupConfigs = params.getJSONArray(PARAM_CONFIGS);
        final ArrayList<PageResources> pageResList = ResourceConfigParser.parseWarmupConfig(warmupConfigs);
        if (pageResList.isEmpty()) {
            WVCallbackUtil.error(callBackContext, "NO_VALID_CONFIG");
            return;
        }
        // total is the number of reports the callback waits for; pages holding 3 and 2 resources
        // give a total of 5.
        int total = 0;
        for (PageResources pageRes : pageResList) {
            total += pageRes.resources.size();
        }
        final ResWarmupCallback callback = new ResWarmupCallback(callBackContext, total);
        TaskExecutor2.getInstance().submit(() -> warmupPages(pageResList, callback));
    }

    /**
     * One warmup config per page, with the page's URL and resources, all warmed in one call.
     */
    @SuppressWarnings("unchecked")
    private static void warmupPages(@NonNull ArrayList<PageResources> pageResList, @NonNull WVWarmupCallback callback) {
        ArrayList<WVWarmupConfig> configs = new ArrayList<>();
        for (PageResources pageRes : pageResList) {
            WVWarmupConfig config = new WVWarmupConfig();
            config.setPageUrl(pageRes.pageUrl);
            config.addWarmupRes((List<ResourceItemModel>) pageRes.resources);
            configs.add(config);
        }
        AliWVResWarmupService.warmup(configs, callback);
    }

    /**
     * The callback outlives the bridge call, so it holds the context only weakly. Once the context
     * is cleared, reports return early and are not counted.
     */
    public static final class ResWarmupCallback implements WVWarmupCallback {
        public final AtomicInteger callCount = new AtomicInteger(0);
        public final WeakReference<WVCallBackContext> contextRef;
        public final int total;

        public ResWarmupCallback(@NonNull WVCallBackContext context, int total) {
            this.contextRef = new WeakReference<>(context);
            this.total = total;
        }

        @Override
        public final void onFinish(@Nullable String resUrl, boolean success, @Nullable String error) {
            WVCallBackContext context = contextRef.get();
            if (context == null) {
                return;
            }
            boolean callbackDone = false;
            // incrementAndGet keeps the count right even if reports arrive on different threads.
            // With a total of 5, calls 1 to 4 send progress and call 5 sends done. Any later call
            // also sends done, because the test is >=.
            int n = callCount.incrementAndGet();
            // the last finished resource completes the call, earlier ones report progress
            if (n >= total) {
                callbackDone = true;
            }
            final JSONObject json = new JSONObject();
            // A null URL is sent as an empty string, and msg is included only when error is
            // non-empty.
            json.put("resUrl", resUrl == null ? "" : resUrl);
            json.put("success", success);
            if (!TextUtils.isEmpty(error)) {
                json.put("msg", error);
            }
            if (callbackDone) {
                WVCallbackUtil.done(context, json);
            } else {
                WVCallbackUtil.progress(context, json);
            }
        }

    }
}
