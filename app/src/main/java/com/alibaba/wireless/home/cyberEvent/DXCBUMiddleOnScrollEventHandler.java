/*
 * Records exposure analytics for a scrolled middle-section list. For a DXViewEvent it takes the
 * page name from args[0] and the layout at the event's item index from the JSONArray in args[1],
 * then sends one DataTrack.viewExpose per tracked item. A layout's tag is remembered in
 * exposedViewSet once handled, so each tag is reported at most once per handler instance. Both
 * overrides run the InstrumentAPI dispatch check first.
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
import java.util.HashSet;
import java.util.Set;

public class DXCBUMiddleOnScrollEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Tags already reported; nothing in this class clears it, so scrolling back to a handled
     * layout sends nothing.
     */
    private final Set<String> exposedViewSet = new HashSet<>();
    private int lastContextHashCode = 0;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // Null or empty args, a null context, a non-view event or an empty page name end the call
        // with no report.
        if (args == null || args.length == 0 || dxRuntimeContext == null) {
            return;
        }
        if (!(dxEvent instanceof DXViewEvent)) {
            return;
        }
        int position = ((DXViewEvent) dxEvent).getItemIndex();
        String pageName = args[0] instanceof String ? (String) args[0] : "";
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        HashMap<String, String> args2Map = new HashMap<>();
        if (args.length > 1) {
            if (args[1] instanceof JSONArray) {
                JSONArray layouts = (JSONArray) args[1];
                // An index at or past the end of the array is ignored.
                if (position < layouts.size()) {
                    JSONObject layout = layouts.getJSONObject(position);
                    if (layout == null || layout.isEmpty()) {
                        return;
                    }
                    JSONArray items = layout.getJSONArray("item");
                    String tag = layout.getString("tag");
                    // 默认只曝光第一个，特定模块最多曝光4个
                    int length = 1;
                    // A layout without a "tag" key is skipped and not recorded, so a later event
                    // can still report it.
                    if (tag == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(tag)) {
                        // For these two tags the count is the item count capped at 4: six items
                        // give four exposures and two items give two. Every other tag, including
                        // "", stays at 1.
                        if (tag.equals("middle-canyinjinhuo") || tag.equals("middle-pinleishichang")) {
                            length = items == null ? 1 : Math.min(items.size(), 4);
                        }
                    }
                    // An already-seen tag returns here before any report is sent.
                    if (exposedViewSet.contains(tag)) {
                        return;
                    }
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < length; i++) {
                            JSONObject item = items.getJSONObject(i);
                            if (item == null) {
                                continue;
                            }
                            JSONObject trackInfo = item.getJSONObject("trackInfo");
                            // The map is reused across items and cleared each time, so one item's
                            // keys never leak into the next report.
                            args2Map.clear();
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
                            // An item whose trackInfo has none of expoData, spmd or scm produces
                            // no report but still uses up one of the counted slots.
                            if (!args2Map.isEmpty()) {
                                DataTrack.getInstance().viewExpose("", pageName, 0, args2Map);
                            }
                        }
                    }
                    // The tag is marked even when items was null or empty, so such a layout is
                    // never reported on later events either.
                    exposedViewSet.add(tag);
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

    public static final long DX_EVENT_CBUMIDDLEONSCROLL = -7731129787966857114L;
}
