/*
 * Handles a DinamicX event whose first argument is an event name and whose remaining arguments are
 * parameters. handleEvent takes the component model and HaloEngine from the EngineUserContext in
 * the runtime context and checks the model's event map for that name. It then tries to call a
 * method of that name on the model by reflection, matching the runtime classes of the parameters.
 * If that call throws, dispatchEvent packs the model data, name, parameters, DXEvent and runtime
 * context into a BaseEvent.
 */
package com.alibaba.android.halo.base.dx.handler;

import android.view.View;

import androidx.annotation.Nullable;

import app.pelrito.EngineUserContext;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import viewtag.ViewTagKeys;

public class DXHandleHaloEventEventHandler extends DXAbsEventHandler {
    public static final String TAG = "DXHandleHaloEvent";
    public static final long DX_EVENT_HANDLEHALOEVENT = 2284520640688129281L;
    public static final String DX_EVENT = "DXEvent";
    public static final String DX_RUNTIME_CONTEXT = "DXRuntimeContext";

    private void dispatchEvent(DXEvent event, EngineUserContext context, String eventName, List generateParams, DXRuntimeContext dxRuntimeContext) {
        HaloEngine haloEngine = context.engine;
        BaseEvent baseEvent = new BaseEvent(haloEngine, context.componentModel.getData());
        baseEvent.setEventType(eventName);
        baseEvent.setEventParams(generateParams);
        // Extras are stored under DX_EVENT and DX_RUNTIME_CONTEXT so consumers of the BaseEvent
        // can reach the original DinamicX event and context.
        baseEvent.setExtraData(DX_EVENT, event);
        baseEvent.setExtraData(DX_RUNTIME_CONTEXT, dxRuntimeContext);
        haloEngine.getClass();
        throw null;
    }

    /**
     * False for a null model, for model data with no event map, or for a name missing from it; the
     * name is args[0], so empty args throw IndexOutOfBoundsException and a null array throws
     * NullPointerException in Arrays.asList.
     */
    private boolean hasEvent(UltronComponentModel componentModel, Object[] args) {
        if (null == componentModel) {
            return false;
        } else {
            List arrayList = Arrays.asList(args);

            String eventName = (String) arrayList.get(0);
            if (componentModel.getData().getEventMap() == null ||  null == componentModel.getData().getEventMap().get(eventName)) {
               return false;
            }
            return true;
        }
    }

    private void commitDx(HaloEngine engine, String eventName, String status) {
        engine.getClass();
        throw null;
    }

    /**
     * Copies every element after index 0, in order: for ["onTap", 5, "x"] it returns [5, "x"]; a
     * list of size 0 or 1 yields an empty list.
     */
    public List generateParams(List arrayList) {
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < arrayList.size(); i++) {
            if (i > 0) {
                arrayList2.add(arrayList.get(i));
            }
        }
        return arrayList2;
    }

    /**
     * Uses each element's runtime class, so [5, "x"] gives {Integer, String}; a method declaring a
     * primitive int parameter will not match that signature, and a null element throws
     * NullPointerException.
     */
    public Class[] getParamTypes(List arrayList) {
        Class[] clsArr = new Class[arrayList.size()];
        int i = 0;
        for (Object obj : arrayList) {
            clsArr[i] = obj.getClass();
            i++;
        }
        return clsArr;
    }

    @Override
    public void handleEvent(@Nullable com.taobao.android.dinamicx.expression.event.DXEvent event, @Nullable Object[] args, @Nullable com.taobao.android.dinamicx.DXRuntimeContext dxRuntimeContext) {
        // The cast requires the user context to be an EngineUserContext, such as the one
        // getRenderParams builds per row; a null runtime context throws NullPointerException.
        EngineUserContext context = (EngineUserContext) dxRuntimeContext.getDxUserContext();
        UltronComponentModel componentModel = context.componentModel;
        ArrayList list = new ArrayList();
        View v = dxRuntimeContext.getNativeView();
        if(null != v) {
            // The event-chain list is taken from the native view's tag only when it is an
            // ArrayList; otherwise list stays a new empty list.
            Object eventChains = v.getTag(ViewTagKeys.EVENT_CHAINS);
            if(eventChains instanceof ArrayList) {
                list = (ArrayList)eventChains;
            }

        }

        boolean hasEvent = hasEvent(componentModel, args);
        HaloEngine engine = context.engine;
        if (hasEvent) {
            engine.getClass();
            throw null;
        }
        List arrayList = Arrays.asList(args);
        String eventName = (String) arrayList.get(0);
        commitDx(engine, eventName, "commit");
        List generateParams = generateParams(arrayList);
        Class[] paramTypes = getParamTypes(generateParams);
        Class cls = componentModel.getClass();
        Object invokeMethod = null;
        // The first argument names a method on the model; if it cannot be invoked, the event is dispatched instead
        try {
            // getDeclaredMethod searches only the model's own runtime class, not inherited
            // methods, and needs exact parameter classes; a miss throws NoSuchMethodException,
            // which falls into the catch below.
            Method method = cls.getDeclaredMethod(eventName, paramTypes);
            // Arguments come from the same list the types were derived from, so their order lines
            // up with the signature just found.
            invokeMethod =method.invoke(componentModel, generateParams.toArray());
            if (invokeMethod != null) {
                invokeMethod.toString();
            }

        } catch (Exception e) {
            dispatchEvent(event, context, eventName, generateParams, dxRuntimeContext);
        }
        commitDx(engine, eventName, "success");
    }

    @Override
    public void prepareBindEventWithArgs(@Nullable Object[] args, @Nullable com.taobao.android.dinamicx.DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
