/*
 * Dinamic event handler whose overrides each check InstrumentAPI for their key, handing the call
 * with its receiver and arguments to $surgeonFlag when supported, and otherwise passing it to the
 * AbsDinamicEventHandler base.
 */
package com.alibaba.wireless.cybertron.dinamic.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class EventRouterHandler extends AbsDinamicEventHandler {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void prepareBindEvent(View view, Object data, Object org) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, data, org});
            return;
        }
        super.prepareBindEvent(view, data, org);
    }

    @Override
    public void handleEvent(View view, Object data) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, data});
            return;
        }
        super.handleEvent(view, data);
    }

    @Override
    public void handleEvent(View view, String s, Object data, Object org, Object dContex) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, s, data, org, dContex});
            return;
        }
        // The base handler runs before the type check, so it still sees payloads that are not a
        // JSONObject.
        super.handleEvent(view, s, data, org, dContex);
        // Only a fastjson JSONObject gets past here; any other payload, null included, ends the
        // handler.
        if (!(data instanceof JSONObject)) {
            return;
        }
        JSONObject jsonObject = (JSONObject) data;
        jsonObject.getString("type");
    }
}
