/*
 * Times one recommendation mtop call and reports the timings to AppMonitor through a shared
 * singleton. parseDimension takes monitor dimensions from the first usable response and registers
 * the measure set. trackHomeDp2 stores a timestamp for each stage it is given, and the render-end
 * stage commits all measures. A commit happens only if parseDimension has stored dimensions before
 * render end, and the offsets assume the request-start mark was taken first.
 */
package com.alibaba.wireless.cybertron.monitor;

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
    private static final HomeGuessTrackDpAdapter instance = new HomeGuessTrackDpAdapter();
    private JSONObject dimensionMap;
    /**
     * Static and never reset, so dimensions are taken and registered at most once per process.
     */
    private static boolean sInit = false;

    /**
     * Epoch milliseconds from the latest mark of each stage; they are not cleared after a commit,
     * so a stage not marked again keeps its earlier value.
     */
    private long requestStart = 0;
    private long requestEnd = 0;
    private long parseData = 0;
    private long renderStart = 0;
    private long renderEnd = 0;
    private int dataSize = 0;

    public void parseDimension(Map result, MtopApi mtopApi, int feedSize) {
        if (!hitHomeGuessRequest(mtopApi)) {
            return;
        }
        // Updated on every matching response, even after init, so the reported package size
        // reflects the latest feed count.
        this.dataSize = feedSize;
        if (!sInit && result != null) {
            Object data = result.get("DEFAULT_DATA_KEY");
            // These early returns leave sInit false, so a later response can still try again.
            if (!(data instanceof JSONObject)) {
                return;
            }
            try {
                JSONArray feeds = ((JSONObject) data).getJSONArray("result");
                if (feeds == null || feeds.size() <= 0) {
                    return;
                }
                // The first feed whose monitorFieldsMap is a JSONObject wins. Its keys become
                // dimension names, and the map itself supplies the dimension values at commit.
                for (int i = 0; i < feeds.size(); i++) {
                    Object feed = feeds.get(i);
                    if (!(feed instanceof JSONObject)) {
                        continue;
                    }
                    Object fieldsMap = ((JSONObject) feed).get("monitorFieldsMap");
                    if (fieldsMap instanceof JSONObject) {
                        this.dimensionMap = (JSONObject) fieldsMap;
                        registerMonitor((JSONObject) fieldsMap);
                        break;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even when no feed had a map or an exception was caught, which ends any
            // further attempts.
            sInit = true;
        } 
    }

    private void registerMonitor(JSONObject dimensionMap) {
        DimensionSet dimensionSet = DimensionSet.create();
        for (Map.Entry<String, Object> stringObjectEntry : dimensionMap.entrySet()) {
            dimensionSet.addDimension(stringObjectEntry.getKey());
        }

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("pokerirecomcard_request_start");
        measureSet.addMeasure("pokerirecomcard_request_end");
        measureSet.addMeasure("pokerirecomcard_request_parse");
        measureSet.addMeasure("pokerirecomcard_view_render_start");
        measureSet.addMeasure("pokerirecomcard_view_render_end");
        measureSet.addMeasure("pokerirecomcard_package_size");

        // Module and point names must match the commit in trackPokerIRecommendDp2.
        AppMonitor.register("RecommendList", "RecommendPerformance", measureSet, dimensionSet);
    }

    public void trackHomeDp2(MtopApi mtopApi, String spmCode) {
        if (!hitHomeGuessRequest(mtopApi)) {
            return;
        }
        // An spmCode that is not one of the five stage names is ignored. Only the render-end stage
        // triggers a commit.
        if ("pokerirecomcard_request_start".equals(spmCode)) {
            requestStart = System.currentTimeMillis();
        } else if ("pokerirecomcard_request_end".equals(spmCode)) {
            requestEnd = System.currentTimeMillis();
        } else if ("pokerirecomcard_request_parse".equals(spmCode)) {
            parseData = System.currentTimeMillis();
        }else if ("pokerirecomcard_view_render_start".equals(spmCode)) {
            renderStart = System.currentTimeMillis();
        }else if ("pokerirecomcard_view_render_end".equals(spmCode)) {
            renderEnd = System.currentTimeMillis();
            trackPokerIRecommendDp2();
        }
    }

    private boolean hitHomeGuessRequest(MtopApi mtopApi) {
        // Only this one API name counts, compared case-insensitively, and a null api never
        // matches.
        return mtopApi != null && "mtop.1688.wirelesscenter.recommend.getPokerIrecomCard".equalsIgnoreCase(mtopApi.API_NAME);
    }

    public static HomeGuessTrackDpAdapter getInstance() {
        return instance;
    }

    private void trackPokerIRecommendDp2() {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // With no stored dimensions nothing is committed. Dimension values are turned into strings
        // with String.valueOf.
        if (this.dimensionMap != null && this.dimensionMap.size() > 0) {
            for (Map.Entry<String, Object> entry : this.dimensionMap.entrySet()) {
                dimensionValueSet.setValue(entry.getKey(), String.valueOf(entry.getValue()));
            }
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("pokerirecomcard_package_size", dataSize);
            // The request start is sent as an absolute time, and the other stages as offsets from
            // it. For example, start 1000, end 1300, parse 1350, render start 1400 and render end
            // 1600 give 300, 350, 400 and 600.
            measureValueSet.setValue("pokerirecomcard_request_start", requestStart);
            measureValueSet.setValue("pokerirecomcard_request_end", requestEnd - requestStart);
            measureValueSet.setValue("pokerirecomcard_request_parse", parseData - requestStart);
            measureValueSet.setValue("pokerirecomcard_view_render_start", renderStart - requestStart);
            measureValueSet.setValue("pokerirecomcard_view_render_end", renderEnd - requestStart);

            AppMonitor.Stat.commit("RecommendList", "RecommendPerformance", dimensionValueSet, measureValueSet);
        }
    }
}
