/*
 * Handles a DinamicX clear-message event by taking the channel name from the first argument and
 * posting a ClearMessageTask for that channel to the main thread.
 */
package com.alibaba.wireless.container.msgsync.event;

import android.text.TextUtils;

import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXClear_messageEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CLEAR_MESSAGE = -3135327617957998760l;

    @Override
    public void handleEvent(DXEvent event, Object[] arguments, DXRuntimeContext context) {
        // Only a context whose user context is a DinamicContext is handled; any other context is
        // ignored without error.
        if (context != null && context.getDxUserContext() instanceof DinamicContext) {
            DinamicContext dxContext = (DinamicContext) context.getDxUserContext();
            Object channelNameObj = arguments[0];
            if (channelNameObj == null || TextUtils.isEmpty(channelNameObj.toString())) {
                return;
            }
            String channelName = arguments[0].toString();
            // Posting moves the work onto the main thread, where the task calls setData on the UI
            // component.
            Handler_.getMainHandler().post(new ClearMessageTask(dxContext, channelName));
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] arguments, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(arguments, context);
    }
}
