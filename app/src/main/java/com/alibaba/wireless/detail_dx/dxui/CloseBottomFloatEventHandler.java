/*
 * Handles a Dinamic event by removing the view that raised it, together with any single-child
 * wrappers around it, from the view hierarchy.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class CloseBottomFloatEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object parm, Object dinamicViewAdvanced, Object eventHandler) {
        super.handleEvent(view, eventName, parm, dinamicViewAdvanced, eventHandler);
        // With a null parameter nothing is removed, though the base handler has already run.
        if (parm == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // climb through single-child wrappers up to the content root, then remove the outermost one
        while (parent.getChildCount() == 1 && parent.getId() != android.R.id.content) {
            view = parent;
            parent = (ViewGroup) parent.getParent();
        }
        // The walk stops below the content root, so the root itself stays attached; if the view
        // has siblings, only the view goes.
        parent.removeView(view);
    }
}
