/*
 * Handles a DinamicX event by posting a Packet to EventHub, as the web bridge does for pages. The
 * first argument is the event name and the optional second one is the params as JSON text. The
 * packet is keyed by the hash code of the PageContext found from the runtime context. Nothing is
 * posted when no page context is found.
 */
package com.alibaba.wireless.actwindow.bridge;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.events.EventHub;
import app.events.Packet;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 *  通过DinamicX发送Yacht弹窗广播事件
 */
public class DXAliPopupMessageEventHandler extends DXAbsEventHandler {
    /**
     * Event identifier under which this handler is registered with PelriTo.
     */
    public static final long DX_EVENT_ALIPOPUPMESSAGE = 6248282704445726718L;

    private static final String TAG = "DXAliPopupMessageEventHandler";

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // An event with no arguments, no runtime context or no Android context is dropped without
        // any callback or log.
        if (args == null || args.length == 0 || dxRuntimeContext == null || dxRuntimeContext.getContext() == null) {
            return;
        }
        String eventName = args[0].toString();
        // Without a non-null second argument, the params stay an empty string.
        String eventParamsStr = "";
        if (args.length >= 2 && args[1] != null) {
            eventParamsStr = args[1].toString();
        }

        String logMessage = String.format("eventName = %s, eventParams =  %s", eventName, eventParamsStr);

//        post event
        PageContext pageContext = getPageContext(dxRuntimeContext);
        if (pageContext == null) {
            return;
        }
        // Keying by the page context's hash code ties the packet to the page, as the web bridge
        // does with its web view.
        EventHub.getInstance().getBus().post(Packet.create(pageContext.hashCode(), eventName, JSON.parseObject(eventParamsStr)));

    }

    @Nullable
    private PageContext getPageContext(@NonNull DXRuntimeContext dxRuntimeContext) {
        PageContext pageContext = null;
        Context context = dxRuntimeContext.getContext();
        // A component context resolves to its owning page, and a PageContext is used as it is; any
        // other context yields null, which stops handleEvent.
        if (context instanceof ComponentContext) {
            pageContext = (((ComponentContext) context).getPageContext());
        } else if (context instanceof PageContext) {
            pageContext = (PageContext) context;
        }
        return pageContext;
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Defers entirely to the base class; no argument preparation is added here.
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
