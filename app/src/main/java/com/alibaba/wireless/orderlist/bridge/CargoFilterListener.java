/*
 * Handles the response of the cargo query: on API success it collects the id of each cargo entry
 * whose field values include one of the requested spec ids, and posts those ids on the default
 * EventBus as a MixBatchRenderEvent. The spec ids are fixed at construction and read only in
 * onDataArrive, and onProgress does nothing beyond the dispatch check. A null or failed result
 * posts nothing. An exception while walking the response is logged and swallowed, so a missing
 * data, model or cargoList object also posts no event.
 */
package com.alibaba.wireless.orderlist.bridge;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import com.alibaba.wireless.orderlistV2.event.MixBatchRenderEvent;

public final class CargoFilterListener implements NetDataListener {
    // set by the hot-patch runtime; when supported, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Spec ids to match against the cargo list; a null array throws inside the try of onDataArrive
     * and is only logged.
     */
    public final JSONArray specIds;
    @Override
    public final void onDataArrive(NetResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, result});
            return;
        }
        try {
            if (result != null) {
                if (result.isApiSuccess()) {
                    // Expects getData to be a JSONObject shaped data.model.cargoList; a
                    // ClassCastException or NullPointerException from any missing level is caught
                    // below.
                    JSONArray resultDatas = ((JSONObject) result.getData()).getJSONObject("data")
                            .getJSONObject("model").getJSONArray("cargoList");
                    ArrayList<String> ids=new ArrayList<>();
                    for (int i = 0; i < this.specIds.size(); i++) {
                        String specId = this.specIds.getString(i);
                        for (int j = 0; j < resultDatas.size(); j++) {
                            JSONObject skuObj = resultDatas.getJSONObject(j);
                            // containsValue checks every field value of the entry, not one named
                            // key, so a spec id equal to any field selects the entry, and an entry
                            // matched by two spec ids adds its id twice. Example: specIds [a, b]
                            // with cargoList [{id:1, spec:a}, {id:2, spec:c}] gives ids [1].
                            if (skuObj.containsValue(specId)) {
                                String cartId = skuObj.getString("id");
                                ids.add(cartId);
                            }
                        }
                    }
                    // Posted even when ids is empty, so subscribers also get an empty list when
                    // nothing matched.
                    EventBus.getDefault().post(new MixBatchRenderEvent("", ids, true));
                }
            }
        } catch (Exception e) {
            Log.e("CustomizedPageBridge",e.toString());
        }
    }

    public CargoFilterListener(JSONArray specIds) {
        this.specIds=specIds;
    }

    @Override
    public final void onProgress(String type, final int what, int extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, type, what, extra});
        }
    }
}
