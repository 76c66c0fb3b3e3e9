/*
 * Shows an image action menu on a long press of a description image. The first event argument
 * gives the image url, and the DX root view gives both the Context and the anchor. Both methods
 * first check $surgeonFlag, and when it supports their code the call is forwarded to its dispatch
 * instead of the local body.
 */
package com.alibaba.wireless.detail_ng.event.dxevent;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.url.ImageActionMenu;

public class DXOd_native_desc_long_click_imageEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_OD_NATIVE_DESC_LONG_CLICK_IMAGE = 4294067366308224940L;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When $surgeonFlag supports "2", its dispatch handles the whole event and none of the
        // local body runs.
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
        } else {
            // Assumes args has at least one element. A non-string argument passes "" to the menu
            // instead of skipping the call.
            Object arg = args[0];
            String url = arg instanceof String ? (String) arg : "";
            DXRootView rootView = dxRuntimeContext.getRootView();
            // The menu needs the root view both as its Context source and as its anchor.
            if (rootView != null) {
                // The url may be empty here, and the menu receives it unchanged.
                ImageActionMenu.INSTANCE.showMenu(rootView.getContext(), rootView, url);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            // Without a dispatch, binding keeps the inherited DXAbsEventHandler behaviour.
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }
}
