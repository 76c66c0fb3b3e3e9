/*
 * Helpers that pick a group model out of a list by its bizGroup string and turn JSON text of named
 * arrays into a map of ConfigDataModel lists. Both return null instead of throwing on empty or
 * unusable input.
 */
package com.alibaba.wireless.spacex.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelUtil {
    private static transient ISurgeon $surgeonFlag;

    private ModelUtil() {
        // util
    }

    public static GroupIndexModel findIndexModel(List<GroupIndexModel> groupIndexModelList, String bizKey) {
        // When InstrumentAPI.support accepts this method's slot string, the call and its arguments
        // go to surgeon$dispatch and that result is returned without running the body; every
        // method in these files opens with the same check under its own slot.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GroupIndexModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{groupIndexModelList, bizKey});
        }
        if (groupIndexModelList == null || groupIndexModelList.size() == 0 || TextUtils.isEmpty(bizKey)) {
            return null;
        }
        // Linear scan in list order: the first entry whose non-empty bizGroup equals bizKey wins,
        // so later entries with the same group are never returned.
        for (GroupIndexModel model : groupIndexModelList) {
            if (!TextUtils.isEmpty(model.bizGroup) && bizKey.equals(model.bizGroup)) {
                return model;
            }
        }
        return null;
    }

    public static Map<String, List<ConfigDataModel>> parseDefaltConfig(String keyValue) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Map) $surgeonFlag.surgeon$dispatch("2", new Object[]{keyValue});
        }
        if (TextUtils.isEmpty(keyValue)) {
            return null;
        }
        // entries parsed before a failure are still returned
        Map<String, List<ConfigDataModel>> modelMap = null;
        try {
            JSONObject jsonObject = JSON.parseObject(keyValue);
            if (jsonObject == null) {
                return null;
            }
            Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
            if (entrySet == null || entrySet.size() == 0) {
                return null;
            }

            // From here on, an object whose entries are all skipped yields an empty map, not null;
            // for example {a:[{...}], b:"x", c:[]} keeps only key a, because b is not an array and
            // c is empty.
            modelMap = new HashMap<>(entrySet.size());

            for (Map.Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                if (!(value instanceof JSONArray)) {
                    continue;
                }
                JSONArray jsonArray = (JSONArray) value;
                if (jsonArray.size() == 0) {
                    continue;
                }

                // Each kept array is serialized and parsed again to get a typed ConfigDataModel
                // list for that key.
                modelMap.put(key,
                        JSON.parseArray(jsonArray.toJSONString(), ConfigDataModel.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return modelMap;
    }
}
