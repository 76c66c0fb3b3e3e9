/*
 * Turns an order event into an order click: handleEvent reads the node's runtime JSON data as an
 * offer, lets a non-null first event argument replace it, and hands the result to a new
 * OfferClickListnerAdapter built on the runtime context's Android context. No state is kept
 * between events.
 */
package com.alibaba.wireless.livecore.pelrito;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.alibaba.wireless.livecore.dinamicx.DXEventDataUtil;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Submits an order click for an offer through OfferClickListnerAdapter.
 */
public class DXCBULiveOfferOrderEventHandler extends DXAbsEventHandler {

    /**
     * Event key the template binds to this handler; it must match the key the template was built
     * with.
     */
    public static final long DX_EVENT_CBULIVEOFFERORDER = -1547096002079113367L;

    @Override
    public void prepareBindEventWithArgs(Object[] eventJoinPoint, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(eventJoinPoint, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] eventJoinPoint, DXRuntimeContext runtimeContext) {
        JSONObject jsonData = DXEventDataUtil.getRuntimeJSONData(runtimeContext);
        // With no runtime data the event is dropped, even when an event argument carries an offer.
        if (jsonData == null) {
            return;
        }

        // 默认从data中取
        LiveOfferData.Offer offer = jsonData.toJavaObject(LiveOfferData.Offer.class);

        // 如果有参数，就从param中取
        if ( eventJoinPoint.length > 0 && eventJoinPoint[0] != null) {
            // Must be a JSONObject; any other type throws ClassCastException.
            JSONObject param = (JSONObject) eventJoinPoint[0];
            // The argument offer replaces the data offer whole; fields are not merged.
            offer = param.toJavaObject(LiveOfferData.Offer.class);
        }
        OfferClickListnerAdapter adapter = new OfferClickListnerAdapter(runtimeContext.getContext());
        // Passes no extra listener and a position of 0.
        adapter.submitClick(offer, null, 0);

    }
}
