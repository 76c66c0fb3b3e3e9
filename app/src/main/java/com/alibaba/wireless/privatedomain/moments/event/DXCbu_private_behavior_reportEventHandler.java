/*
 * Handles a DinamicX event that reports a user behavior on a feed. It passes the first three
 * arguments, as feed id, channel and behavior, to PrivateDomainBussiness.behaviorReport.
 */
package com.alibaba.wireless.privatedomain.moments.event;

import com.alibaba.wireless.privatedomain.utils.PrivateDomainBussiness;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCbu_private_behavior_reportEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_CBU_PRIVATE_BEHAVIOR_REPORT = 255107361734618969L;

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(params, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // Null args or fewer than three arguments are ignored, and extra arguments are not read;
        // each of the first three must be a String or the cast throws.
        if (args != null && args.length >= 3) {
            String feedId = (String) args[0];
            String channel = (String) args[1];
            String behavior = (String) args[2];
            PrivateDomainBussiness.behaviorReport(feedId, channel, behavior);
        }
    }
}
