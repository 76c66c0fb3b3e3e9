/*
 * Bottom-bar order button that, each time its view is created, asks a gateway service for a
 * custom-design page URL for the current offer. The asynchronous reply stores the URL in
 * redirectUrl; a tap then opens that URL in a pop-up page window, and falls back to
 * SkuUtil.openSku while no URL has arrived or when opening the window throws.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_ng.utils.sku.SkuUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;

public class CustomOrderOperateItem extends BaseUIOperateItem {
    /**
     * Empty until a request succeeds with a non-empty result; a later empty reply keeps the
     * earlier value, and a tap before the first reply lands takes the SKU fallback.
     */
    private String redirectUrl = "";

    public CustomOrderOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public View createItemView(Context context, int position, BottomBarModel bottomBarModel, BaseItemModel itemModel, ViewGroup parent, boolean reload) {
        // The request is only started here and returns at once, so the base view is built before
        // any URL is known.
        queryRedirectUrl();
        return super.createItemView(context, position, bottomBarModel, itemModel, parent, reload);
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }

    @Override
    protected int bgColor() {
        return 0xffff2922;
    }

    @Override
    public void onItemClick(View v, Context context, BottomBarModel bottomBarModel, BaseItemModel itemModel) {
        if (!TextUtils.isEmpty(redirectUrl)) {
            try {
                Activity activity = ApmManager.getTopActivity();
                // A context that is not an Activity falls back to the activity that ApmManager
                // reports as topmost.
                PopPageWindow.newInstance(context instanceof Activity ? (Activity) context : activity, redirectUrl).start();
            } catch (Exception exception) {
                Log.e("offerDetail", "CustomOrderOperateItem.onItemClick:" + "error", exception);
                // Any exception while creating or starting the window is logged and openSku is
                // called instead; no click event is sent in this path.
                SkuUtil.INSTANCE.openSku(detailContext, itemModel.type, "");
            }
        } else {
            // 定制模板未拉取到，展示sku
            SkuUtil.INSTANCE.openSku(detailContext, itemModel.type, "");
            // The click event carrying the offer ID is sent only in this fallback branch, not when
            // the pop-up window opens.
            HashMap<String, String> map = new HashMap<>(1);
            map.put("offerId", detailContext.getOfferId());
            DetailUTHelper.commitClickEvent(context, "/1688.od_offerdetail.bottom_bar.order", map);
        }
    }

    private void queryRedirectUrl() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.mbox.fc.common.gateway";
        api.VERSION = "2.0";

        api.put("fcGroup", "cbu-seller-fc");
        api.put("fcName", "zgc-out-scene");
        api.put("serviceName", "getOfferCustomDesignFlowUrl");

        // The offer ID is nested in a JSON object under the params key rather than sent as a
        // top-level field.
        JSONObject params = new JSONObject();
        params.put("offerId", detailContext.getOfferId());
        api.put("params", params);

        NetRequest request = new NetRequest(api, POJOResponse.class);
        NetService netService = ServiceManager.get(NetService.class);

        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // All three checks must pass, so a transport success with an API-level failure
                // leaves redirectUrl unchanged.
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    POJOResponse pojoResponse = (POJOResponse) netResult.getData();
                    if (pojoResponse != null) {
                        String jurl = pojoResponse.getData().getString("result");
                        if (!TextUtils.isEmpty(jurl)) {
                            redirectUrl = jurl;
                        }
                    }
                }
            }

            @Override
            public void onProgress(String tag, int deltasize, int currentsize) {

            }
        });
    }
}
