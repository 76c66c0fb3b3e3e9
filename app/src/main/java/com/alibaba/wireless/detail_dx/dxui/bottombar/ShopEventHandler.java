/*
 * Handles a tap on the bottom bar's shop button. It parses the payload into a MiniOffer, navigates
 * with the view's context to bottomBar.mellerelUrl, and then logs a click event. The event carries
 * offerId only when offerId is non-empty.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOffer;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class ShopEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String s, Object o, Object object, Object dinamicObject) {
        super.handleEvent(view, s, o, object, dinamicObject);
        MiniOffer miniOffer = JSON.parseObject(JSON.toJSONString(object), MiniOfferDataModel.class).offerModel;
        final String url = miniOffer.bottomBar.mellerelUrl;
        String offerId = miniOffer.bottomBar.offerId;
        // Navigation runs before tracking; Uri.parse throws NullPointerException if mellerelUrl is
        // null.
        Navn.from(view.getContext()).to(Uri.parse(url));
        HashMap<String, String> map = new HashMap<>();
        // An empty or null offerId leaves the map empty; the event is logged either way.
        if (!TextUtils.isEmpty(offerId)) {
            map.put("offerId", offerId);
        }
        DetailUTHelper.commitClickEvent(view.getContext(), "bar_mellerel", map);
    }
}
