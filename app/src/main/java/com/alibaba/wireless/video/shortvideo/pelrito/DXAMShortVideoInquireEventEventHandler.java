/*
 * Opens a chat page for a price inquiry when a short-video card raises its inquire event.
 * handleEvent passes the first argument, a JSONObject, to inquirePrice. inquirePrice builds a chat
 * URI from offer, client and seller fields and navigates to it with an Intent whose referrer extra
 * is set. When an offer id is present, both the URI and the Intent also carry the offer details;
 * otherwise only the client and seller ids go into the URI. Each method checks $surgeonFlag first
 * and dispatches through it when InstrumentAPI.support accepts the method's key.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public  class DXAMShortVideoInquireEventEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_AMSHORTVIDEOINQUIREEVENT = -7618656826231867252L;

    private void inquirePrice(JSONObject jSONObject) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            // Offer title, picture address and price are encoded before going into the URL; the ids
            // are used as they are.
            String string = jSONObject.getString("offerId");
            String string2 = jSONObject.getString("offerTitle");
            String string3 = jSONObject.getString("offerPicUrl");
            String string4 = jSONObject.getString("offerPrice");
            String string5 = jSONObject.getString("sellerUserId");
            String string6 = jSONObject.getString("clientID");
            Intent intent = new Intent();
            intent.putExtra("referrer", "Offerdetail");
            // With an id such as offerId=123, the value fills both the itemid and offerId query
            // parameters, and the offer fields are also copied into Intent extras.
            if (!TextUtils.isEmpty(string)) {
                intent.putExtra("offerId", string);
                intent.putExtra("offerTitle", string2);
                intent.putExtra("offerPicUrl", string3);
                intent.putExtra("offerPrice", string4);
                Navn.from().to(Uri.parse("http://im.m.shop.example/chat?siteid=cnalichn&itemid=" + string + "&offerId=" + string + "&clientID=" + string6 + "&offerPicUrl=" + Uri.encode(string3) + "&referrer=AMLive&offerTitle=" + Uri.encode(string2) + "&offerPrice=" + Uri.encode(string4) + "&sellerId=" + string5), intent);
                return;
            }
            // Without an offer id, the offer fields are left out of both URI and extras; a null
            // clientID or sellerUserId is concatenated as the text "null".
            Navn.from().to(Uri.parse("http://im.m.shop.example/chat?siteid=cnalichn&&clientID=" + string6 + "&referrer=AMLive&sellerId=" + string5), intent);
        } else {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, jSONObject});
        }
    }

    @Override
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // A null array is ignored; otherwise index 0 must be a JSONObject.
            if (objArr != null) {
                inquirePrice((JSONObject) objArr[0]);
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        }
    }
}
