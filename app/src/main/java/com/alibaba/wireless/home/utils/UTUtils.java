package com.alibaba.wireless.home.utils;

import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.api.e;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UTUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Joins each entry's trackInfo "expoData" with "@@". An entry without trackInfo adds nothing.
     */
    public static String getHotWordExpoData(JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{array});
        }
        String result = "";
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject trackInfo = ((JSONObject) array.get(i)).getJSONObject("trackInfo");
                if (trackInfo != null) {
                    result = b_2.d(result).append(trackInfo.getString("expoData")).toString();
                    // The separator is skipped only after the last index. If the last entry has no
                    // trackInfo, the result ends with "@@".
                    if (i != array.size() - 1) {
                        result = e.c(result, "@@");
                    }
                }
            }
        }
        return result;
    }

    public static String getNavigatorExpoData(JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{array});
        }
        String result = "";
        // Arrays with fewer than three entries are joined in full. Null gives "".
        if (array == null || array.size() < 3) {
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject trackInfo = ((JSONObject) array.get(i)).getJSONObject("trackInfo");
                    if (trackInfo != null) {
                        result = b_2.d(result).append(trackInfo.getString("expoData")).toString();
                        if (i != array.size() - 1) {
                            result = e.c(result, "@@");
                        }
                    }
                }
                return result;
            }
        } else {
            // only the first three entries are reported
            for (int j = 0; j < 3; j++) {
                JSONObject trackInfo = ((JSONObject) array.get(j)).getJSONObject("trackInfo");
                if (trackInfo != null) {
                    result = b_2.d(result).append(trackInfo.getString("expoData")).toString();
                    // Compares against the full array size, not 3. With more than three entries,
                    // the third value also gets a trailing "@@", for example "a@@b@@c@@".
                    if (j != array.size() - 1) {
                        result = e.c(result, "@@");
                    }
                }
            }
        }
        return result;
    }
}
