/*
 * Records the timing of each stage of the getPokerIrecomCard recommendation request and commits
 * the results to AppMonitor. parseDimension runs once per process, because sInit is static. It
 * takes the first monitorFieldsMap object from the response's result list, keeps it as
 * dimensionMap and registers the measures. trackHomeDp2 stamps the wall-clock time for each named
 * stage, and the render_end stage commits the record. The commit is skipped unless this instance
 * stored dimensionMap before render_end arrives.
 */
package com.alibaba.wireless.cybertron.monitor.recommend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

public class HomeGuessTrackDpAdapter {
    /**
     * Keys of the response's monitorFieldsMap, which become dimension names at registration;
     * values are sent as the dimension values on each commit.
     */
    private JSONObject dimensionMap;

    /**
     * Millisecond timestamps, 0 until their stage is first seen; they are never reset, so a stage
     * missing from a later request keeps the earlier request's time.
     */
    private long requestStart = 0;
    private long requestEnd = 0;
    private long parseData = 0;
    private long renderStart = 0;
    private long renderEnd = 0;
    /**
     * Package size of the last matching response passed to parseDimension.
     */
    private int dataSize = 0;

    /**
     * Parses the monitor config fields from the response and registers the monitor.
     *
     * @param result
     */

    public void parseDimension(Map result, MtopApi mtopApi, int packageSize) {
        // Responses from other APIs leave dataSize and the config untouched.
        if (!hitHomeGuessRequest(mtopApi)) {
            return;
        }
        dataSize = packageSize;
        Map monitorFieldsMap;

        // sInit is shared by every instance, so only the first instance to reach here parses; any
        // other instance keeps dimensionMap null.
        if (!sInit && result != null) {
            Object data = result.get("DEFAULT_DATA_KEY");
            if (data instanceof JSONObject) {
                try {
                    JSONArray list = ((JSONObject) data).getJSONArray("result");
                    // An empty or missing list returns before sInit is set, so the next matching
                    // response tries again.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Object recommendDO = list.get(i);
                        if (recommendDO instanceof JSONObject) {
                            Object map = ((JSONObject) recommendDO).get("monitorFieldsMap");
                            if (map instanceof JSONObject) {
                                monitorFieldsMap = ((JSONObject) map);
                                dimensionMap = ((JSONObject) monitorFieldsMap);
                                registerMonitor(dimensionMap);
                                // Only the first element carrying a JSONObject monitorFieldsMap is
                                // used; later ones are ignored.
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even when no element had the map or parsing threw, so no later response is
                // parsed.
                sInit = true;
            }
        }
    }

    /**
     * Dimension names come from the config keys, and the five measure names are fixed; the module
     * and point names must match the commit in trackPokerIRecommendDp2.
     */
    private void registerMonitor(JSONObject dimensionMap) {
        DimensionSet dimensionSet = DimensionSet.create();
        for (Map.Entry<String, Object> entry : dimensionMap.entrySet()) {
            dimensionSet.addDimension(entry.getKey());
        }

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("pokerirecomcard_request_start");
        measureSet.addMeasure("pokerirecomcard_request_end");
        measureSet.addMeasure("pokerirecomcard_request_parse");
        measureSet.addMeasure("pokerirecomcard_view_render_end");
        measureSet.addMeasure("pokerirecomcard_package_size");
        AppMonitor.register("RecommendList", "RecommendPerformance", measureSet, dimensionSet);
    }


    /**
     * 拿到猜你喜欢的api，记录各阶段时间
     */
    public void trackHomeDp2(MtopApi mtopApi, String step) {

        //只监控猜你喜欢的请求和其状态，非猜你喜欢列表的其他请求和状态不做处理
        if (!hitHomeGuessRequest(mtopApi)) {
            return;
        }

        // Unknown step names are ignored; render_start is only recorded, and only render_end leads
        // to a commit.
        if ("pokerirecomcard_request_start".equals(step)) {
            requestStart = System.currentTimeMillis();
        } else if ("pokerirecomcard_request_end".equals(step)) {
            requestEnd = System.currentTimeMillis();
        } else if ("pokerirecomcard_request_parse".equals(step)) {
            parseData = System.currentTimeMillis();
        } else if ("pokerirecomcard_view_render_start".equals(step)) {
            renderStart = System.currentTimeMillis();
        } else if ("pokerirecomcard_view_render_end".equals(step)) {
            renderEnd = System.currentTimeMillis();
            // One commit per render_end, using whatever stage times are stored at that moment.
            trackPokerIRecommendDp2();
        }
    }

    /**
     * Whether the config fields have already been parsed.
     */
    private static boolean sInit = false;

    private boolean hitHomeGuessRequest(MtopApi mtopApi) {
        // The name match ignores case; a null api never matches.
        if (mtopApi != null && "mtop.1688.wirelesscenter.recommend.getPokerIrecomCard".equalsIgnoreCase(mtopApi.API_NAME)) {
            return true;
        }
        return false;
    }

    public static HomeGuessTrackDpAdapter getInstance() {
        return instance;
    }

    /**
     * Eagerly created shared instance returned by getInstance.
     */
    private static final HomeGuessTrackDpAdapter instance = new HomeGuessTrackDpAdapter();


    /**
     * dp2.0 记录首页猜你喜欢
     * 猜你喜欢打点
     */
    private void trackPokerIRecommendDp2() {
        DimensionValueSet dimensionValue = DimensionValueSet.create();
        // Without registered dimensions nothing is committed.
        if (dimensionMap == null || dimensionMap.size() <= 0) {
            return;
        }
        for (Map.Entry<String, Object> entry : dimensionMap.entrySet()) {
            // Values become strings through String.valueOf, so a null value is sent as "null".
            dimensionValue.setValue(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MeasureValueSet measureValue = MeasureValueSet.create();
        measureValue.setValue("pokerirecomcard_package_size", dataSize);
        // request_start is sent as an absolute timestamp; every later stage is sent as an offset
        // from it.
        measureValue.setValue("pokerirecomcard_request_start", requestStart);
        // For example, requestStart 1000 and requestEnd 1350 give 350 ms.
        measureValue.setValue("pokerirecomcard_request_end", requestEnd - requestStart);
        measureValue.setValue("pokerirecomcard_request_parse", parseData - requestStart);
        measureValue.setValue("pokerirecomcard_view_render_start", renderStart - requestStart);
        measureValue.setValue("pokerirecomcard_view_render_end", renderEnd - requestStart);
        AppMonitor.Stat.commit("RecommendList", "RecommendPerformance", dimensionValue, measureValue);
    }

}
