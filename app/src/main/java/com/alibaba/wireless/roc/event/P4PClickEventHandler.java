/*
 * Sends a P4P URL taken from a template event's arguments to P4PHttpUtil.connectP4PUrl. Only the
 * two-argument handleEvent does this. The other two overrides just check the static ISurgeon hook
 * for their key and otherwise call the base class.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class P4PClickEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, Object args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, args});
            return;
        }
        super.handleEvent(view, args);
        // Null args match neither type check below, so the URL stays empty and nothing is sent. A
        // String is used whole, and a List supplies only its first entry.
        String p4pUrl = "";

        if (args instanceof String) {
            p4pUrl = (String) args;
        } else if (args instanceof List) {
            List list = (List) args;
            if (list.size() > 0 && list.get(0) != null) {
                // A null first element leaves the URL empty.
                p4pUrl = list.get(0).toString();
            }
        }

        // An empty list, a null first entry or an entry whose text is empty all end here without
        // any request.
        if (!TextUtils.isEmpty(p4pUrl)) {
            P4PHttpUtil.connectP4PUrl(p4pUrl);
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
     * Does no work of its own beyond the hook check and the base call; P4P sending lives only in
     * the two-argument form.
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
