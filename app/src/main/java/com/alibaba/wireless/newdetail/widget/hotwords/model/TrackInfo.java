/*
 * Tracking data attached to a hot word: an spmd string plus the exposure arguments and the UI
 * tracking info, both kept as raw JSON objects.
 */
package com.alibaba.wireless.newdetail.widget.hotwords.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class TrackInfo {
    private static transient ISurgeon $surgeonFlag;
    public String spmd;
    public JSONObject expoArgs;
    public JSONObject uiTrackInfo;

    /**
     * 解析服务端返回的原始数据
     */
    public static TrackInfo fromJSON(JSONObject jsonObject) {
        // If the hook supports id "1", it returns the TrackInfo and no fields are read here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TrackInfo) surgeon.surgeon$dispatch("1", new Object[]{jsonObject});
        }
        // A missing key leaves the matching field null. The two nested objects are stored as raw
        // JSONObject values and are not parsed further.
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.spmd = jsonObject.getString("spmd");
        trackInfo.expoArgs = jsonObject.getJSONObject("expoArgs");
        trackInfo.uiTrackInfo = jsonObject.getJSONObject("uiTrackInfo");

        return trackInfo;
    }
}
