/*
 * Shows a toast whose text comes from a template event's arguments. The five-argument handleEvent
 * reads the text and passes it to ToastUtils.showToastSafe. The other overrides only check the
 * static ISurgeon hook for their key and otherwise defer to the base class.
 */
package com.alibaba.wireless.roc.event;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class ToastEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Adds nothing beyond the hook check and the base call; toasts come only from the
     * five-argument form.
     */
    @Override
    public void handleEvent(View view, Object args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, args});
            return;
        }
        super.handleEvent(view, args);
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

    @Override
    public void handleEvent(View view, String eventType, Object eventArgs, Object extraArgs, Object dinamicContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, eventType, eventArgs, extraArgs, dinamicContext});
            return;
        }
        super.handleEvent(view, eventType, eventArgs, extraArgs, dinamicContext);
        if (eventArgs == null) {
            return;
        }

        String tips = "";

        // A String is shown whole and a List contributes its first entry. Other argument types, or
        // a list whose first entry is null or absent, leave the text empty.
        if (eventArgs instanceof String) {
            tips = eventArgs.toString();
        } else if (eventArgs instanceof List) {
            List list = (List) eventArgs;
            if (list.size() > 0 && list.get(0) != null) {
                // A null first element leaves the tip empty.
                tips = list.get(0).toString();
            }
        }

        // Empty text skips the toast entirely, so an empty list or an entry whose text is empty
        // shows nothing.
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.showToastSafe(0, tips, false);
        }
    }
}
