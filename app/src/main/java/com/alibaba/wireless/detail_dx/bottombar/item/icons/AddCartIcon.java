/*
 * Bottom-bar icon that starts the add-to-cart flow for the current offer. On click it requires the
 * offer data and its temp model. It then either hands off to the Flutter parameter page with the
 * add-cart action, or builds a SKU model and opens the common SKU panel in add mode. The panel
 * uses trade callbacks taken from the hosting context when that context provides them. Either way,
 * a bar_purchase_list click event with the offer id is committed afterwards.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import android.content.Context;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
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

public class AddCartIcon extends BaseIconItem {
    private static transient ISurgeon $surgeonFlag;

    public AddCartIcon(DXOfferDetailData data) {
        super(data);
    }

    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BaseItemModel baseItemModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view, context, bottomBarModel, baseItemModel});
            return;
        }
        super.onItemClick(view, context, bottomBarModel, baseItemModel);
        // Nothing happens, not even the tracking event, when the offer data or its temp model is
        // null, since every later step needs the offer id.
        if (!(this.offerDetailData == null || this.offerDetailData.getTempModel() == null)) {
            IndustryOfferDetailModelData industryOfferDetailModel = this.offerDetailData.getIndustryOfferDetailModel();
            // Flutter is used only when the industry model allows it and isDxOrder is false;
            // otherwise the native SKU panel opens.
            if (ODFlutterManager.getInstance().canToFlutter(industryOfferDetailModel) && !ODFlutterManager.getInstance().isDxOrder(this.offerDetailData)) {
                ODFlutterUtilsV8.getInstance().toODParameterFlutter(context, this.offerDetailData, this.offerDetailData.getTempModel().getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_ADD_CART);
            } else {
                SkuOfferModel skuOfferModel = SkuModelAdapter.update(this.offerDetailData, false);
                TradeService.Callback addCartCallBack = null;
                TradeService.Callback orderCallBack = null;
                // The callbacks stay null unless the context implements TradeOperateProvider, so
                // in other hosts the panel opens without add-cart or order callbacks.
                if (context instanceof TradeOperateProvider) {
                    TradeOperateProvider tradeOperateProvider = (TradeOperateProvider) context;
                    addCartCallBack = tradeOperateProvider.getAddCartCallBack();
                    orderCallBack = tradeOperateProvider.getOrderCallBack();
                }
                String offerId = this.offerDetailData.getTempModel().getOfferId();
                // The panel also receives the cached offer JSON for this id and the page's global
                // data, and its action button type is addCart.
                new CommonSkuService.Builder().with(context).forOfferId(offerId).withAddCartCallback(addCartCallBack).withOrderCallback(orderCallBack).withSkuOfferModel(skuOfferModel).withJsonData(PageDataCache.getInstance().getOfferJson(offerId)).withAction(SkuUtil.ACTION_ADD).withActionBtnType("addCart").withGlobalData(this.offerDetailData.getGlobalData()).build().open();
            }
            // Tracked after either branch, so the Flutter and native paths log the same event.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("offerId", this.offerDetailData.getTempModel().getOfferId());
            DetailUTHelper.commitClickEvent(context, "bar_purchase_list", hashMap);
        }
    }
}
