/*
 * Static helpers that read tracking data out of fastjson module objects: one maps a module's
 * "trackInfo" entry onto TrackInfoDo, and the other flattens a "word" object into a string map.
 * Each checks InstrumentAPI first and dispatches to $surgeonFlag when its key is supported.
 */
package com.alibaba.wireless.home.component.search;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

import java.util.HashMap;
import java.util.Iterator;

import androidx.annotation.NonNull;

public class SearchUtil {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    public static TrackInfoDo getTrackInfo(@NonNull JSONObject module) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (TrackInfoDo) $surgeonFlag.surgeon$dispatch("1", new Object[]{(Object)module});
        }
        // Returns null when the module has no "trackInfo" key.
        return module.getObject("trackInfo", TrackInfoDo.class);
    }

    @NonNull
    public static HashMap<String, String> getWordData(@Nullable JSONObject dataJson) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            return (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("2", new Object[]{(Object)dataJson});
        }
        HashMap<String, String> searchSpmMap = new HashMap<>();
        // Without a "word" object the result is an empty map, never null.
        if (dataJson != null && dataJson.getJSONObject("word") != null) {
            JSONObject spmSj = dataJson.getJSONObject("word");
            Iterator keyIterator = spmSj.keySet().iterator();
            while(keyIterator.hasNext()) {
                String s = (String)keyIterator.next();
                // Null values become "" and other values go through String.valueOf, so a number 3
                // is stored as "3".
                String spmMSj = spmSj.get(s) != null ? String.valueOf(spmSj.get(s)) : "";
                searchSpmMap.put(s, spmMSj);
            }
        }
        return searchSpmMap;
    }
}
