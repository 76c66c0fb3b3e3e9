/*
 * Reports a click on a component through ClickHelper.clickComponent, using args[0] as the
 * component id and an optional dotted path in args[1] to choose which part of the bound data is
 * sent. Before reporting, if the user context leads to an attached UI component with a known
 * adapter position, that position and the component type are written into the component's args
 * under trackInfo.uiTrackInfo, so the reported data carries them. Failures during this enrichment
 * are logged and ignored. A failure anywhere else drops the click report.
 */
package com.alibaba.wireless.roc.pelrito.eventhandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.DinamicUserContext;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import logging.AppLog;

public class DXClickTrackEventHandler extends DXAbsEventHandler {

    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_CLICKTRACK = -5446914880765466107L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        if (args == null) {
            return;
        }

        if (dxRuntimeContext == null) {
            return;
        }
        try {
            // A non-String first argument throws a ClassCastException, which the outer catch
            // handles, so nothing is reported.
            String componentId = (String) args[0];
            //增加列表items的position的埋点信息
            try {
                // A position of -1 means the item has no adapter position, and the enrichment is
                // skipped.
                if (dxRuntimeContext.getUserContext() instanceof DinamicUserContext
                        && ((DinamicUserContext) dxRuntimeContext.getUserContext()).getDinamicContext() != null
                        && ((DinamicUserContext) dxRuntimeContext.getUserContext()).getDinamicContext().getUiComponent() != null
                        && ((DinamicUserContext) dxRuntimeContext.getUserContext()).getDinamicContext().getUiComponent().getAttachedUIComponent() != null
                        && ((DinamicUserContext) dxRuntimeContext.getUserContext()).getDinamicContext().getUiComponent().getAttachedUIComponent().getPositionInAdapter() != -1) {
                    int positionInAdapter = ((DinamicUserContext) dxRuntimeContext.getUserContext()).getDinamicContext().getUiComponent().getAttachedUIComponent().getPositionInAdapter();
                    // Writes into trackInfo.uiTrackInfo.<componentId>.args of the bound data in
                    // place; if any level is missing, the call throws and ends in the debug log
                    // below.
                    dxRuntimeContext.getData().getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject(componentId).getJSONObject("args").put("lhb_index", String.valueOf(positionInAdapter));
                    dxRuntimeContext.getData().getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject(componentId).getJSONObject("args").put("lhb_componentType", ((DinamicUserContext) dxRuntimeContext.getUserContext()).getDinamicContext().getUiComponent().getComponentType());
                }
            } catch (Exception e) {
                AppLog.logDebug("DXClickTrackEventHandler", "error msg: 点击点上报信息异常");
            }


            // Without a non-empty path, the whole bound data is reported.
            if (args.length > 1 && !TextUtils.isEmpty((String) args[1])) {
                //点击上报的传参增加data的路径
                JSONObject data = dxRuntimeContext.getData();
                String path = (String) args[1];
                String[] paths;
                // Segments are separated by dots. A segment such as items[2] steps into array
                // items at index 2, and any other segment steps into a nested object. For example,
                // list[1].detail selects data.list[1].detail.
                if (path.contains(".")) {
                    paths = path.split("\\.");
                } else {
                    paths = new String[]{path};
                }
                for (String path2 : paths) {
                    if (path2.contains("[") && path2.contains("]")) {
                        int start = path2.indexOf('[');
                        int end = path2.indexOf(']');
                        // An empty bracket pair such as items[] is skipped, and data stays at its
                        // current level.
                        if (start + 1 < end) {
                            String key = path2.substring(0, start);
                            // A non-numeric index throws NumberFormatException, and the outer
                            // catch turns that into no report.
                            int index = Integer.parseInt(path2.substring(start + 1, end));
                            // If the array key is absent, the segment is skipped instead of
                            // failing.
                            if (data.containsKey(key)) {
                                data = data.getJSONArray(key).getJSONObject(index);
                            }
                        }
                    } else {
                        data = data.getJSONObject(path2);
                    }
                }
                ClickHelper.clickComponent(componentId, data);
            } else {
                ClickHelper.clickComponent(componentId, dxRuntimeContext.getData());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
