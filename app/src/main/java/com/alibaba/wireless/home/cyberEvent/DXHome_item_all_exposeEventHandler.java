/*
 * Handles a DinamicX event whose first argument is a JSON array of items, and reports one view
 * exposure to DataTrack for each item that carries tracking data. The event name comes from the
 * current template when its identifier is non-empty; otherwise a fixed home default is used. Each
 * array element must be a JSON object with a trackInfo object that holds both a non-empty spmd and
 * a non-empty expoData. Elements missing either value are skipped without any report.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXHome_item_all_exposeEventHandler extends DXAbsEventHandler {
    /**
     * Event id constant that identifies this handler's event as a raw long.
     */
    public static final long DX_EVENT_HOME_ITEM_ALL_EXPOSE = -6988947001731551146L;// DX_EVENT_HOME_ITEM_ALL_EXPOSE

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args.length > 0) {
            if (args[0] instanceof JSONArray) {
                String expose_name = "home_item_expose";
                // The template's name replaces the default only when the runtime context, its
                // template item and that item's identifier are all present.
                if (context != null && context.getDxTemplateItem() != null && !TextUtils.isEmpty(context.getDxTemplateItem().getIdentifier())) {
                    expose_name = context.getDxTemplateItem().name;
                }

                JSONArray array = (JSONArray) args[0];
                for (Object element : array) {
                    if (element instanceof JSONObject) {
                        JSONObject object = (JSONObject)element;
                        if (object.get("trackInfo") != null && object.get("trackInfo") instanceof JSONObject) {
                            JSONObject trackInfo = (JSONObject)object.get("trackInfo");
                            String spmD = "";
                            if (trackInfo.containsKey("spmd") && !TextUtils.isEmpty(trackInfo.getString("spmd")) && TextUtils.isEmpty(spmD)) {
                                spmD = trackInfo.getString("spmd");
                            }
                            String expoData = "";
                            if (trackInfo.containsKey("expoData") && !TextUtils.isEmpty(trackInfo.getString("expoData"))) {
                                expoData = trackInfo.getString("expoData");
                            }
                            // Both values must be present, so an item with only one of them
                            // produces no exposure call.
                            if (!TextUtils.isEmpty(spmD) && !TextUtils.isEmpty(expoData)) {
                                Map<String, String> expoArgs = new HashMap(2);
                                expoArgs.put("spm-cnt", spmD);
                                expoArgs.put("expoData", expoData);
                                // Each qualifying element sends one exposure, so an array of three
                                // tracked items sends three calls under the same event name.
                                DataTrack.getInstance().viewExpose(null, expose_name, 0, expoArgs);
                            }
                        }
                    }
                }
            }
        }
    }
}
