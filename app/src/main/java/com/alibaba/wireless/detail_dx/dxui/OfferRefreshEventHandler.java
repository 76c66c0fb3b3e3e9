/*
 * Turns a Dinamic event's list argument into a page-wide EventBus post. A one-element list carries
 * a detail-data string and becomes a DXOfferRefreshEvent. A three-element list becomes a
 * DXOfferSceneChangeEvent built from an offer id, an id and a code. Any other params value or list
 * size is ignored, and the posted events go to whatever subscribers are registered on the default
 * bus.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 页面刷新
 */
public class OfferRefreshEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventId, Object params, Object eventSource, Object dinamicContext) {
        super.handleEvent(view, eventId, params, eventSource, dinamicContext);
        if (!(params instanceof List)) {
            return;
        }
        List sList = (List) params;
        if (sList.size() == 1) {
            // The single element is cast, not converted, so it must be a String; a null or empty
            // string posts nothing.
            String webDetailDatasString = (String) sList.get(0);
            if (TextUtils.isEmpty(webDetailDatasString)) {
                return;
            }
            refreshOffer(webDetailDatasString);
        } else if (sList.size() == 3) {
            // String.valueOf turns a null element into "null", so the id and faCode are also
            // checked for null below.
            String component = String.valueOf(sList.get(0));
            String id = String.valueOf(sList.get(1));
            String faCode = String.valueOf(sList.get(2));
            if (sList.get(1) != null && sList.get(2) != null
                    && !TextUtils.isEmpty(component)
                    && !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(faCode)) {
                // 取不到页面的 offer 时沿用第一个参数
                String offerID = component;
                try {
                    // Goes from the DinamicContext's root view context, taken as a PageContext, to
                    // its base context, which must implement IOfferDetailInfoProvider. Any cast or
                    // null failure on the way is caught, and offerID then keeps the value set
                    // above.
                    offerID = ((IOfferDetailInfoProvider) ((PageContext) ((DinamicContext) dinamicContext).getRootView().getContext()).getBaseContext()).getOfferDetailData().getBusinessKey();
                }catch (Exception e){

                }

                changeSceneOffer(offerID, id, faCode);
            }
        }
    }

    /**
     * 场景化询盘
     */
    private void changeSceneOffer(String offerID, String id, String component) {
        // The third constructor argument receives the faCode value that handleEvent passes in.
        EventBus.getDefault().post(new DXOfferSceneChangeEvent(offerID, id, component));
    }

    /**
     * 页面刷新
     */
    private void refreshOffer(String webDetailDatasString) {
        EventBus.getDefault().post(new DXOfferRefreshEvent(webDetailDatasString));
    }
}
