/*
 * Turns a Dinamic event into an EventBus message. A one-item list posts a refresh for that offer
 * ID, and a three-item list of offer ID, SKU ID and business key posts a scene change. Any other
 * bound data or list size does nothing. Whatever subscribes to DXOfferRefreshEvent or
 * DXOfferSceneChangeEvent on the default bus carries out the action.
 */
package com.alibaba.wireless.detail_dx.dinamic;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OfferRefreshEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View widget, String eventName, Object bindData, Object flag, Object param) {
        super.handleEvent(widget, eventName, bindData, flag, param);
        if (!(bindData instanceof List)) {
            return;
        }
        List<Object> ps = (List<Object>) bindData;
        // The single entry is cast to String, and an empty or null ID posts nothing.
        if (ps.size() == 1) {
            String offerId = (String) ps.get(0);
            if (TextUtils.isEmpty(offerId)) {
                return;
            }
            refreshOffer(offerId);
        } else if (ps.size() == 3) {
            // String.valueOf turns null into "null", so the sku id and business key are also
            // checked for null below.
            String offerId = String.valueOf(ps.get(0));
            String skuId = String.valueOf(ps.get(1));
            String businessKey = String.valueOf(ps.get(2));
            if (ps.get(1) == null || ps.get(2) == null || TextUtils.isEmpty(offerId) || TextUtils.isEmpty(skuId) || TextUtils.isEmpty(businessKey)) {
                return;
            }
            try {
                // When the event param leads back to the offer detail activity, the offer ID is
                // replaced with that page's business key. If any cast or lookup on that chain
                // throws, the ID taken from the list is kept.
                offerId = ((OfferDetailActivityDX) ((PageContext) ((DinamicContext) param).getRootView().getContext()).getBaseContext()).getOfferDetailData().getBusinessKey();
            } catch (Exception e) {
            }
            changeSceneOffer(offerId, skuId, businessKey);
        }
    }

    private void changeSceneOffer(String offerId, String skuId, String businessKey) {
        // Posting happens synchronously on the caller's thread, through the default bus shared
        // with the rest of the app.
        EventBus.getDefault().post(new DXOfferSceneChangeEvent(offerId, skuId, businessKey));
    }

    private void refreshOffer(String offerId) {
        EventBus.getDefault().post(new DXOfferRefreshEvent(offerId));
    }
}
