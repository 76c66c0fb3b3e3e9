/*
 * Holds process-wide prefetch state for an image-search layout request and turns Mtop request
 * outcomes into log and monitor records. The prefetched LayoutProtocolResponse and a status string
 * live in volatile static fields, so every thread reads the latest write, and resetPrefetch puts
 * both back to their starting values. The success and failure callbacks each build a string map.
 * It is first filled from the response's Mtop statistics by mapPicSearchState, then given keys for
 * that outcome. It is written to DLog under the same tag and code and handed to ImageSearchMonitor
 * with the isPrefetch flag.
 */
package com.alibaba.wireless.divine_imagesearch.util;

import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ab.ImageSearchOptimizeABConfig;
import com.alibaba.wireless.divine_imagesearch.monitor.ImageSearchMonitor;
import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

public class FetchManager {
    public static final String IS_PREFETCH = "isPrefetch";
    /**
     * Null until a prefetch response is stored, and null again after resetPrefetch.
     */
    private static volatile LayoutProtocolResponse sPreFetchLayoutProtocolResponse;
    /**
     * This class itself only assigns PREFETCH_* values, but setPrefetchStatus accepts any string,
     * so comparisons against the four constants need not cover every value.
     */
    private static volatile String sPrefetchStatus = FetchManager.PREFETCH_INIT;

    public static final String PREFETCH_INIT = "init";
    public static final String PREFETCH_LOADING = "loading";
    public static final String PREFETCH_FAILED = "failed";
    public static final String PREFETCH_SUCCEED = "succeed";



    public static LayoutProtocolResponse getPreFetchLayoutProtocolResponse() {
        return sPreFetchLayoutProtocolResponse;
    }

    public static void setPreFetchLayoutProtocolResponse(LayoutProtocolResponse preFetchLayoutProtocolResponse) {
        sPreFetchLayoutProtocolResponse = preFetchLayoutProtocolResponse;
    }

    public static String getPrefetchStatus() {
        return sPrefetchStatus;
    }

    public static void setPrefetchStatus(String prefetchStatus) {
        sPrefetchStatus = prefetchStatus;
    }

    /**
     * 重置变量
     *
     * */
    public static void resetPrefetch(){
        // Status and response are written as two separate volatile writes, not atomically, so a
        // concurrent reader may briefly see the init status alongside the old response.
        sPrefetchStatus = PREFETCH_INIT;
        setPreFetchLayoutProtocolResponse(null);
    }


    /**
     * 请求成功回调
     *
     * */
    public static void getDataFromNetSucceed(String requestUrl, long apiStartTime, long apiEndTime, long apiRequestConsumingTime, MtopResponse response, String isPrefetch){

        // The response must be non-null, because mapPicSearchState reads its statistics outside
        // its try block.
        Map<String, String> args = new HashMap<>();
        mapPicSearchState(requestUrl, args, response);
        args.put("startTime", String.valueOf(apiStartTime));
        args.put("endTime", String.valueOf(apiEndTime));
        args.put("totalTime", String.valueOf(apiRequestConsumingTime));
        args.put("imageSearchOptimizeGroupId", ImageSearchOptimizeABConfig.getABGroupId());
        args.put("curStrategy", ImageHandleStrategy.INSTANCE.getFinalStrategy());
        args.put("searchOptGroupId", "248960");
        DLog.iR("PROTOCOL_REQUEST", "4003", args, "Image_Search_Result");

        // The trace id here comes from the response headers, not the statistics; the empty string
        // is used only when the header map itself is null.
        String apiResult = response.getHeaderFields() != null ?
                HeaderHandlerUtil.getSingleHeaderFieldByKey(response.getHeaderFields(), "eagleeye-traceid")
                : "";

        // 接口耗时和结果记录
        ImageSearchMonitor.INSTANCE.trackRequestSuccessWithType(isPrefetch, apiResult, args, apiRequestConsumingTime);
    }

    /**
     * 请求失败回调
     * */
    public static void getDataFromNetFailed(String requestUrl, MtopResponse response, String isPrefetch) {

        Map<String, String> args = new HashMap<>();
        mapPicSearchState(requestUrl, args, response);
        // Failure records carry the response code and message instead of timing values, and use
        // the error-level DLog call with the same tag and code as the success path.
        args.put("errorCode", String.valueOf(response.getResponseCode()));
        args.put("errorDesc", response.getRetMsg());
        DLog.eR("PROTOCOL_REQUEST", "4003", args, "Image_Search_Result");

        ImageSearchMonitor.INSTANCE.trackRequestFailWithType(isPrefetch, args);
    }

    public static void mapPicSearchState(String requestUrl, Map<String, String> args, MtopResponse response) {
        // With null statistics the map is left unchanged, including the url entry, so callers
        // still log only their own keys.
        MtopStatistics mtopStat = response.getMtopStat();
        if (mtopStat != null) {
            try {
                args.put("url", requestUrl);
                args.put("mtopStatisticsTotalTime", String.valueOf(mtopStat.totalTime));
                args.put("cacheCostTime", String.valueOf(mtopStat.cacheCostTime));
                args.put("cacheResponseParseTime", String.valueOf(mtopStat.cacheResponseParseTime));
                args.put("waitExecuteTime", String.valueOf(mtopStat.waitExecuteTime));
                args.put("waitCallbackTime", String.valueOf(mtopStat.waitCallbackTime));
                // Network and callback breakdowns are optional parts of the statistics, so their
                // keys appear only when each part is present.
                if (mtopStat.netStats != null) {
                    args.put("oneWayTime_ANet", String.valueOf(mtopStat.netStats.oneWayTime_ANet));
                    args.put("firstDataTime", String.valueOf(mtopStat.netStats.firstDataTime));
                    args.put("serverRT", String.valueOf(mtopStat.netStats.serverRT));
                    args.put("recvSize", String.valueOf(mtopStat.netStats.recvSize));
                    args.put("dataSpeed", String.valueOf(mtopStat.netStats.dataSpeed));
                    args.put("retryTimes", String.valueOf(mtopStat.netStats.retryTimes));
                }
                if (mtopStat.getRbStatData() != null) {
                    args.put("rbReqTime", String.valueOf(mtopStat.getRbStatData().rbReqTime));
                    args.put("toMainThTime", String.valueOf(mtopStat.getRbStatData().toMainThTime));
                    args.put("jsonParseTime", String.valueOf(mtopStat.getRbStatData().jsonParseTime));
                    args.put("mtopReqTime", String.valueOf(mtopStat.getRbStatData().mtopReqTime));
                }
                // HashMap accepts null values, so these trace entries are stored even when the
                // statistics lack them.
                args.put("traceId", mtopStat.eagleEyeTraceId);
                args.put("clientTraceId", mtopStat.clientTraceId);

            } catch (Exception e) {
                // A failure part-way leaves the keys already put in the map, and the caller still
                // logs that partial map.
                e.printStackTrace();
            }
        }
    }
}
