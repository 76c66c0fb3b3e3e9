/*
 * Opens the SKU selection panel in buy mode for the detail page's buy-now button. It prepares the
 * same inputs as AddCartEventHandler: an order JSON from the event source's "offerModel" string
 * with "offerOrderParam" renamed to "orderParamModel", and a MiniOfferDataModel with a params-list
 * fallback. It then passes ACTION_BUY and button type "order", and registers no result callback.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.SkuDataAdapter;
import com.alibaba.wireless.sku.CommonSkuService;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

/**
 * 详情底部的立即购买
 */
public class BuyNowEventHandler extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventId, Object params, Object eventSource, Object dinamicContext) {
        super.handleEvent(view, eventId, params, eventSource, dinamicContext);
        JSONObject orderJson = JSON.parseObject(((JSONObject) eventSource).getString("offerModel"));
        if (orderJson != null && orderJson.containsKey("offerOrderParam")) {
            Object object = orderJson.remove("offerOrderParam");
            orderJson.put("orderParamModel", object);
        }

        MiniOfferDataModel offerModel = null;
        String obs = JSON.toJSONString(eventSource);
        // The event source is serialized and parsed back so its fields fill MiniOfferDataModel;
        // this model's offerId and sk feed the builder below.
        offerModel = JSON.parseObject(obs, MiniOfferDataModel.class);

        // A null or empty offerId falls back to the first params element, but only when params is
        // a non-empty List.
        if (TextUtils.isEmpty(offerModel.offerId) && params instanceof List) {
            List dataList = (List) params;
            if (dataList.size() > 0) {
                offerModel = JSON.parseObject(JSON.toJSONString(dataList.get(0)), MiniOfferDataModel.class);
            }
        }

        Activity activity = getActivityContext((ContextWrapper) view.getContext());
        // A single chained call gives the builder the Activity found above and opens the panel;
        // withSK passes the sk of whichever model was chosen.
        new CommonSkuService.Builder().with(activity).forOfferId(offerModel.offerId).withSkuOfferModel(SkuDataAdapter.update(offerModel)).withJsonData(orderJson).withAction(SkuUtil.ACTION_BUY).withActionBtnType("order").withSK(offerModel.sk).build().open();

    }

    /**
     * 获取购买的 context 弹框的容器
     *
     * @return 返回{@link Activity}
     */
    private Activity getActivityContext(ContextWrapper contextWrapper) {
        // Unwraps the same way as in AddCartEventHandler. It returns the Activity itself, or else
        // the first Activity in the getBaseContext chain, or null when the chain ends at a context
        // that is not a wrapper.
        Context context;
        if (contextWrapper instanceof Activity) {
            return (Activity) contextWrapper;
        }

        context = contextWrapper.getBaseContext();
        while (true) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
    }
}
