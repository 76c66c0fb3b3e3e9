/*
 * Carries an async payload as loose JSON fields. The helpers read inside data: getRootData takes
 * its "root_000000" child, getRootFields goes one level deeper to "fields", and getSummaryData
 * takes "summary_000000". getRealData instead rebuilds a whole second instance from the JSON text
 * held in model.
 */
package com.alibaba.wireless.orderlistV2.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class ShopCartUltronAsyncResponseData {
    private static transient ISurgeon $surgeonFlag;
    public JSONObject bottom_bar_000000;
    public JSONObject componentData;
    public JSONObject data;
    public JSONObject endpoint;
    public JSONObject hierarchy;
    public JSONObject linkage;
    public String model;
    public boolean reload;
    public JSONArray selectedCartIds;
    public JSONObject summary_000000;

    public ShopCartUltronAsyncResponseData getRealData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ShopCartUltronAsyncResponseData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Produces a new object and leaves this one unchanged. Which fields the new object fills
        // depends on the keys present in the model text.
        return JSON.parseObject(this.model, ShopCartUltronAsyncResponseData.class);
    }

    public JSONObject getRootData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        JSONObject data = this.data;
        // A missing data object yields null instead of an exception. A data object without the key
        // also gives null from getJSONObject.
        if (data == null) {
            return null;
        }
        return data.getJSONObject("root_000000");
    }

    public JSONObject getRootFields() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        } else if (getRootData() == null) {
            return null;
        } else {
            return getRootData().getJSONObject("fields");
        }
    }

    public JSONObject getSummaryData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (JSONObject) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Reads the "summary_000000" entry inside data, not the summary_000000 field of this
        // class.
        JSONObject data = this.data;
        if (data == null) {
            return null;
        }
        return data.getJSONObject("summary_000000");
    }
}
