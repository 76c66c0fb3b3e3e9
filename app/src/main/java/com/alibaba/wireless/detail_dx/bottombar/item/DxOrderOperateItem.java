/*
 * Purchase button of the bottom bar: a click opens the native SKU panel for the offer, then
 * commits a click tracking event. The panel action defaults to buy and switches to select when the
 * SKU model reports display type 2. Trade callbacks come from the hosting context when it provides
 * them. The offer ID, the cached offer JSON and the global data all come from the shared detail
 * data.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 采购按钮
 */
public class DxOrderOperateItem extends BaseUIOperateItem {

    private Context context;

    public DxOrderOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        this.context = context;
        // Refreshes the SKU model from the detail data before it is handed to the panel.
        SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);

        TradeService.Callback addCartCallBack = null;
        TradeService.Callback orderCallBack = null;
        // Only a context implementing TradeOperateProvider supplies callbacks; otherwise null
        // callbacks are passed on.
        if (context instanceof TradeOperateProvider) {
            TradeOperateProvider provider = (TradeOperateProvider) context;
            addCartCallBack = provider.getAddCartCallBack();
            orderCallBack = provider.getOrderCallBack();
        }

        // Example: a SKU model whose getSkuBtnDisType() returns 2 sets the action to
        // ACTION_SELECT, while any other value, or no SKU model, keeps ACTION_BUY.
        int action = SkuUtil.ACTION_BUY;
        if (offerDetailData != null) {
            if (offerDetailData.getSkuModel() != null
                    && offerDetailData.getSkuModel().getSkuBtnDisType() == 2) {
                action = SkuUtil.ACTION_SELECT;
            }
        }

        // A missing temp model gives an empty offer ID, which is then also used for the page cache
        // lookup.
        String offerId = offerDetailData.getTempModel() == null ? "" : offerDetailData.getTempModel().getOfferId();
        // The spm passed to the panel is the page's spmb prefix followed by bottombar.1.
        new CommonSkuService.Builder().with(context)
                .forOfferId(offerId)
                .withAddCartCallback(addCartCallBack)
                .withOrderCallback(orderCallBack)
                .withSkuOfferModel(skuOfferModel)
                .withJsonData(PageDataCache.getInstance().getOfferJson(offerId))
                .withAction(action)
                .withActionBtnType(baseItemModel.type)
                .withGlobalData(offerDetailData.getGlobalData())
                .withSpm(getSpmb() + "bottombar.1")
                .build().open();
        // Tracking parameters hold the offer ID and, when available, the canSkuCalculate flag as
        // "true" or "false" and the current scene under the key sk.
        Map<String, String> utParam = new HashMap<String, String>(1);
        utParam.put("offerId", offerDetailData.getTempModel() == null ? "" : offerDetailData.getTempModel().getOfferId());
        if (offerDetailData.getSelleVioParam() != null) {
            utParam.put("canSkuCalculate", "" + offerDetailData.getSelleVioParam().isCanSkuCalculate());
        }
        // The sk entry is added only when global data exists and its currentScene string is
        // non-empty.
        if (offerDetailData.getGlobalData() != null && !TextUtils.isEmpty(offerDetailData.getGlobalData().getString("currentScene"))) {
            utParam.put("sk", offerDetailData.getGlobalData().getString("currentScene"));
        }

        DetailUTHelper.commitClickEvent(context, "bar_dxorder", utParam);
    }

    /**
     * White text on the background value below, which is the same value AddCartOperateItem uses
     * for its text.
     */
    @Override
    protected int textColor() {
        return Color.WHITE;
    }

    @Override
    protected int bgColor() {
        return 0xffff2922;
    }
}
