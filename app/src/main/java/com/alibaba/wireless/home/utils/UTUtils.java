/*
 * Builds exposure strings from JSON arrays by taking the expoData value of each element's
 * trackInfo object and joining the values through e.c and b_2.d with "@@" between them.
 * getHotWordExpoData uses every element, while getNavigatorExpoData uses at most the first three.
 * A null array gives an empty string.
 */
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
     * Each element must be a JSONObject, since it is cast without a check; elements without
     * trackInfo add nothing and no separator.
     */
    public static String getHotWordExpoData(JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{array});
        }
        String result = "";
        boolean appended = false;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject trackInfo = ((JSONObject) array.get(i)).getJSONObject("trackInfo");
                if (trackInfo != null) {
                    // The separator is placed before each value after the first one appended.
                    if (appended) {
                        result = e.c(result, "@@");
                    }
                    result = b_2.d(result).append(trackInfo.getString("expoData")).toString();
                    appended = true;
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
        boolean appended = false;
        // A null array skips both branches and returns "" at the end; an array of zero to two
        // elements is handled the same way as in getHotWordExpoData.
        if (array == null || array.size() < 3) {
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject trackInfo = ((JSONObject) array.get(i)).getJSONObject("trackInfo");
                    if (trackInfo != null) {
                        if (appended) {
                            result = e.c(result, "@@");
                        }
                        result = b_2.d(result).append(trackInfo.getString("expoData")).toString();
                        appended = true;
                    }
                }
                return result;
            }
        } else {
            // only the first three entries are reported
            for (int j = 0; j < 3; j++) {
                // Only indices 0 to 2 are read, so if index 1 has no trackInfo, the result holds
                // just two values, even when later elements have one.
                JSONObject trackInfo = ((JSONObject) array.get(j)).getJSONObject("trackInfo");
                if (trackInfo != null) {
                    // The separator is placed before each value after the first one appended, so
                    // none follows the third value, for example "a@@b@@c".
                    if (appended) {
                        result = e.c(result, "@@");
                    }
                    result = b_2.d(result).append(trackInfo.getString("expoData")).toString();
                    appended = true;
                }
            }
        }
        return result;
    }
}
