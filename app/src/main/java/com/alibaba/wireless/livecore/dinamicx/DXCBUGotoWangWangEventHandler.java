/*
 * Passes the offer card behind the event to OfferClickListnerAdapter.toWWClick, after converting
 * the card's runtime JSON to a LiveOfferData.Offer.
 */
package com.alibaba.wireless.livecore.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUGotoWangWangEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_CBUGOTOWANGWANG = -1559346486371191908L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext){

        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext){

        JSONObject jsonData = DXEventDataUtil.getRuntimeJSONData(dxRuntimeContext);
        // Without runtime data the handler returns and toWWClick is not called; the event
        // arguments are never read.
        if (jsonData == null) {
            return;
        }
        LiveOfferData.Offer offerData = jsonData.toJavaObject(LiveOfferData.Offer.class);
        new OfferClickListnerAdapter(dxRuntimeContext.getContext()).toWWClick(offerData, null, 0);
    }

}
