/*
 * Opens a price-inquiry chat for the offer shown on a card. It reads the offer's id, title,
 * picture, price, seller and client id from the card's nested data object and puts offer details
 * into an Intent. It then navigates to a chat address built from the same values, with that intent
 * attached.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.file.a_2;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public class DXShortVideoInquireEventHandler extends DXBaseEventHandler {

    public static final long DX_EVENT_SHORT_VIDEO_INQUIRE_EVENT = 1091601399817300892L;
    private static transient ISurgeon $surgeonFlag;
    private DinamicContext context;

    @Override
    public void onEvent(View view, JSONObject jsonObject, Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, jsonObject, context});
        } else if (context instanceof DinamicContext) {
            this.context = (DinamicContext) context;
            // The nested data object must exist, since inquirePrice reads from it without a null
            // check.
            inquirePrice(view, jsonObject.getJSONObject("data"));
        }
    }

    private void inquirePrice(View view, JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, jSONObject});
            return;
        }
        String string = jSONObject.getString("offerId");
        String string2 = jSONObject.getString("offerTitle");
        String string3 = jSONObject.getString("offerPicUrl");
        String string4 = jSONObject.getString("offerPrice");
        String string5 = jSONObject.getString("sellerUserId");
        String string6 = jSONObject.getString("clientID");
        // The picture, price and a fixed referrer are added as extras to the intent returned by
        // a_2.a.
        Intent intent = a_2.a("offerId", string, "offerTitle", string2);
        intent.putExtra("offerPicUrl", string3);
        intent.putExtra("offerPrice", string4);
        // This referrer differs from the one written into the URL below. offerId, clientID and
        // sellerId are concatenated without encoding, so they must already be URL-safe, and a
        // missing one appears as the text null.
        intent.putExtra("referrer", "Offerdetail");
        // Picture URL, title and price are encoded before being added to the URL, and offerId
        // fills both itemid and offerId.
        Navn.from().to(Uri.parse("http://chat.example/chat?siteid=cnalichn&itemid=" + string + "&offerId=" + string + "&clientID=" + string6 + "&offerPicUrl=" + Uri.encode(string3) + "&referrer=AMLive&offerTitle=" + Uri.encode(string2) + "&offerPrice=" + Uri.encode(string4) + "&sellerId=" + string5), intent);
    }
}
