/*
 * Builds one category entry from a JSON object in the rank list response. It keeps the id, the
 * display name and two flattened string maps. fromJSON reads the id and name, flattens the
 * "trackInfo" object through trackInfoFromJSON, then takes the "uiTrackInfo" string from that map
 * and passes it to clickInfoFromJSON, so clickInfo can only be set when trackInfo is. Every method
 * first checks the shared $surgeonFlag handler; when InstrumentAPI.support accepts the method's
 * key, the result of surgeon$dispatch is returned instead of running the body. equals compares
 * name, id and trackInfo, and the category adapter relies on it to find a selected item again in a
 * new list.
 */
package com.alibaba.wireless.guess.ranklist.protocal;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 品类 item
 */
@Keep
public class GoodsTypeItem {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /** ID */
    public String rankFullNameId;
    /** 品类名称 */
    public String rankName;

    /** 埋点信息，含点击事件的 uiTrackInfo */
    public Map<String, String> trackInfo;

    /** 点击事件的参数 */
    public Map<String, String> clickInfo;

    /**
     * Parses uiTrackInfo as JSON and flattens its click.args object into a string map. Returns
     * null when the text parses to nothing or when "click" or "args" is absent. Example:
     * {"click":{"args":{"a":"x","b":{"c":1},"n":5}}} yields a=x, b={"c":1} and n=5.
     */
    private static Map<String, String> clickInfoFromJSON(String uiTrackInfo) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Map) $surgeonFlag.surgeon$dispatch("4", new Object[]{uiTrackInfo});
        }
        JSONObject uiTrackInfoJSON = JSON.parseObject(uiTrackInfo);
        if (uiTrackInfoJSON == null) {
            return null;
        }

        JSONObject click = uiTrackInfoJSON.getJSONObject("click");
        if (click == null) {
            return null;
        }

        JSONObject args = click.getJSONObject("args");
        if (args == null) {
            return null;
        }

        Map<String, String> clickInfo = new HashMap<>();

        for (Map.Entry<String, Object> entry: args.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // String values are kept as they are, nested objects are written back out as JSON
            // text, and any other value goes through toString.
            if (value instanceof String) {
                clickInfo.put(key, (String) value);
            } else if (value instanceof JSONObject) {
                clickInfo.put(key, ((JSONObject) value).toJSONString());
            } else {
                clickInfo.put(key, value.toString());
            }
        }

        return clickInfo;
    }

    /**
     * rankJSON must be non-null because its keys are read without a check; a missing key leaves
     * that field null.
     */
    public static GoodsTypeItem fromJSON(JSONObject rankJSON) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (GoodsTypeItem) $surgeonFlag.surgeon$dispatch("2", new Object[]{rankJSON});
        }
        GoodsTypeItem item = new GoodsTypeItem();

        item.rankFullNameId = rankJSON.getString("rankFullNameId");
        item.rankName = rankJSON.getString("rankName");

        JSONObject trackInfoJSON = rankJSON.getJSONObject("trackInfo");
        item.trackInfo = trackInfoFromJSON(trackInfoJSON);
        // clickInfo is read only from the uiTrackInfo entry inside trackInfo, so an item without
        // trackInfo also has no clickInfo.
        if (item.trackInfo != null) {
            item.clickInfo = clickInfoFromJSON(item.trackInfo.get("uiTrackInfo"));
        }

        return item;
    }

    /**
     * Returns null, not an empty map, for a missing or empty object, so callers must test
     * trackInfo for null.
     */
    private static Map<String, String> trackInfoFromJSON(JSONObject trackInfoJSON) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Map) $surgeonFlag.surgeon$dispatch("3", new Object[]{trackInfoJSON});
        }
        if (trackInfoJSON == null || trackInfoJSON.isEmpty()) {
            return null;
        }

        Map<String, String> trackInfo = new HashMap<>();

        for (Map.Entry<String, Object> entry : trackInfoJSON.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // Same flattening rule as clickInfoFromJSON: strings kept, objects serialized,
            // everything else through toString.
            if (value instanceof String) {
                trackInfo.put(key, (String) value);
            } else if (value instanceof JSONObject) {
                trackInfo.put(key, ((JSONObject) value).toJSONString());
            } else {
                trackInfo.put(key, value.toString());
            }
        }

        // spmd 同时作为 spm-cnt 上报
        String spmd = trackInfo.get("spmd");
        // An empty or absent spmd leaves any "spm-cnt" copied from the JSON as it was. Otherwise
        // spmd replaces it and the source key is added; for example spmd "x" gives spm-cnt "x".
        if (!TextUtils.isEmpty(spmd)) {
            trackInfo.put("spm-cnt", spmd);
            trackInfo.put("spm-cnd-source", "roc");
        }

        return trackInfo;
    }

    @Override
    @NonNull
    public String toString() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Only the id and name are printed; the two maps are left out.
        return "GoodsTypeItem{" +
                "rankFullNameId='" + rankFullNameId + '\'' +
                ", rankName='" + rankName + '\'' +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, o})).booleanValue();
        }
        if (!(o instanceof GoodsTypeItem)) {
            return false;
        }

        GoodsTypeItem other = (GoodsTypeItem) o;

        if (!TextUtils.equals(this.rankName, other.rankName)) {
            return false;
        }

        if (!TextUtils.equals(this.rankFullNameId, other.rankFullNameId)) {
            return false;
        }

        // trackInfo is compared only when this item has one. When this.trackInfo is null, the
        // other item's map is not looked at, and name and id alone decide.
        if (this.trackInfo != null && !this.trackInfo.equals(other.trackInfo)) {
            return false;
        }

        return true;
    }
}
