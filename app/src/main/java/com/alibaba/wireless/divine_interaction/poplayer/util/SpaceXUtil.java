/*
 * Reads two on/off switches, "read_local" and "read_other", from the SpaceX data object under
 * namespace "com.alibaba.wireless.poplayer" and key "basekey". Each switch counts as true when the
 * object is missing or lacks that field.
 */
package com.alibaba.wireless.divine_interaction.poplayer.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public final class SpaceXUtil {


    private static transient ISurgeon $surgeonFlag;

    /**
     * Each call asks SpacexServiceSupport again rather than keeping a value here. For example,
     * {"read_local":false} gives false, while {} or no data at all gives true.
     */
    public static boolean isReadLocal() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        JSONObject jSONObject = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.poplayer", "basekey");
        if (jSONObject == null || !jSONObject.containsKey("read_local")) {
            return true;
        }
        return jSONObject.getBooleanValue("read_local");
    }

    public static boolean isReadOther() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        JSONObject jSONObject = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.poplayer", "basekey");
        if (jSONObject == null || !jSONObject.containsKey("read_other")) {
            return true;
        }
        return jSONObject.getBooleanValue("read_other");
    }

    private SpaceXUtil() {
    }
}
