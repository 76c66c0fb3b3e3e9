/*
 * Builds a HotPurchaseVM from an offer's hot-sale data by copying its icon and info text. It
 * throws a bare RuntimeException when the offer, its hot-sale model or the info text is missing,
 * so callers never get a view model without text.
 */
package com.alibaba.wireless.detail_v2.component.hot;

import android.text.TextUtils;

import com.alibaba.wireless.detail_v2.netdata.offer.HotSaleModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public class HotPurchaseConverter implements Converter<OfferModel, HotPurchaseVM> {

    @Override
    public HotPurchaseVM convert(OfferModel offerModel) throws Exception {
        if(offerModel == null || offerModel.getHotSaleModel() == null){
            throw new RuntimeException();
        }

        HotSaleModel model = offerModel.getHotSaleModel();
        HotPurchaseVM hotPurchaseVM = new HotPurchaseVM();
        hotPurchaseVM.icon = model.getIcon();
        hotPurchaseVM.text = model.getInfo();

        // Null or empty info text counts as missing, even when an icon is present.
        if(TextUtils.isEmpty(hotPurchaseVM.text)){
            throw new RuntimeException();
        }
        return hotPurchaseVM;
    }
}
