/*
 * A WindVane JS bridge plugin for the workbench favorites and footprint sub-tabs.
 * "favUpDataOfferTag" posts a CollectEvent that carries one offerId and its tags. "favOfferManage"
 * posts a CollectEvent with a list of offer ids. "footOfferManage" posts a FootPrintEvent with a
 * list of offer ids. Each branch parses params with fastjson and reports success after posting,
 * and reports the exception text through callback.error when parsing or posting throws. Apart from
 * the dispatch path, the method returns true in every case, including errors and unknown actions.
 */
package com.alibaba.wireless.workbench.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import de.greenrobot.event.EventBus;

import app.event2.CollectEvent;
import app.event2.FootPrintEvent;

import java.util.ArrayList;
import java.util.List;

public class AliWorkBenchSubTabHandler extends BaseAliWvApiPlugin {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, action, params, callback})).booleanValue();
        }
        // The three checks are separate ifs, but action can equal only one of the strings, so at
        // most one branch runs per call.
        if ("favUpDataOfferTag".equals(action)) {
            try {
                JSONObject paramObject = JSON.parseObject(params);
                // A missing "offerId" or "tags" gives null values that are posted unchecked; a
                // null parse result makes this line throw, and the catch reports it.
                String offerId = paramObject.getString("offerId");
                JSONArray tags = paramObject.getJSONArray("tags");
                // The two favorites actions fill opposite slots: this one sends an empty id list
                // with tags and an offerId, while favOfferManage sends ids with empty tags and an
                // empty offerId; both pass the action name along.
                EventBus.getDefault().post(new CollectEvent(new ArrayList<>(), tags, offerId, action));
                callback.success();
            } catch (Exception e) {
                callback.error(e.toString());
            }
        }
        if ("favOfferManage".equals(action)) {
            try {
                // A missing "offerIds" key makes getJSONArray return null and the chained call
                // throw, which the catch reports; elements are converted to String.
                List<String> offerIds = JSON.parseObject(params).getJSONArray("offerIds").toJavaList(String.class);
                // An empty list reports success here and returns without posting an event.
                if (offerIds.isEmpty()) {
                    callback.success();
                    return true;
                }
                // The tags and offerId slots are filled with empty values because this action
                // carries only ids.
                EventBus.getDefault().post(new CollectEvent(offerIds, new JSONArray(), "", action));
                callback.success();
            } catch (Exception e) {
                callback.error(e.toString());
            }
        }
        if ("footOfferManage".equals(action)) {
            try {
                List<String> offerIds = JSON.parseObject(params).getJSONArray("offerIds").toJavaList(String.class);
                // An empty list is handled the same way as in favOfferManage.
                if (offerIds.isEmpty()) {
                    callback.success();
                    return true;
                }
                // Only the id list is sent; the action name is not passed on.
                EventBus.getDefault().post(new FootPrintEvent(offerIds));
                callback.success();
            } catch (Exception e) {
                callback.error(e.toString());
            }
        }
        // Unknown actions also return true and never invoke the callback.
        return true;
    }
}
