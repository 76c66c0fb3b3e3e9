/*
 * Builds a string map of timing and trace figures from an MTOP response's statistics and passes
 * it, with the response code, to DLog.eR under the tag "search". Both public entry points start
 * from a new map and fill it through mapSearchStat. The failure path also adds the response code
 * and return message as errorCode and errorDesc. Any exception is printed and swallowed, so a null
 * response or a throwing getter ends the call without logging.
 */
package com.alibaba.wireless.search.aksearch.util;

import com.alibaba.wireless.dlog.DLog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

public class FetchManager {

    /**
     * 网络请求成功
     * @param url
     * @param mtopResponse
     */
    public static void getDataFromNetSucceed(String url, MtopResponse mtopResponse) {
        try {
            Map<String, String> paramMap = new HashMap<String, String>();
            // The returned map is the same instance that was passed in, so this assignment does
            // not change the reference.
            paramMap = mapSearchStat(url, paramMap, mtopResponse);
            DLog.eR("getDataFromNetSucceed", Integer.toString(mtopResponse.getResponseCode()), paramMap, "search");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求失败
     *
     * @param url
     * @param mtopResponse
     */
    public static void getDataFromNetFailed(String url, MtopResponse mtopResponse) {
        try {
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap = mapSearchStat(url, paramMap, mtopResponse);
            // errorCode repeats the response code that is also passed as the second argument to
            // DLog.eR.
            paramMap.put("errorCode", String.valueOf(mtopResponse.getResponseCode()));
            paramMap.put("errorDesc", mtopResponse.getRetMsg());
            DLog.eR("getDataFromNetFailed", Integer.toString(mtopResponse.getResponseCode()), paramMap, "search");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换搜索数据为map类型
     *
     * @param requestUrl
     * @param paramMap
     * @param mtopResponse
     * @return
     */
    public static Map<String, String> mapSearchStat(String requestUrl, Map<String, String> paramMap, MtopResponse mtopResponse) {
        // Fills paramMap in place and returns it; with no statistics the map comes back untouched,
        // so the success path then logs an empty map.
        MtopStatistics mtopStatistics = mtopResponse.getMtopStat();
        if (mtopStatistics != null) {
            try {
                // 请求URL
                paramMap.put("url", requestUrl);
                // 总耗时
                paramMap.put("totalTime", String.valueOf(mtopStatistics.totalTime));

                // Network figures are written only when netStats exists; otherwise those keys are
                // absent.
                if (mtopStatistics.netStats != null) {
                    // 网络传输时间
                    paramMap.put("oneWayTime_ANet", String.valueOf(mtopStatistics.netStats.oneWayTime_ANet));
                    // 首包时间
                    paramMap.put("firstDataTime", String.valueOf(mtopStatistics.netStats.firstDataTime));
                    // 服务端时间
                    paramMap.put("serverRT", String.valueOf(mtopStatistics.netStats.serverRT));
                    // 返回数据大小
                    paramMap.put("recvSize", String.valueOf(mtopStatistics.netStats.recvSize));
                    // 网络速度
                    paramMap.put("dataSpeed", String.valueOf(mtopStatistics.netStats.dataSpeed));

                    // 重试次数
                    paramMap.put("retryTimes", String.valueOf(mtopStatistics.netStats.retryTimes));

                    // 网络类型
                    paramMap.put("connType", String.valueOf(mtopStatistics.netStats.connectionType));

                    paramMap.put("recDataTime", String.valueOf(mtopStatistics.netStats.recDataTime));
                }

                if (mtopStatistics.getRbStatData() != null) {
                    // 解析时间
                    paramMap.put("jsonParseTime", String.valueOf(mtopStatistics.getRbStatData().jsonParseTime));
                }
                // The trace ids may be null, and HashMap stores a null value under the key rather
                // than failing.
                paramMap.put("traceId", mtopStatistics.eagleEyeTraceId);
                paramMap.put("clientTraceId", mtopStatistics.clientTraceId);
            } catch (Exception e) {
                // An exception here keeps the keys already put, so a partial map is still
                // returned.
                e.printStackTrace();
            }
        }
        return paramMap;
    }
}
