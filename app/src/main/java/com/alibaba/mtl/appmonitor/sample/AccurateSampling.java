/*
 * Loads per-dimension include/exclude conditions from JSON config, then samples by requiring every
 * condition to hit before applying the inherited seed threshold. updateSamplingConfig fills the
 * conditions that isSampled reads; isSampled returns null rather than false when input is missing
 * or any condition misses.
 */
package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AccurateSampling extends AbstractSampling<JSONObject>{


    /**
     * Keyed by dimension name; a later entry with the same name replaces the earlier one, and
     * config updates never remove entries.
     */
    private Map<String, AccurateSampleCondition>   conditions = new HashMap();


    public AccurateSampling(int sampling){
        super(sampling);
    }

    @Override
    public void updateSamplingConfig(JSONObject config){
        this.updateSelfSampling(config);
        JSONArray arr = config.getJSONArray("dimensions");
        if(arr!=null){
            for(int i=0;i<arr.size();i++){
                JSONObject obj = arr.getJSONObject(i);
                for(Object o:obj.entrySet()){
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>)o;
                    JSONObject value = (JSONObject)entry.getValue();
                    String v = value.getString("values");
                    Set<String> set = null;
                    if(StringUtils.isNotBlank(v)){
                        // The values string is JSON parsed into a set; a blank string skips the
                        // entry.
                        set = JSON.parseObject(v, HashSet.class);
                    }else{
                        continue;
                    }
                    String key = entry.getKey();
                    Integer type = value.getInteger("include");
                    // Entries with a blank name, an empty set or no include code are dropped.
                    if(StringUtils.isNotBlank(key) && !set.isEmpty() && type != null){
                        AccurateSampleCondition condition = new AccurateSampleCondition(key, set, type);
                        this.conditions.put(condition.getName(), condition);
                    }


                }
            }
        }

    }

    public Boolean isSampled(int sampleSeed, Map<String, String> dimensionValues){
        if(dimensionValues == null || conditions == null){
            return null;
        }
        Set<String> keys = conditions.keySet();
        for(String key:keys){
            AccurateSampleCondition condition = conditions.get(key);
            boolean hit = condition.hitCondition(dimensionValues.get(key));
            // Any miss, including a dimension absent from the map, ends with null.
            if(!hit){
                return null;
            }
        }
        // With no conditions loaded, only the seed threshold decides.
        return this.checkSelfSampling(sampleSeed);
    }
}
