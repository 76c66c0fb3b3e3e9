/*
 * Posts a factory-report tap as a live event: handleEvent takes args[0] as a login id and posts it
 * through LiveEventCenter with code 5037. This is the same event the
 * "AMShortVideoFactoryReportEvent" action of DXAMShortVideoEventEventHandler posts. Before that,
 * the surgeon hook may take over either method.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import liveevent.LiveEvent;

public class DXAMShortVideoFactoryReportEventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;

    public static final long DX_EVENT_AMSHORTVIDEOFACTORYREPORTEVENT = 4021534638889217033l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }
        // Binding adds nothing beyond the base class behaviour.
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, dxRuntimeContext});
            return;
        }

        // A null argument array ends the event. An empty array, or a non-String first argument,
        // throws instead, because the first element is read and cast without a check.
        if (args == null) {
            return;
        }
        String loginId = (String) args[0];
        LiveEventCenter.getInstance().postEvent(new LiveEvent<String>(5037, loginId));
    }
}
