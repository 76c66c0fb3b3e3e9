/*
 * Holds a nullable RegionBean data value and a nullable fastjson trackInfo object, both null until
 * set. Each accessor first asks InstrumentAPI whether its string key is supported for the shared
 * static ISurgeon. If it is, the call is forwarded there and the field is skipped; otherwise the
 * field is read or written directly.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.Nullable;

public class ComponentDo {
    private static transient ISurgeon $surgeonFlag;
    @Nullable
    private RegionBean data;
    @Nullable
    private JSONObject trackInfo;

    @Nullable
    public RegionBean getData() {
        // The flag is read into a local once, so the support check and the dispatch both use the
        // same instance.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RegionBean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.data;
    }

    @Nullable
    public JSONObject getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONObject) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.trackInfo;
    }

    public void setData(@Nullable RegionBean data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    public void setTrackInfo(@Nullable JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, trackInfo});
            return;
        }
        this.trackInfo = trackInfo;
    }
}
