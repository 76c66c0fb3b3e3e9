/*
 * Receives a DinamicX event for a PelriTo component and logs its arrival under an event-dispatch
 * heading. It collects the event-chain list tagged on the native view when one is present, and
 * takes the component model and HaloEngine from the EngineUserContext held by the runtime context.
 */
package com.alibaba.android.halo.base.dx.handler;

import android.view.View;

import androidx.annotation.Nullable;

import app.pelrito.EngineUserContext;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import halo.log.HaloLogger;

import java.util.ArrayList;

import viewtag.ViewTagKeys;

public class DXHandlePelriToEventEventHandler extends DXAbsEventHandler {
    private static final String TAG = "DXHandlePelriToEventEv";
    public static final long DX_EVENT_HANDLEDINAMICXEVENT = 1544903441687469454L;
    @Override
    public void handleEvent(@Nullable com.taobao.android.dinamicx.expression.event.DXEvent event, @Nullable Object[] args, @Nullable com.taobao.android.dinamicx.DXRuntimeContext dxRuntimeContext) {
        // The Chinese log text names an event-dispatch category and says the HandlePelriToEvent
        // event was received; it is written before the runtime context is touched.
        HaloLogger.info(HaloLogger.buildLogJson("事件分发", HaloLogger.joinMessages(
                "接收到HandlePelriToEvent事件")));
        ArrayList list = new ArrayList();
        // A null native view, or a tag that is not an ArrayList, leaves list as a new empty list.
        View v = dxRuntimeContext.getNativeView();
        if(null != v) {
            Object eventChains = v.getTag(ViewTagKeys.EVENT_CHAINS);
            if(eventChains instanceof ArrayList) {
                list = (ArrayList)eventChains;
            }

        }

        // The cast requires the DinamicX user context to be an EngineUserContext, as built per row
        // by getRenderParams; any other type throws ClassCastException.
        EngineUserContext dxUserContext = (EngineUserContext) dxRuntimeContext.getDxUserContext();
        UltronComponentModel componentModel = dxUserContext.componentModel;
        HaloEngine haloEngine = dxUserContext.engine;
        haloEngine.getClass();
        throw null;
    }

    /**
     * Adds nothing to the base class; bind-time preparation is left entirely to DXAbsEventHandler.
     */
    @Override
    public void prepareBindEventWithArgs(@Nullable Object[] args, @Nullable com.taobao.android.dinamicx.DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
