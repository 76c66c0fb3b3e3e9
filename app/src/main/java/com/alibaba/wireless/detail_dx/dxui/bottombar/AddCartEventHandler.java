/*
 * Opens the SKU selection panel in add-to-cart mode when a Dinamic bottom-bar event fires. The
 * event source, a fastjson JSONObject, is converted to a MiniOfferDataModel. It is also read for
 * an "offerModel" JSON string that becomes the order data handed to CommonSkuService. The panel
 * opens on the Activity found by unwrapping the clicked view's context, and its callback toasts
 * whether adding to the cart succeeded.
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
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.List;

public class AddCartEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventId, Object params, Object eventSource, Object dinamicContext) {
        super.handleEvent(view, eventId, params, eventSource, dinamicContext);
        MiniOfferDataModel offerModel = null;
        // Serializing the event source and parsing it back maps its fields onto
        // MiniOfferDataModel.
        String obs = JSON.toJSONString(eventSource);
        offerModel = JSON.parseObject(obs, MiniOfferDataModel.class);
        JSONObject orderJson = JSON.parseObject(((JSONObject) eventSource).getString("offerModel"));
        // Renames the "offerOrderParam" key to "orderParamModel" and keeps its value, before the
        // JSON goes to the SKU service.
        if (orderJson != null && orderJson.containsKey("offerOrderParam")) {
            Object object = orderJson.remove("offerOrderParam");
            orderJson.put("orderParamModel", object);
        }

        // When the event source carries no offerId, the first element of the params list, if there
        // is one, is converted the same way. It then replaces the whole model, including sk.
        if (TextUtils.isEmpty(offerModel.offerId) && params instanceof List) {
            List dataList = (List) params;
            if (dataList.size() > 0) {
                offerModel = JSON.parseObject(JSON.toJSONString(dataList.get(0)), MiniOfferDataModel.class);
            }
        }
        // context is only a statement label on this block; no break or continue refers to it.
        context:
        {
            Activity activity = getActivityContext((ContextWrapper) view.getContext());
            new CommonSkuService.Builder()
                    .with(activity)
                    .forOfferId(offerModel.offerId)
                    .withSkuOfferModel(SkuDataAdapter.update(offerModel))
                    .withAddCartCallback(new TradeService.Callback() {
                        @Override
                        public void success() {
                            ToastUtil.showToast("加采购车成功");
                        }

                        @Override
                        public void fail(int errorCode, String errorMessage) {
                            ToastUtil.showToast("加入采购车失败");
                        }
                    })
                    .withJsonData(orderJson)
                    .withAction(SkuUtil.ACTION_ADD)
                    .withActionBtnType("addCart")
                    .withSK(offerModel.sk)
                    .build()
                    .open();
        }
    }

    /**
     * 获取加采购车的 activity 容器
     *
     * @return 返回{@link Activity}
     */
    private Activity getActivityContext(ContextWrapper contextWrapper) {
        // Returns the context itself if it is an Activity. Otherwise it follows getBaseContext
        // through nested ContextWrappers until an Activity appears, and returns null when the
        // chain reaches a base context that is not a wrapper.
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
