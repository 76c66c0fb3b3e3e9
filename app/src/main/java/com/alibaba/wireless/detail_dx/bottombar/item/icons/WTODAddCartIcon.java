/*
 * Handles a tap on the add-to-cart icon in an offer detail bottom bar. If the industry model
 * allows Flutter and the offer is not a DX order, it opens a Flutter parameter page with the
 * add-cart action. Otherwise it opens a native SKU panel built from adapted SKU data, the page's
 * cached offer JSON, global data and any trade callbacks the hosting context supplies. Both paths
 * end by sending a "bar_purchase_list" click event with the offer id, and nothing past the base
 * handler runs when the detail data or its temp model is null.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.HashMap;

public class WTODAddCartIcon extends ExtendIconItem {
    public WTODAddCartIcon(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View contextView, Context context, BottomBarModel model, BaseItemModel bar) {
        // The base handler runs before the null guard, so it still fires when the rest of the
        // click is skipped.
        super.onItemClick(contextView, context, model, bar);
        if(offerDetailData == null || offerDetailData.getTempModel() == null){
            return;
        }
        IndustryOfferDetailModelData data = offerDetailData.getIndustryOfferDetailModel();
        // Both conditions must hold for the Flutter route; an offer that can go to Flutter but is
        // a DX order falls through to the native SKU panel.
        if(ODFlutterManager.getInstance().canToFlutter(data) && !ODFlutterManager.getInstance().isDxOrder(offerDetailData)){
            ODFlutterUtilsV8.getInstance().toODParameterFlutter(context, offerDetailData, offerDetailData.getTempModel().getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_ADD_CART);
        }else{
            //加购
            SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);
            // Both callbacks stay null unless the context implements TradeOperateProvider, and the
            // builder is then given null callbacks.
            TradeService.Callback addCart = null;
            TradeService.Callback order = null;
            if(context instanceof TradeOperateProvider) {
                TradeOperateProvider provider = (TradeOperateProvider) context;
                addCart = provider.getAddCartCallBack();
                order = provider.getOrderCallBack();
            }
            String offerId = offerDetailData.getTempModel().getOfferId();
            // The same offer id names the offer for the panel and keys the cached JSON lookup in
            // PageDataCache.
            new CommonSkuService.Builder()
                    .with(context)
                    .forOfferId(offerId)
                    .withAddCartCallback(addCart)
                    .withOrderCallback(order)
                    .withSkuOfferModel(skuOfferModel)
                    .withJsonData(PageDataCache.getInstance().getOfferJson(offerId))
                    .withAction(SkuUtil.ACTION_ADD)
                    .withActionBtnType("addCart")
                    .withGlobalData(offerDetailData.getGlobalData())
                    .build()
                    .open();
        }
        // Tracking sits after the if/else, so it is recorded on both the Flutter and the native
        // route.
        HashMap<String, String> map = new HashMap<>();
        map.put("offerId", offerDetailData.getTempModel().getOfferId());
        DetailUTHelper.commitClickEvent(context,"bar_purchase_list", map);
    }
}
