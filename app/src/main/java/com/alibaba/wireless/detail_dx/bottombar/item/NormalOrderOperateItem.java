/*
 * Drives the red "order" button in the offer detail bottom bar. When the view is built for a
 * button whose dtype is "customOrder", an async gateway request may fill redirectUrl with a
 * custom-design link. A tap navigates to that link if it has arrived. Otherwise the tap either
 * hands off to the Flutter parameter page or opens a CommonSkuService buy panel built from the
 * offer data, then commits two click-tracking events.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.HashMap;

public class NormalOrderOperateItem extends BaseUIOperateItem {

    public NormalOrderOperateItem(DXOfferDetailData offerData) {
        super(offerData);
    }

    @Override
    protected int textColor() {
        // -1 has all bits set, which as an ARGB int is opaque white.
        return -1;
    }

    @Override
    protected int bgColor() {
        // The alpha byte is FF, so the background is fully opaque.
        return 0xFFFF2922;
    }

    /**
     * Empty until the async response in queryRedirectUrl stores a non-empty "result". onItemClick
     * reads it, so its value depends on whether that response came back before the tap.
     */
    private String redirectUrl = "";

    @Override
    public View createItemView(Context context, int index, BottomBarModel bottomBarData, BaseItemModel model, ViewGroup parent, boolean b) {
        if (model instanceof ButtonItemModel) {
            // Only custom-order buttons fetch a redirect link. Each call to createItemView for
            // such a button sends a new request.
            if ("customOrder".equals(((ButtonItemModel) model).dtype)) {
                queryRedirectUrl();
            }
        }
        return super.createItemView(context, index, bottomBarData, model, parent, b);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarData, BaseItemModel model) {
        // Without the offer data, order params and temp model there is nothing to build an order
        // from. The tap is dropped and no tracking event is sent.
        if (null == offerDetailData || offerDetailData.getOrderParamModel() == null || null == offerDetailData.getTempModel()) {
            return;
        }
        // A redirect link that has already arrived replaces the whole order flow, and the tracking
        // events below are skipped too.
        if (!TextUtils.isEmpty(redirectUrl)) {
            Navn.from().to(Uri.parse(redirectUrl));
            return;
        }

        boolean isAutoCollect = false;  //采集代下单
        if (offerDetailData.getTempModel() != null && offerDetailData.getTempModel().isCollectActivity()) {
            isAutoCollect = true;
        }

        // 数据转接
        SkuOfferModel skuModel = SkuModelAdapter.update(offerDetailData, isAutoCollect);
        IndustryOfferDetailModelData industryOfferDetailModelData = offerDetailData.getIndustryOfferDetailModel();
        // The Flutter page is used only when the industry model allows it and the offer is not a
        // DX order. Every other case falls to the native SKU panel.
        if (ODFlutterManager.getInstance().canToFlutter(industryOfferDetailModelData) && !ODFlutterManager.getInstance().isDxOrder(offerDetailData)) {
            ODFlutterUtilsV8.getInstance().toODParameterFlutter(context, offerDetailData, offerDetailData.getTempModel().getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_ORDER);
        } else {
            TradeService.Callback calBack = null;
            TradeService.Callback orderCallBack = null;
            // Add-cart and order callbacks come only from a host that implements
            // TradeOperateProvider. Otherwise both stay null.
            if (context instanceof TradeOperateProvider) {
                calBack = ((TradeOperateProvider) context).getAddCartCallBack();
                orderCallBack = ((TradeOperateProvider) context).getOrderCallBack();
            }

            String offerId = offerDetailData.getTempModel().getOfferId();
            // trackInfo is inherited. When it is null the spm is an empty string rather than null.
            String spm = trackInfo != null ? trackInfo.get("spm-cnt") : "";
            new CommonSkuService.Builder().with(context).forOfferId(offerId)
                    .withAddCartCallback(calBack)
                    .withOrderCallback(orderCallBack)
                    .withSkuOfferModel(skuModel)
                    .withJsonData(PageDataCache.getInstance().getOfferJson(offerId))
                    .withAction(SkuUtil.ACTION_BUY)
                    .withOrderType(isAutoCollect ? SkuUtil.ACTION_BUY_COLLECT_ORIGINAL : 0)
                    .withActionBtnType(model.type)
                    .withScene(offerDetailData.getTempModel().getSelectedScene())
                    .withGlobalData(offerDetailData.getGlobalData())
                    .withSpm(spm)
                    .build().open();
        }
        // This branch runs after either the Flutter or the native path.
        HashMap<String, String> param = new HashMap<>(1);
        param.put("offerId", offerDetailData.getTempModel().getOfferId());
        DetailUTHelper.commitClickEvent(context, "bar_order", param);
        // canSkuCalculate is put after the bar_order commit and before bar_order_confirm.
        if (offerDetailData.getSelleVioParam() != null) {
            param.put("canSkuCalculate", offerDetailData.getSelleVioParam().isCanSkuCalculate() + "");
        }
        DetailUTHelper.commitClickEvent(context, "bar_order_confirm", param);
    }

    /**
     * 查询自助定制跳转链接
     */
    private void queryRedirectUrl() {
        // The request calls the common function gateway, naming the service through fcGroup,
        // fcName and serviceName. The offerId is wrapped in a JSON object under "params".
        MtopApi api = new MtopApi();

        api.API_NAME = "mtop.mbox.fc.common.gateway";
        api.VERSION = "2.0";
        api.put("fcGroup", "cbu-seller-fc");
        api.put("fcName", "zgc-out-scene");
        api.put("serviceName", "getOfferCustomDesignFlowUrl");
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("offerId", offerDetailData.getOfferId());
        api.put("params", params);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(api, POJOResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result, a network or API failure, missing data, or an empty "result" each
                // leave redirectUrl unchanged.
                if (null != netResult) {
                    if (netResult.isSuccess() && netResult.isApiSuccess()) {
                        POJOResponse response = (POJOResponse) netResult.getData();
                        if (null != response && null != response.getData()) {
                            String url = response.getData().getString("result");
                            if (!TextUtils.isEmpty(url)) {
                                redirectUrl = url;
                            }
                        }
                    }
                }
            }

            // Progress updates are ignored.
            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

}
