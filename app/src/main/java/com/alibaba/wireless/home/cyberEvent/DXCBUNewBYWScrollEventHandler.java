/*
 * Reports exposure for the layout scrolled into view in a list of layouts. It reads the page name
 * from args[0] and the layout at the DXViewEvent's item index from the JSONArray in args[1]. It
 * then maps the layout's trackInfo into report keys and calls DataTrack.viewExpose once per event,
 * keeping no record of earlier reports. When the layout carries its own "spmd", the page name sent
 * is produced by b_2.c from the original name, "_" and that value. Both overrides check
 * InstrumentAPI first and dispatch to $surgeonFlag when supported.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.taobao.windvane.jsbridge.b_2;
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

public class DXCBUNewBYWScrollEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_CBUNEWBYWSCROLL = 1139685461007906164L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }
        // Same early exits as the other scroll handlers: missing args or context, a non-view
        // event, or an empty page name.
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
                JSONArray layouts = (JSONArray) args[1];
                // Out-of-range positions and null or empty layouts produce nothing.
                if (position < layouts.size()) {
                    JSONObject layout = layouts.getJSONObject(position);
                    if (layout == null || layout.isEmpty()) {
                        return;
                    }
                    JSONObject trackInfo = layout.getJSONObject("trackInfo");
                    args2Map.clear();
                    // expoData, spmd and scm are copied as expo_data, spm-cnt and scm when
                    // non-empty. A layout without these sends no report, even if it has a
                    // top-level spmd.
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
                    // This "spmd" is read from the layout itself, separate from the trackInfo spmd
                    // above, and only changes the page name.
                    final String spmd2 = layout.getString("spmd");
                    String newPageName = pageName;
                    if (!TextUtils.isEmpty(spmd2)) {
                        newPageName = b_2.c(pageName, "_", spmd2);
                    }
                    if (!args2Map.isEmpty()) {
                        DataTrack.getInstance().viewExpose("", newPageName, 0, args2Map);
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
}
