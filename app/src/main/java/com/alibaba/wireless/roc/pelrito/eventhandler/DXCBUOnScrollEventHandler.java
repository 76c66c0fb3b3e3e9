/*
 * Reports an exposure once per view and list item when a scroll event fires, taking tracking
 * values either from a JSON array passed as the second argument or from the uiTrackInfo map in the
 * bound template data. Each handler instance keeps a set of viewId_itemIndex keys it has already
 * reported. That set is emptied whenever the runtime context's hash code differs from the last one
 * seen, so an item is reported again only after the context changes. The report goes through
 * DataTrack.viewExpose with the collected string map, and only when that map is non-empty.
 */
package com.alibaba.wireless.roc.pelrito.eventhandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXViewEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Description : 列表数据曝光上报事件处理器
 */
public class DXCBUOnScrollEventHandler extends DXAbsEventHandler {

    /**
     * Static hook checked at the top of each method; when InstrumentAPI reports support for that
     * method's key, the call is forwarded to the hook and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_CBUONSCROLL = 3643509886256751889L;
    /**
     * Hash code of the runtime context that exposedViewSet belongs to; it is 0 until the first
     * event arrives.
     */
    private int lastContextHashCode = 0;
    /**
     * Keys already reported for the current context, in the form viewId_itemIndex; view id banner
     * at item index 3 gives banner_3.
     */
    private final Set<String> exposedViewSet = new HashSet<>();

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        //参数:  viewId ， 优研数据JSONArray
        if (args == null || args.length == 0 || dxRuntimeContext == null || !(dxEvent instanceof DXViewEvent)) {
            return;
        }

        int itemIndex = ((DXViewEvent) dxEvent).getItemIndex();
        // A non-String first argument becomes an empty id, which ends the handler on the next
        // check.
        String viewId = args[0] instanceof String ? (String) args[0] : "";

        if (TextUtils.isEmpty(viewId)) {
            return;
        }
        // A new context is detected only by its hash code, so switching back to an earlier context
        // reports its items again.
        if (lastContextHashCode != dxRuntimeContext.hashCode()) {
            exposedViewSet.clear();
            lastContextHashCode = dxRuntimeContext.hashCode();
        }

        // Uses the same format as the uiTrackInfo lookup in the else branch, so one key both
        // deduplicates the report and selects its data.
        String exposeKey = viewId + "_" + itemIndex;
        if (exposedViewSet.contains(exposeKey)) {
            return;
        }

        HashMap<String, String> args2 = new HashMap<>();
        // A JSONArray second argument takes precedence; any other second argument, or none at all,
        // uses the bound data instead.
        if (args.length > 1 && args[1] instanceof JSONArray) {
            //1. 优研数据上报
            JSONArray aryData = (JSONArray) args[1];
            // An item index past the end of the array leaves args2 empty, so nothing is reported
            // for it.
            if (itemIndex < aryData.size()) {
                JSONObject item = aryData.getJSONObject(itemIndex);
                if (item != null && !item.isEmpty()) {
                    // 目前后端的字段全部在trackInfo下
                    JSONObject trackInfo = item.getJSONObject("trackInfo");
                    if (trackInfo != null && !trackInfo.isEmpty()) {
                        // Backend keys are renamed for the report: expoData becomes expo_data,
                        // spmd becomes spm-cnt, and scm keeps its name.
                        String expoData = trackInfo.getString("expoData");
                        if (!TextUtils.isEmpty(expoData)) {
                            args2.put("expo_data", expoData);
                        }

                        String spmd = trackInfo.getString("spmd");
                        if (!TextUtils.isEmpty(spmd)) {
                            args2.put("spm-cnt", spmd);
                        }

                        String scm = trackInfo.getString("scm");
                        if (!TextUtils.isEmpty(scm)) {
                            args2.put("scm", scm);
                        }
                    }

                }
            }
        } else {
            //2. 通用Dinamic writeToSpm 数据上报
            if (dxRuntimeContext.getData() != null) {
                JSONObject trackInfo = dxRuntimeContext.getData().getJSONObject("trackInfo");
                if (trackInfo != null) {
                    JSONObject uiTrackInfo = trackInfo.getJSONObject("uiTrackInfo");
                    if (uiTrackInfo != null) {
                        JSONObject uiTrackItem = uiTrackInfo.getJSONObject(viewId + "_" + itemIndex);
                        if (uiTrackItem != null) {
                            JSONObject argsObject = uiTrackItem.getJSONObject("args");
                            if (argsObject != null && !argsObject.isEmpty()) {
                                // Only String values are copied, so numbers or nested objects in
                                // args never reach the report.
                                for (Map.Entry<String, Object> entry : argsObject.entrySet()) {
                                    if (entry.getValue() instanceof String) {
                                        args2.put(entry.getKey(), (String) entry.getValue());
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        // The key is recorded only when something is reported, so an item with no tracking data is
        // tried again on later scroll events.
        if (!args2.isEmpty()) {
            exposedViewSet.add(exposeKey);
            // The page name is empty and the duration is 0; only the view id and the collected map
            // change between reports.
            DataTrack.getInstance().viewExpose("", viewId, 0L, args2);
        }
    }

    /**
     * Apart from the hook check, binding preparation is left to the base class unchanged.
     */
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
