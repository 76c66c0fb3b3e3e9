/*
 * Reports a click from a Dinamic template through ClickHelper. The arg list carries a component
 * code first, then optionally a data schema number and an offer id, and obj is the JSON data that
 * holds trackInfo. Before reporting, if obj2 is a DinamicContext whose UI component sits at a
 * known adapter position, that position and the component type are written into the track args for
 * the component code. The report built from obj then carries them.
 */
package com.alibaba.wireless.roc.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

import logging.AppLog;

public class ClickTrackEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(final View view, final String eventName, final Object arg, final Object obj, final Object obj2) {
        // When InstrumentAPI.support reports key "1", the whole call goes to the dispatcher with
        // all arguments and the body below is skipped; every method in these files starts with
        // this same guard under its own key.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, eventName, arg, obj, obj2});
            return;
        }
        super.handleEvent(view, eventName, arg, obj, obj2);
        if (obj instanceof JSONObject && arg instanceof ArrayList) {
            try {
                // The first element must be a String; an empty list or another type throws, the
                // outer catch prints it, and no click is reported.
                String componentCode = (String) ((ArrayList) arg).get(0);

                // A missing level anywhere in trackInfo.uiTrackInfo.<componentCode>.args throws
                // here; this inner catch only logs, so the click is still reported without the
                // index fields.
                try {
                    if (obj2 instanceof DinamicContext) {
                        if ((((DinamicContext) obj2).getUiComponent() != null) && (((DinamicContext) obj2).getUiComponent().getAttachedUIComponent() != null)) {
                            // -1 means the component has no adapter position, so no index or type
                            // is written.
                            if (((DinamicContext) obj2).getUiComponent().getAttachedUIComponent().getPositionInAdapter() != -1) {
                                int position = ((DinamicContext) obj2).getUiComponent().getAttachedUIComponent().getPositionInAdapter();
                                ((JSONObject) obj).getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject(componentCode).getJSONObject("args").put("lhb_index", String.valueOf(position));
                                ((JSONObject) obj).getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject(componentCode).getJSONObject("args").put("lhb_componentType", ((DinamicContext) obj2).getUiComponent().getComponentType());
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.logDebug("ClickTrackEventHandler", "error msg: 点击点上报信息异常");
                }

                // With two or more elements the second is parsed as the schema, e.g. ["c1","2"]
                // reports with schema 2 and a null offer id; a non-numeric second element throws
                // and no click is reported.
                if (((ArrayList) arg).size() > 1) {
                    int dataSchema = Integer.parseInt((String) ((ArrayList) arg).get(1));
                    String offer_id = null;
                    if (((ArrayList) arg).size() > 2) {
                        offer_id = (String) ((ArrayList) arg).get(2);
                    }
                    ClickHelper.clickComponent(componentCode, (JSONObject) obj, dataSchema, offer_id);
                } else {
                    ClickHelper.clickComponent(componentCode, (JSONObject) obj);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
