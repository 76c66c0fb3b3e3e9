/*
 * Handles a DinamicX event by writing the current finger side into the click tracking arguments
 * held in the runtime context's data, under trackInfo, uiTrackInfo, click, args as
 * user_holding_status. The finger side comes from a SwipeDirectionService found through
 * ServiceLocator. Any failure while walking that JSON path is caught, printed only in debuggable
 * builds, and reported as a custom DataTrack event instead of being thrown.
 */
package com.alibaba.wireless.divine_imagesearch.base;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.finger.SwipeDirectionService;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import logging.GlobalFlags;
import service.ServiceLocator;

/**
 * <p>
 * 手势模块扩展, 将当前用户握持手机的状态埋点到UT中
 * </p>
 */
public class DXAddUserHoldingStatusEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_ADDUSERHOLDINGSTATUS = -714646224571574235L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // When InstrumentAPI.support accepts id "2" for $surgeonFlag, the whole call goes to
        // surgeon$dispatch and the body below is skipped; the other two methods do the same with
        // ids "1" and "3".
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }
        // Null args or a null context end the call without touching the tracking data.
        if (args == null || context == null) {
            return;
        }
        try {
            JSONObject jsonObject = context.getData().getJSONObject("trackInfo");
            // Each getJSONObject step returns null for a missing key, so a partial path throws
            // inside the try and lands in the catch below, leaving the data unchanged.
            jsonObject.getJSONObject("uiTrackInfo").getJSONObject("click").getJSONObject("args").put("user_holding_status", getCurrentFingerState());
        } catch (Exception e) {
            if (GlobalFlags.isDebuggable()) {
                e.printStackTrace();
            }
            DataTrack.getInstance().customEvent("DXAddUserHoldingStatusEventHandlerCrash");
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }
        super.prepareBindEventWithArgs(args, context);
    }

    private String getCurrentFingerState() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        SwipeDirectionService service = ServiceLocator.get(SwipeDirectionService.class);
        // Falls back to the literal "unKnow" when ServiceLocator.get returns null.
        return service != null ? service.getCurrentFingerSide() : "unKnow";
    }
}
