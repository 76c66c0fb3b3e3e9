/*
 * Reports a button click to UTLog from a template event's arguments. The two-argument handleEvent
 * reads a control name and an optional parameter object from a List and passes them to
 * UTLog.pageButtonClickExt. The other overrides only check the static ISurgeon hook for their key
 * and otherwise defer to the base class.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;
import java.util.List;

public class UTClickEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, Object args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, args});
            return;
        }
        super.handleEvent(view, args);
        // Only a List is handled: entry 0 is the control name and entry 1 an optional JSONObject
        // of parameters. Any other argument type, including null, reports nothing.
        if (args instanceof List) {
            List list = (List) args;
            String controlName = "";
            if (list.size() > 0 && list.get(0) != null) {
                // A null first element leaves the control name empty.
                controlName = list.get(0).toString();
            }

            HashMap map = null;
            // The JSONObject is serialized and parsed back into a HashMap. If entry 1 is not a
            // JSONObject the cast throws, the exception is dropped, and the click is still
            // reported with a null map. A null or empty object also leaves the map null.
            try {
                if (list.size() > 1) {
                    JSONObject jsonObject = (JSONObject) list.get(1);
                    if (jsonObject != null && jsonObject.size() > 0) {
                        String jsonString = JSON.toJSONString(jsonObject);
                        map = JSON.parseObject(jsonString, HashMap.class);

                    }
                }
            } catch (Exception e) {
            }

            // Without a control name nothing is reported, even when parameters were parsed.
            if (!TextUtils.isEmpty(controlName)) {
                UTLog.pageButtonClickExt(controlName, map);
            }
        }
    }

    @Override
    public void prepareBindEvent(View view, Object args, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, args, dinamicContext});
            return;
        }
        super.prepareBindEvent(view, args, dinamicContext);
    }

    /**
     * Does no work of its own beyond the hook check and the base call; click reporting lives only
     * in the two-argument form.
     */
    @Override
    public void handleEvent(View view, String eventType, Object eventArgs, Object extraArgs, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, eventType, eventArgs, extraArgs, dinamicContext});
            return;
        }
        super.handleEvent(view, eventType, eventArgs, extraArgs, dinamicContext);
    }
}
