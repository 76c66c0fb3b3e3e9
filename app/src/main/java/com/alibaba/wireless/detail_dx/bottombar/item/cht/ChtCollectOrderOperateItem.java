/*
 * Bottom bar order button that, after the same null checks as the collect-original item, builds a
 * SKU offer model with the flag false and opens the common SKU service panel for a buy action.
 * When the hosting Context implements TradeOperateProvider, its add-cart and order callbacks are
 * handed to the panel; otherwise both stay null. The panel also gets the cached offer JSON, the
 * clicked item's type, the selected scene and the global data, and a click event is logged
 * afterwards.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.cht;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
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

/** Bottom bar order button that opens the common SKU service panel. */
public class ChtCollectOrderOperateItem extends BaseUIOperateItem {

    public ChtCollectOrderOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    protected int bgColor() {
        // Opaque red background with white text, the reverse of the collect-original item's light
        // background and red text.
        return 0xFFFF2922;
    }

    @Override
    protected int textColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel itemModel) {
        if (offerDetailData != null && offerDetailData.getOrderParamModel() != null
                && offerDetailData.getTempModel() != null) {
            SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);
            // Both callbacks default to null, so a context that is not a provider still opens the
            // panel, only without callbacks.
            TradeService.Callback addCartCallBack = null;
            TradeService.Callback orderCallback = null;
            if (context instanceof TradeOperateProvider) {
                TradeOperateProvider provider = (TradeOperateProvider) context;
                addCartCallBack = provider.getAddCartCallBack();
                orderCallback = provider.getOrderCallBack();
            }
            // The offer id is read once and serves both as the panel's offer id and as the key for
            // the cached offer JSON in PageDataCache.
            String offerId = offerDetailData.getTempModel().getOfferId();
            new CommonSkuService.Builder()
                    .with(context)
                    .forOfferId(offerId)
                    .withAddCartCallback(addCartCallBack)
                    .withOrderCallback(orderCallback)
                    .withSkuOfferModel(skuOfferModel)
                    .withJsonData(PageDataCache.getInstance().getOfferJson(offerId))
                    .withAction(SkuUtil.ACTION_BUY)
                    .withActionBtnType(itemModel.type)
                    .withScene(offerDetailData.getTempModel().getSelectedScene())
                    .withGlobalData(offerDetailData.getGlobalData())
                    .build()
                    .open();
            utLog(context);
        }
    }

    private void utLog(Context context) {
        // Initial capacity 1 fits offerId; canSkuCalculate is added only when the seller param is
        // present.
        Map<String, String> map = new HashMap<>(1);
        map.put("offerId", offerDetailData.getTempModel().getOfferId());
        if (offerDetailData.getSelleVioParam() != null) {
            map.put("canSkuCalculate", offerDetailData.getSelleVioParam().isCanSkuCalculate() + "");
        }
        // Same event name as the collect-original item, whose map also carries an origin key that
        // this one lacks.
        DetailUTHelper.commitClickEvent(context, "bar_order", map);
    }
}
