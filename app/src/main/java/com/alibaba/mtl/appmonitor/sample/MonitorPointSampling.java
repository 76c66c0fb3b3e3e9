/*
 * Decides whether an event for one monitor point is sampled, using the point's own rate plus
 * optional dimension-specific rules read from JSON. updateSamplingConfig applies the point's
 * settings, then adds one AccurateSampling per "extra" entry, which isSampled checks in order
 * before the point's rate.
 */
package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MonitorPointSampling extends AbstractSampling<JSONObject> {

    private String             monitorPoint;
    /**
     * Stays null until a config with an "extra" array arrives; rules keep insertion order, which
     * is the order isSampled checks them.
     */
    protected List<AccurateSampling> accurateSampings;

    public MonitorPointSampling(String monitorPoint,int sampling){
        super(sampling);
        this.monitorPoint = monitorPoint;
    }

    public boolean isSampled(int seed,Map<String,String> dimenstions) {
        // With no rules or null dimensions, only checkSelfSampling decides.
        if(accurateSampings != null && dimenstions != null){
            // the first accurate rule that matches decides; otherwise fall back to the point's own rate
            for(AccurateSampling temp : accurateSampings){
                Boolean sampled = temp.isSampled(seed,dimenstions);
                if(sampled != null){
                    return sampled;
                }
            }
        }
        return checkSelfSampling(seed);
    }

    public String getMonitorPoint() {
        return monitorPoint;
    }

    @Override
    public void updateSamplingConfig(JSONObject samplingJson) {
        updateSelfSampling(samplingJson);
        JSONArray samplingArray = samplingJson.getJSONArray("extra");
        if(samplingArray != null){
            for(int i=0,len = samplingArray.size();i <len;i++){
                JSONObject accurate = samplingArray.getJSONObject(i);
                // Each rule starts from the inherited sampling value as it stands after
                // updateSelfSampling, then its own JSON entry is applied.
                AccurateSampling accurateSampling = new AccurateSampling(sampling);
                if(accurateSampings == null){
                    accurateSampings = new ArrayList<AccurateSampling>();
                }
                accurateSampings.add(accurateSampling);
                accurateSampling.updateSamplingConfig(accurate);
            }
        }
    }

}
