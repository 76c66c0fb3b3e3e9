/*
 * Builds a schedule task named "Prefetch" from a trigger matcher and a runnable. The matcher
 * accepts only events of one type that are PerformanceXTriggerPoint instances carrying a non-null
 * strategy with a non-null page strategy list. The runnable then walks those page strategies. Two
 * static helpers sit alongside: one tests a URL's host against two fixed host names, and one sends
 * an asynchronous prefetch request with an expiry time and a fixed list of parameter names.
 */
package com.alibaba.wireless.container.schedule;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dcenter.api.DApi;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.schedule.PerformanceXTriggerPoint;
import com.alibaba.wireless.schedule.matcher.ITriggerPointMatcher;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.task.ScheduleRunnable;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GlobalParam;

import java.util.ArrayList;
import java.util.Arrays;
import scheduleevent.TaskEvent;

public class PreloadScheduleTask extends BaseTask {
    /**
     * These names are copied into each prefetch request's whiteListParams list.
     */
    private static String[] defaultExcludeParams = new String[]{
            "aliETag",
            "responseClass",
            "MOCK_DATA",
            "RESPONSE_DATA_KEY",
            "NetRequest-Track-Key",
            "traceId",
            "URL",
            "pageLifecycleId",
    };

    public static PreloadScheduleTask build() {
        ScheduleRunnable runnable = new ScheduleRunnable() {
            @Override
            public String getTaskName() {
                return "Prefetch";
            }

            @Override
            public void run(TaskEvent triggerPoint) {
                // The cast is unchecked here; only the matcher tests instanceof, so run depends on
                // the matcher having accepted this event.
                PerformanceXTriggerPoint performanceXTriggerPoint = (PerformanceXTriggerPoint) triggerPoint;
                // The loop stops at the first page strategy whose strategys is null, and the value
                // returned by getPageIdentity is discarded.
                for (PerformanceStrategyData.PagesStrategy pagesStrategy : performanceXTriggerPoint.strategy.pagesStrategy) {
                    pagesStrategy.getPageIdentity();

                    if (pagesStrategy.strategys == null) {
                        break;
                    }
                }

            }
        };
        ITriggerPointMatcher matcher = new ITriggerPointMatcher() {
            @Override
            public boolean match(TaskEvent triggerPoint) {
                // only the preload notification trigger type
                if (triggerPoint.getType() != 14) {
                    return false;
                }
                // The type check above runs first, and this guard then makes sure the strategy
                // fields exist before the event is accepted.
                if (triggerPoint instanceof PerformanceXTriggerPoint) {
                    PerformanceXTriggerPoint performanceXTriggerPoint = (PerformanceXTriggerPoint) triggerPoint;
                    if (performanceXTriggerPoint.strategy != null && performanceXTriggerPoint.strategy.pagesStrategy != null) {
                        return true;
                    }
                }
                return false;
            }
        };
        return new PreloadScheduleTask(runnable, matcher);
    }

    public PreloadScheduleTask(ScheduleRunnable runnable, ITriggerPointMatcher defaultPoint) {
        super(runnable, defaultPoint);
    }


    /**
     * Returns true only when the parsed host exactly equals one of the two fixed names; a null or
     * empty url returns false before parsing.
     */
    private static boolean isCyberT(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if ("render.m.market.example".equals(uri.getHost())
                || "discovery.m.market.example".equals(uri.getHost())) {
            return true;
        }
        return false;
    }

    private static void prefetchRequest(final String url, long expireTime) {
        DApi api = new DApi();
        api.API_NAME = "mtop.ali.1688.smartui.geturldata";
        api.VERSION = "1.0";
        // The request carries the debug flag, the target url and the global parameters serialized
        // to a JSON string.
        api.put("isGray", AliSettings.TAO_SDK_DEBUG);
        api.put("url", url);
        api.put("param", JSON.toJSONString(GlobalParam.getParams()));

        // The response is parsed as a DResponse.
        final NetRequest netRequest = new NetRequest(api, DResponse.class);

        NetRequest.PrefetchParams prefetchParams = new NetRequest.PrefetchParams();
        // expireTime is passed through unchanged, so its unit and meaning come from the prefetch
        // handling in NetRequest.
        prefetchParams.expireTime = expireTime;
        // A fresh ArrayList is built on each call, so the list handed to the request is resizable
        // and separate from the static array.
        prefetchParams.whiteListParams = new ArrayList<String>();
        prefetchParams.whiteListParams.addAll(Arrays.asList(defaultExcludeParams));
        netRequest.setPrefetchParams(prefetchParams);

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // The request is sent asynchronously, and both listener callbacks are empty, so the result
        // is not consumed here.
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult netResult) {
            }

            @Override
            public void onProgress(String desc, int recvDataSize, int totalDataSize) {
            }
        });
    }
}
