/*
 * Holds static paging and tracking values shared by all callers, plus a helper that copies JSON
 * fields into a string map of tracking arguments.
 */
package com.alibaba.wireless.search.dynamic.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.HashMap;
import java.util.Set;

public class TrackPagingUtils {
    private static transient ISurgeon $surgeonFlag;

    public static int currentPageIndex;

    public static int currentPageSize;

    public static int currentListSize = 0;

    public static String pageLifecycleId = null;

    public static JSONObject trackData = null;

    /**
     * Writes every key of sourceData into target as its string form, overwriting keys already
     * present, and returns the same target object. A null or empty source returns target
     * untouched, but target must be non-null whenever the source has entries.
     */
    public static HashMap<String, String> mergeTrackArgs(HashMap<String, String> target, JSONObject sourceData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HashMap<String, String>) surgeon.surgeon$dispatch("1", new Object[]{target, sourceData});
        }
        if (sourceData == null || sourceData.isEmpty()) {
            return target;
        }
        Set<String> args = sourceData.keySet();
        if (CollectionUtil.isEmpty(args)) {
            return target;
        }
        for (String key : args) {
            target.put(key, sourceData.getString(key));
        }

        return target;
    }
}
