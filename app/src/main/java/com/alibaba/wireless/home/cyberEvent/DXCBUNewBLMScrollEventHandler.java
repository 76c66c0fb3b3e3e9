/*
 * Sends an exposure report for the entry scrolled into view in a category list. For a DXViewEvent
 * it takes the page name from args[0] and the entry at the event's item index from the JSONArray
 * in args[1]. It merges the entry's trackInfo fields with its category fields and calls
 * DataTrack.viewExpose. Unlike the middle-section handler it keeps no state, so the same entry is
 * reported again on every event. Both overrides defer to $surgeonFlag when InstrumentAPI supports
 * their key.
 */
package com.alibaba.wireless.home.cyberEvent;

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

public class DXCBUNewBLMScrollEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // Missing args, a null context, a non-view event or an empty page name return without
        // reporting.
        if (args == null || args.length == 0 || dxRuntimeContext == null) {
            return;
        }
        if (!(dxEvent instanceof DXViewEvent)) {
            return;
        }
        final int position = ((DXViewEvent) dxEvent).getItemIndex();
        final String pageName = args[0] instanceof String ? (String) args[0] : "";
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        HashMap<String, String> args2Map = new HashMap<>();

        if (args.length > 1) {
            if (args[1] instanceof JSONArray) {
                JSONArray contents = (JSONArray) args[1];
                // Positions at or past the array size, and an entry that is null or has no keys,
                // are skipped.
                if (position < contents.size()) {
                    JSONObject item = contents.getJSONObject(position);
                    if (item == null || item.isEmpty()) {
                        return;
                    }
                    JSONObject trackInfo = item.getJSONObject("trackInfo");
                    args2Map.clear();
                    // Tracking keys are renamed for the report: expoData becomes expo_data and
                    // spmd becomes spm-cnt; empty values are left out.
                    if (trackInfo != null && !trackInfo.isEmpty()) {
                        String expoData = trackInfo.getString("expoData");
                        if (!TextUtils.isEmpty(expoData)) {
                            args2Map.put("expo_data", expoData);
                        }
                        String spmd = trackInfo.getString("spmd");
                        if (!TextUtils.isEmpty(spmd)) {
                            args2Map.put("spm-cnt", spmd);
                        }
                        String scm = trackInfo.getString("scm");
                        if (!TextUtils.isEmpty(scm)) {
                            args2Map.put("scm", scm);
                        }
                    }
                    // Category fields are added whether or not trackInfo exists, so an entry with
                    // only virtualCateId still produces a report holding just cate_id. The entry's
                    // own "index" string, not the event's item index, is sent as position.
                    String cateId = item.getString("virtualCateId");
                    String cateName = item.getString("virtualCateName");
                    String index = item.getString("index");
                    if (!TextUtils.isEmpty(cateId)) {
                        args2Map.put("cate_id", cateId);
                    }
                    if (!TextUtils.isEmpty(cateName)) {
                        args2Map.put("cate_name", cateName);
                    }
                    if (!TextUtils.isEmpty(index)) {
                        args2Map.put("position", index);
                    }
                    // A report is sent only when at least one of the six keys had a non-empty
                    // value.
                    if (!args2Map.isEmpty()) {
                        DataTrack.getInstance().viewExpose("", pageName, 0, args2Map);
                    }
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    public static final long DX_EVENT_CBUNEWBLMSCROLL = 8892508359712480861L;
}
