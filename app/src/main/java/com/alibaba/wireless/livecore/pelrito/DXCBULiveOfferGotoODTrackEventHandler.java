/*
 * Handles a template event by reporting that an offer detail was opened, both as a traced user
 * action and as a real-time report keyed by offer id. The offer comes from the first event
 * argument when one is given, otherwise from the node's runtime data.
 */
package com.alibaba.wireless.livecore.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXEventDataUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBULiveOfferGotoODTrackEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_CBULIVEOFFERGOTOODTRACK = 1952413354814499220L;

    @Override
    public void prepareBindEventWithArgs(Object[] eventJoinPoint, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(eventJoinPoint, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] eventJoinPoint, DXRuntimeContext runtimeContext) {
        JSONObject jsonData = DXEventDataUtil.getRuntimeJSONData(runtimeContext);
        // With no runtime data nothing is reported, even if an event argument is present.
        if (jsonData == null) {
            return;
        }

        // 默认从data中取
        LiveOfferData.Offer offer = jsonData.toJavaObject(LiveOfferData.Offer.class);

        // 如果有参数，就从param中取
        if ( eventJoinPoint.length > 0 && eventJoinPoint[0] != null) {
            // The argument is cast to JSONObject and replaces the data-derived offer entirely.
            JSONObject param = (JSONObject) eventJoinPoint[0];
            offer = param.toJavaObject(LiveOfferData.Offer.class);
        }

        // The action is logged under scene "LIVE_ROOM" with the fixed extra values "0" and "".
        LiveCoreBusiness.traceUserAction("LIVE_ROOM", "OPEN_OFFER_DETAIL",
                TraceUserAction.getTraceUserArgs(), offer.offerId, "0", "");
        RealTimeReportHelper.reportOD(offer.offerId);
    }
}
