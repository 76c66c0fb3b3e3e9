/*
 * Times a home recommendation request and reports its metrics. The single shared instance holds
 * timestamps, a report counter and dimension fields between calls. When a request ends, it parses
 * dimensions from the response data and metrics from the network result. It then adds elapsed time
 * and dimensions to the metrics map and hands the map to the ISearchSLSService's iR method.
 * trackRecRequestStart (or trackRecPrefetchStart) must run before trackRecRequestEnd for the
 * elapsed time to be meaningful.
 */
package com.alibaba.wireless.cybertron.monitor.recommend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.monitor.ISearchSLSService;
import com.alibaba.wireless.net.NetResult;

import java.util.Map;

public class HomeRecommendMonitor implements IHomeRecommendMonitor {

    public static HomeRecommendMonitor getInstance() {
        return instance;
    }

    private static final HomeRecommendMonitor instance = new HomeRecommendMonitor();

    private Map<String, String> mtopMonitorData;
    private long requestPrefetchStart = 0;
    private long requestStart = 0;
    private long requestEnd = 0;
    /**
     * Counts maps actually handed to the service; it decides the "pageType" tag.
     */
    private int reportCount = 0;
    private JSONObject dimensionMap;

    @Override
    public void trackRecPrefetchStart() {
        requestPrefetchStart = System.currentTimeMillis();
    }

    @Override
    public void trackRecRequestStart() {
        mtopMonitorData = null;
        requestStart = System.currentTimeMillis();
    }

    @Override
    public void trackRecRequestEnd(Map dataMap, NetResult netResult) {
        requestEnd = System.currentTimeMillis();
        parseDimension(dataMap);
        mtopMonitorData = MtopMonitorDataParser.parse(netResult);
        trackPokerIRecommendSLS();
    }

    /**
     * Keeps the first "monitorFieldsMap" object found in the "result" array; if none is found, any
     * dimensionMap from an earlier request stays and is reported again.
     */
    private void parseDimension(Map dataMap) {
        if (dataMap == null) {
            return;
        }
        Object resultObject = dataMap.get("DEFAULT_DATA_KEY");
        if (!(resultObject instanceof JSONObject)) {
            return;
        }
        try {
            JSONArray resultArray = ((JSONObject) resultObject).getJSONArray("result");
            if (resultArray == null || resultArray.size() <= 0) {
                return;
            }
            for (int i = 0; i < resultArray.size(); i++) {
                Object resultItem = resultArray.get(i);
                if (resultItem instanceof JSONObject) {
                    Object monitorFieldsMapObject = ((JSONObject) resultItem).get("monitorFieldsMap");
                    if (monitorFieldsMapObject instanceof JSONObject) {
                        dimensionMap = (JSONObject) monitorFieldsMapObject;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackPokerIRecommendSLS() {

        ISearchSLSService iSearchSLSService = ServiceManager.get(ISearchSLSService.class);
        if (iSearchSLSService == null) {
            Log.d("IndexMonitor2025", "iSearchSLSService == null");
            return;
        }
        if (mtopMonitorData != null) {
            // Only the first report since startup is tagged "index"; every later one is "other".
            mtopMonitorData.put("pageType", reportCount == 0 ? "index" : "other");
            // A prefetched request is timed from the prefetch start, e.g. requestEnd 1500 and
            // requestPrefetchStart 1000 give "500".
            if ("true".equals(mtopMonitorData.get("isPrefetch"))) {
                mtopMonitorData.put("endRequest", "" + (requestEnd - requestPrefetchStart));
            } else {
                mtopMonitorData.put("endRequest", "" + (requestEnd - requestStart));
            }
            if (null != dimensionMap && !dimensionMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : dimensionMap.entrySet()) {
                    // Values are stored as strings, and a dimension key overwrites a metric of the
                    // same name.
                    mtopMonitorData.put(entry.getKey(), "" + entry.getValue());
                }
            }
            Log.d("IndexMonitor2025", JSON.toJSONString(mtopMonitorData));
            iSearchSLSService.iR("IndexMonitor2025", mtopMonitorData);
            // Incremented only after a map is reported, so a null result does not use up the
            // "index" tag.
            reportCount += 1;
        } else {
            Log.d("IndexMonitor2025", "mtopMonitorData == null");
        }
    }
}
