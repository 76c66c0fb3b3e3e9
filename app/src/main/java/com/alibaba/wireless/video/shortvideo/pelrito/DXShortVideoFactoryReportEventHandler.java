/*
 * Reacts to a report action on a card by reading the seller id from the card's nested data object
 * and posting it as a LiveEvent with code 5037 through LiveEventCenter, leaving all further
 * handling to that event's listeners.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

import liveevent.LiveEvent;

public class DXShortVideoFactoryReportEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_FACTORY_REPORT_EVENT = -447905352014453454L;
    private static transient ISurgeon $surgeonFlag;
    private DinamicContext context;

    @Override
    public void onEvent(View view, JSONObject jsonObject, Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, jsonObject, context});
        } else if (context instanceof DinamicContext) {
            this.context = (DinamicContext) context;
            // Assumes the card data has a nested data object; a missing sellerUserId is posted as
            // null.
            String string = jsonObject.getJSONObject("data").getString("sellerUserId");
            LiveEventCenter.getInstance().postEvent(new LiveEvent<>(5037, string));
        }
    }
}
