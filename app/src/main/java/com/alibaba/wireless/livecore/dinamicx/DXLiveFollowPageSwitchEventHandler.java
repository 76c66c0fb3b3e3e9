/*
 * Forwards a DinamicX event to EventBus as a LiveFollowRefreshEvent built from the first event
 * argument, but only when that argument is a String.
 */
package com.alibaba.wireless.livecore.dinamicx;

import com.alibaba.wireless.livecore.dinamicx.assist.LiveFollowRefreshEvent;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

public class DXLiveFollowPageSwitchEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_LIVEFOLLOWPAGESWITCH = -5496741194340544730L;


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // With null or empty args, or a first argument that is not a String, the event is dropped
        // silently.
        if (args==null || args.length<1) return;
        Object object = args[0];
        if (object instanceof String) {
            EventBus.getDefault().post(new LiveFollowRefreshEvent((String) object));
        }
    }

}
