/*
 * Copies fastjson trees by rebuilding every nested JSONObject and JSONArray while sharing all
 * other values, so edits to the copy's containers never reach the source.
 */
package com.alibaba.wireless.melvitro.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DeepCloneUtils {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Leaves such as strings, numbers and null come back as the same reference. For example,
     * {"a":[1,{"b":2}]} yields a new outer object, a new array and a new inner object, while 1 and
     * 2 are reused.
     */
    public static Object deepCopyRecursive(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return iSurgeon.surgeon$dispatch("1", new Object[]{obj});
        }
        if (obj instanceof JSONObject) {
            JSONObject jSONObject = (JSONObject) obj;
            JSONObject jSONObject2 = new JSONObject();
            for (String str : jSONObject.keySet()) {
                jSONObject2.put(str, deepCopyRecursive(jSONObject.get(str)));
            }
            return jSONObject2;
        } else if (!(obj instanceof JSONArray)) {
            return obj;
        } else {
            JSONArray jSONArray = (JSONArray) obj;
            JSONArray jSONArray2 = new JSONArray();
            for (int i = 0; i < jSONArray.size(); i++) {
                jSONArray2.add(deepCopyRecursive(jSONArray.get(i)));
            }
            return jSONArray2;
        }
    }
}
